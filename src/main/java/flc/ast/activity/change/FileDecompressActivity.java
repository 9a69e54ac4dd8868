/*
 * Shows the extraction of one archive into a folder under the storage root and reports the result.
 * The archive path arrives in the "path" extra. initView shows a random partial progress value
 * and, 1.5 seconds later, calls decompressFiles. That method unzips in the background and then
 * either shows the output folder and records it as a recent entry, or shows a toast. The "go on"
 * button asks for storage permission and opens the system file picker. A picked zip or rar file
 * replaces mFilePath and repeats the same delayed extraction.
 */
package flc.ast.activity.change;

import app.util.ListProgressUtil;
import archive.ArchiveUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.bean.RecentBean;
import flc.ast.databinding.ActivityFileDecompressBinding;

import store.RecentBeanStore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

import util.UriFileUtils;
import util.FilePathUtil;
import util.StorageUtil2;

public class FileDecompressActivity extends BaseAc<ActivityFileDecompressBinding> {
    /**
     * Archive being extracted. It is set from the intent and replaced by each accepted pick. The
     * delayed runnable and the background task read it only when they run, so they use the latest
     * value.
     */
    private String mFilePath;

    @Override
    public int onCreate() {
        getStatusBarDark(true);
        return R.layout.activity_file_decompress;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);

        mDataBinding.ivGoOn.setOnClickListener(this);
        
        mFilePath = getIntent().getStringExtra("path");
        mDataBinding.tvPath.setText(FilePathUtil.getFileName(mFilePath));
        // nextInt(55) gives 0 to 54, so the bar shows partial progress while waiting. It reaches
        // 100 only on success.
        int progress = new Random().nextInt(55);
        mDataBinding.ivIcon.setImageResource(R.drawable.ayasuobao);
        mDataBinding.progressBar.setProgress(progress);
        // Extraction starts 1500 ms after the screen is set up.
        mDataBinding.progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                
                decompressFiles(FilePathUtil.getFileNameWithoutExtension(mFilePath));
            }
        }, 1500);

        mDataBinding.ivGoOn.setOnClickListener(this);
        mDataBinding.ivConfirm.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    private void decompressFiles(String folderName) {
        RxUtil.create(new RxUtil.Callback<List<File>>() {
            // Assigned in doBackground and read in accept, so accept depends on doBackground
            // having run first for the same task.
            String outputPath;

            @Override
            public void doBackground(ObservableEmitter<List<File>> emitter) {
                // For a folder name of "photos", the output is the storage root followed by
                // "/zipFolder/photos".
                outputPath = StorageUtil2.getRootPath() + "/zipFolder/" + folderName;
                try {
                    // The returned list of extracted files decides the outcome in accept.
                    List<File> list = ArchiveUtil.unzip(mFilePath, outputPath);
                    emitter.onNext(list);
                } catch (IOException e) {
                    // A failed unzip counts as nothing extracted.
                    emitter.onNext(new ArrayList<>());
                }
            }

            @Override
            public void accept(List<File> files) {
                // A null or empty list, which also covers an IOException, only shows a toast and
                // leaves the bar at its random value.
                if (!ListProgressUtil.isNullOrEmpty(files)) {
                    mDataBinding.ivIcon.setImageResource(R.drawable.awenjian);
                    mDataBinding.tvPath.setText(FilePathUtil.getFileName(outputPath));
                    mDataBinding.tvTip.setText(R.string.decompress_success_tips);
                    mDataBinding.progressBar.setProgress(100);
                    mDataBinding.llResult.setVisibility(View.VISIBLE);
                    RecentBean bean = new RecentBean();
                    // The recent entry holds type code 5 and the output folder path.
                    bean.setType(5);
                    bean.setPath(outputPath);
                    RecentBeanStore.getInstance().add(bean);
                } else {
                    ToastUtils.showShort(R.string.no_compress_hint);
                }
            }
        });
    }

    /**
     * Passes the archive path under the "path" key, which initView reads.
     */
    public static void start(Context context, String path) {
        ActivityLauncher.launch(context, FileDecompressActivity.class, "path", path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current archive and progress as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        // With no Uri, the bar is set to 100 and nothing is extracted.
        if (null == uri) {
            mDataBinding.progressBar.setProgress(100);
            return;
        }
        File file = UriFileUtils.getFileFromUri(uri);
        String filePath = file.getAbsolutePath();

        switch (requestCode) {
            // Request code 2 matches the picker started in onClick.
            case 2:
                // Both extensions are lowercased with Locale.ROOT, so "ZIP" or "Rar" also pass.
                // Any other type only shows a toast.
                if (FilePathUtil.getFileExtension(filePath).toLowerCase(Locale.ROOT).equals("zip") || FilePathUtil.getFileExtension(filePath).toLowerCase(Locale.ROOT).equals("rar")) {
                    mFilePath = filePath;
                    mDataBinding.tvPath.setText(FilePathUtil.getFileName(mFilePath));
                    int progress = new Random().nextInt(55);
                    mDataBinding.progressBar.setProgress(progress);
                    mDataBinding.progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            decompressFiles(FilePathUtil.getFileNameWithoutExtension(mFilePath));
                        }
                    }, 1500);
                } else {
                    ToastUtils.showShort(R.string.choose_format_no_support_hint);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // FastClickUtil filters rapid repeated taps.
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.ivGoOn:
                    // The picker opens only after the storage permission is granted. The bar is
                    // then reset to 0.
                    StkPermissionHelper.reqManageExternalStoragePermission().reqPermissionDesc(getString(R.string.file_decompress_req_tips)).callback(new StkPermissionHelper.ACallback() {
                        @Override
                        public void onGranted() {
                            mDataBinding.progressBar.setProgress(0);
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            intent.addCategory(Intent.CATEGORY_OPENABLE);

                            try {
                                // If no app handles the request, the exception is caught and
                                // nothing happens.
                                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 2);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    }).request();
                    break;
                case R.id.ivConfirm:
                // Confirm and back both close the screen.
                case R.id.tvBack:
                    onBackPressed();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }
}
