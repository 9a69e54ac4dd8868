/*
 * Zips the file given by the "path" extra into a new zip file at a path from
 * FileUtil.generateFilePath, and on success adds that zip to RecentBeanStore. initView shows the
 * file name, sets the progress bar to a random value below 55, and starts compression after 1.5
 * seconds. The ivGoOn button asks for storage permission and opens the system content picker.
 * onActivityResult rejects zip or rar picks and runs the same delayed compression for any other
 * file. The zipping runs in RxUtil's doBackground, whose emitted Boolean reaches accept, which
 * updates the UI.
 */
package flc.ast.activity.change;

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
import flc.ast.databinding.ActivityFileCompressBinding;

import store.RecentBeanStore;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipOutputStream;

import zip.ZipHelper;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

import util.FilePathUtil;
import util.UriFileUtils;

public class FileCompressActivity extends BaseAc<ActivityFileCompressBinding> {

    /**
     * Path of the file to compress; set from the extra in initView, replaced by a picked file in
     * onActivityResult, and read by compressFiles.
     */
    private String mFilePath;
    private String mFileName;
    private String mFileNameNoExtension;

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivGoOn) {
            // The picker opens only after the manage-external-storage permission is granted.
            StkPermissionHelper permissionHelper = StkPermissionHelper.reqManageExternalStoragePermission();
            permissionHelper.reqPermissionDesc(getString(R.string.file_compress_req_tips)).callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    // Clears the bar before a new file is picked.
                    mDataBinding.pbCompress.setProgress(0);
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        // Request code 1 is the one onActivityResult checks for.
                        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 1);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            }).request();
        } else if (id == R.id.ivConfirm || id == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }

    }

    @Override
    public int onCreate() {
        getStatusBarDark(true);
        return R.layout.activity_file_compress;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.eventContainer);
        mFilePath = this.getIntent().getStringExtra("path");
        mFileName = FilePathUtil.getFileName(mFilePath);
        mFileNameNoExtension = FilePathUtil.getFileNameNoExtension(mFilePath);
        mDataBinding.tvFileName.setText(mFileName);
        // nextInt(55) yields 0 to 54; the bar shows this starting value and moves to 100 only on
        // success.
        int random = new Random().nextInt(55);
        mDataBinding.pbCompress.setProgress(random);

        // Compression starts 1500 ms later, posted through the progress bar view.
        mDataBinding.pbCompress.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressFiles();
            }
        }, 1500);


        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivGoOn.setOnClickListener(this);
        mDataBinding.ivConfirm.setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    private void compressFiles() {
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            // A field of the callback, so accept can show the same zip path that doBackground
            // generated.
            public String zipPath;

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                zipPath = FileUtil.generateFilePath("/zipFolder", ".zip");
                boolean result = false;
                try {
                    File dirFile = FilePathUtil.getFileByPath(mFilePath);
                    File zipFile = FilePathUtil.getFileByPath(zipPath);
                    // If either File is null, result stays false and is reported as a failed
                    // compression.
                    if (dirFile != null && zipFile != null) {
                        ZipOutputStream zos = null;
                        try {
                            zos = new ZipOutputStream(new FileOutputStream(zipFile));
                            result = ZipHelper.zipFile(dirFile, "", zos, null);
                        } finally {
                            if (zos != null) {
                                zos.close();
                            }
                        }
                    }
                    emitter.onNext(result);
                } catch (IOException e) {
                    // A failed write counts as not compressed.
                    emitter.onNext(false);
                }
            }

            @Override
            public void accept(Boolean result) {
                // On success the icon, name and tips switch to the zip result, the bar fills to
                // 100, the result panel is shown and the zip is added to the recent list.
                if (result) {
                    mDataBinding.ivFileIcon.setImageResource(R.drawable.ayasuobao);
                    mDataBinding.tvFileName.setText(FilePathUtil.getFileName(zipPath));
                    mDataBinding.tvTips.setText(R.string.compress_success_tips);
                    mDataBinding.pbCompress.setProgress(100);
                    mDataBinding.resultLayout.setVisibility(View.VISIBLE);
                    RecentBean recentBean = new RecentBean();
                    recentBean.setType(4);
                    recentBean.setPath(zipPath);
                    RecentBeanStore.getInstance().add(recentBean);
                } else {
                    // On failure only a toast appears; the bar keeps its random starting value.
                    ToastUtils.showShort(R.string.no_compress_hint);
                }
            }
        });
    }

    public static void start(Context context, String path) {
        ActivityLauncher.start(context, FileCompressActivity.class, "path", path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri uri = data.getData();
        if (uri != null) {
            File file = UriFileUtils.getFileFromUri(uri);
            String path = file.getAbsolutePath();
            if (requestCode == 1) {
                // The extension check ignores case, so "A.ZIP" and "b.rar" are both refused as
                // already compressed.
                if (FilePathUtil.getFileExtension(path).toLowerCase(Locale.ROOT).equals("zip")
                        || FilePathUtil.getFileExtension(path).toLowerCase(Locale.ROOT).equals("rar")) {
                    ToastUtils.showShort(R.string.already_compress_file_tips);
                } else {
                    // Replaces the current file, then repeats initView's random start value and
                    // delayed compression.
                    mFilePath = path;
                    mFileName = FilePathUtil.getFileName(mFilePath);
                    mFileNameNoExtension = FilePathUtil.getFileNameNoExtension(mFilePath);
                    mDataBinding.tvFileName.setText(mFileName);
                    int random = new Random().nextInt(55);
                    mDataBinding.pbCompress.setProgress(random);

                    mDataBinding.pbCompress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            compressFiles();
                        }
                    }, 1500);
                }
            }
        }
    }
}
