/*
 * Lists the files directly inside the folder given in the "path" extra and lets the user open,
 * share, rename or delete each one. getFolderDetail reads the folder and switches between the list
 * and the empty view. It runs at startup, after each rename, and after a delete leaves the list
 * empty. Row taps and taps on the "more" button share one callback, which branches on the tapped
 * view's id. The popup's actions act on the row position captured when the popup was opened.
 */
package flc.ast.activity.change;

import app.util.BaseNameUtil;
import app.util.ListProgressUtil;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.VideoDetailActivity;
import flc.ast.adapter.ZipFileAdapter;
import flc.ast.databinding.ActivityFolderDetailBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.RenameDialog;

import opener.FileOpener;

import java.io.File;
import java.util.List;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.MimeUtils;

import util.FilePathUtil;

import popup.PopupBuilder;
import popup.AnchorPopup;

public class FolderDetailActivity extends BaseAc<ActivityFolderDetailBinding> {
    /**
     * Folder from the intent. Every reload lists this path again.
     */
    private String mFolderPath;
    private ZipFileAdapter mFileAdapter;
    /**
     * Most recent popup, replaced each time a "more" button is tapped. Its item listeners dismiss
     * this instance.
     */
    private AnchorPopup mEasyPop;

    public static void start(Context context, String path) {
        ActivityLauncher.launch(context, FolderDetailActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_folder_detail;
    }

    @Override
    public void initData() {
        getFolderDetail();
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mFolderPath = getIntent().getStringExtra("path");
        mDataBinding.tvTitle.setText(FilePathUtil.getFileName(mFolderPath));
        mDataBinding.rvFile.setLayoutManager(new LinearLayoutManager(mContext));
        mFileAdapter = new ZipFileAdapter();
        mDataBinding.rvFile.setAdapter(mFileAdapter);
        mFileAdapter.setOnItemClickListener(this);
        // Registering flMore as a child click view routes its taps to onItemClickCallback, next to
        // whole-row taps.
        mFileAdapter.addChildClickViewIds(R.id.flMore);
        mFileAdapter.setOnItemChildClickListener(this);
        mDataBinding.tvTitle.setOnClickListener(this);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The "more" button opens the action popup. Any other tap opens the file.
        if (view.getId() == R.id.flMore) {
            FrameLayout flMore = (FrameLayout) view;
            // The popup's content layout and options are set before apply(), and the result is
            // kept as mEasyPop.
            PopupBuilder<AnchorPopup> popup = new AnchorPopup();
            popup.setContentView(mContext, R.layout.item_rv_list_style);
            popup.focusAndOutsideEnable = true;
            popup.apply();
            mEasyPop = (AnchorPopup) popup;

            // The popup shows below the button, offset 1 pixel down.
            mEasyPop.showAsDropDown(flMore, 0, 1);
            TextView tvDelete = (TextView) mEasyPop.findViewById(R.id.tvDelete);
            TextView tvShare = (TextView) mEasyPop.findViewById(R.id.tvShare);
            TextView tvRename = (TextView) mEasyPop.findViewById(R.id.tvRename);
            // Each action first dismisses the popup, then works on the position captured at the
            // tap.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEasyPop.dismiss();
                    showDeleteFileDialog(position);
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEasyPop.dismiss();
                    IntentUtil.shareFile(mContext, mFileAdapter.getItem(position).getPath());
                }
            });
            tvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEasyPop.dismiss();
                    showRenameDialog(position);
                }
            });
        } else {
            // Images go to PicDetailActivity, and video or audio goes to VideoDetailActivity.
            // Everything else is handed to FileOpener.
            if (MimeUtils.isImgMimeType(mFileAdapter.getItem(position).getPath())) {
                PicDetailActivity.start(mContext, mFileAdapter.getItem(position).getPath());
            } else if (MimeUtils.isVideoMimeType(mFileAdapter.getItem(position).getPath()) || MimeUtils.isAudioMimeType(mFileAdapter.getItem(position).getPath())) {
                VideoDetailActivity.start(mContext, mFileAdapter.getItem(position).getPath());
            } else {
                FileOpener.getInstance().openFile(mContext, mFileAdapter.getItem(position));
            }
        }
    }

    private void getFolderDetail() {
        // If the folder does not exist, nothing changes: the list and empty view keep their
        // current state.
        if (FilePathUtil.exists(mFolderPath)) {
            List<File> files = FilePathUtil.listFiles(mFolderPath);
            if (!ListProgressUtil.isNullOrEmpty(files)) {
                mDataBinding.rvFile.setVisibility(View.VISIBLE);
                mDataBinding.llEmpty.setVisibility(View.GONE);
                mFileAdapter.setList(files);
            } else {
                mDataBinding.rvFile.setVisibility(View.GONE);
                mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                // A null list clears the adapter, so no stale rows remain behind the empty view.
                mFileAdapter.setList(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.tvTitle:
                    onBackPressed();
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }

    private void showDeleteFileDialog(int position) {
        DeleteDialog dialog = new DeleteDialog(mContext);
        dialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                // The file is deleted on disk, then its item is removed from the adapter as an
                // object. The folder is reloaded only when the list becomes empty, to show the
                // empty view.
                FilePathUtil.delete(mFileAdapter.getItem(position).getPath());
                mFileAdapter.remove(mFileAdapter.getItem(position));
                ToastUtils.showShort(R.string.delete_success_tips);
                if (mFileAdapter.getData().isEmpty()) {
                    getFolderDetail();
                }
            }
        });
        dialog.show();
    }

    private void showRenameDialog(int position) {
        RenameDialog dialog = new RenameDialog(mContext);
        dialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String name) {
                // The old extension is kept. Typing "report" for a file whose extension is pdf
                // gives "report.pdf".
                String newFileName = BaseNameUtil.concat(name, ".").append(FilePathUtil.getFileExtension(mFileAdapter.getItem(position).getPath())).toString();
                boolean isNameRepetition = false;
                // Every listed name is checked, including the file's own name. Keeping the same
                // name therefore counts as a duplicate and leaves the dialog open with a toast.
                for (File file : mFileAdapter.getData()) {
                    if (newFileName.equals(FilePathUtil.getFileName(file.getPath()))) {
                        isNameRepetition = true;
                    }
                }
                if (!isNameRepetition) {
                    dialog.dismiss();
                    // After a rename the whole folder is re-read, so the list reflects the new
                    // name.
                    FilePathUtil.rename(mFileAdapter.getItem(position).getPath(), newFileName);
                    getFolderDetail();
                } else {
                    ToastUtils.showShort(R.string.name_exist_tips);
                }
            }
        });
        dialog.show();
    }
}
