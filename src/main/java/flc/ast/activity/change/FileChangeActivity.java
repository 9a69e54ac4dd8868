/*
 * Shows three conversion tools and the list of saved results in the "ChangeRecord" folder. Each
 * tool button first requests a permission, then opens the image-to-PDF picker, the PDF-to-image
 * screen or the video-format picker. The list is rebuilt from the folder on every onResume, so
 * results saved on other screens appear on return. Tapping a row opens it by type: an image or
 * video in its detail screen, a PDF through FileOpener, anything else in FolderDetailActivity. The
 * row's more button opens a drop-down whose delete, share and rename items act on that row's file.
 */
package flc.ast.activity.change;

import app.util.ListProgressUtil;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.VideoDetailActivity;
import flc.ast.adapter.ChangeAdapter;
import flc.ast.databinding.ActivityFileChangeBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.RenameDialog;

import opener.FileOpener;

import java.io.File;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.MimeUtils;
import stark.common.basic.utils.StkPermissionHelper;

import util.FilePathUtil;
import util.StorageUtil2;

import popup.PopupBuilder;
import popup.DropDownPopup;

public class FileChangeActivity extends BaseAc<ActivityFileChangeBinding> {

    /**
     * Most recently shown drop-down; each of its item listeners dismisses it before acting.
     */
    private DropDownPopup mEasyPop;
    private ChangeAdapter mChangeAdapter;

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_file_change;
    }

    @Override
    public void initView() {
        getStatusBarDark(true);

        mDataBinding.tvBack.setOnClickListener(this);
        getStartEvent1(mDataBinding.eventContainer);
        mDataBinding.ivPdf2Img.setOnClickListener(this);
        mDataBinding.ivImg2Pdf.setOnClickListener(this);
        mDataBinding.ivVideoFormat.setOnClickListener(this);

        mDataBinding.rvChange.setLayoutManager(new LinearLayoutManager(mContext));
        mChangeAdapter = new ChangeAdapter();
        mDataBinding.rvChange.setAdapter(mChangeAdapter);

        // Taps on flMore go through the child click listener and whole-row taps through the item
        // listener; both land in onItemClickCallback, which tells them apart by view id.
        mChangeAdapter.addChildClickViewIds(R.id.flMore);
        mChangeAdapter.setOnItemChildClickListener(this);
        mChangeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every resume, including after returning from a conversion screen.
        getChangeRecordData();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.flMore) {
            FrameLayout flMore = (FrameLayout) view;
            PopupBuilder<DropDownPopup> builder = new DropDownPopup();
            builder.setContentView(mContext, R.layout.item_rv_list_style);
            builder.focusAndOutsideEnable = true;
            // apply is called after the content view and focus flag are set, then the popup is
            // shown 1 px below flMore.
            builder.apply();
            mEasyPop = (DropDownPopup) builder;
            mEasyPop.showAsDropDown(flMore, 0, 1);
            TextView tvDelete = (TextView) mEasyPop.findViewById(R.id.tvDelete);
            TextView tvShare = (TextView) mEasyPop.findViewById(R.id.tvShare);
            TextView tvRename = (TextView) mEasyPop.findViewById(R.id.tvRename);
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
                    // Shares the file at the row's path.
                    IntentUtil.shareFile(mContext, mChangeAdapter.getItem(position).getPath());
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
            // Checks run in order: image MIME type, video MIME type, then the file extension.
            if (MimeUtils.isImgMimeType(mChangeAdapter.getItem(position).getPath())) {
                PicDetailActivity.start(mContext, mChangeAdapter.getItem(position).getPath());
            } else if (MimeUtils.isVideoMimeType(mChangeAdapter.getItem(position).getPath())) {
                VideoDetailActivity.start(mContext, mChangeAdapter.getItem(position).getPath());
            } else {
                String s = FilePathUtil.getFileExtension(mChangeAdapter.getItem(position).getPath());
                // The match is case-insensitive and by substring, so "PDF" and "pdf" both go to
                // FileOpener.
                if (s.toLowerCase().contains("pdf")) {
                    FileOpener.getInstance().open(mContext, mChangeAdapter.getItem(position));
                } else {
                    // Everything else opens here, such as a folder that ChangeResultActivity saved
                    // in image mode.
                    FolderDetailActivity.start(mContext, mChangeAdapter.getItem(position).getPath());
                }
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        final StkPermissionHelper.ACallback reqCallback;
        if (id == R.id.ivImg2Pdf) {
            reqCallback = new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    ChooseAlbumActivity.start(mContext, false, 13, 9);
                }
            };
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.pic_2_pdf_req_tips))
                    .callback(reqCallback)
                    .request();
        } else if (id == R.id.ivPdf2Img) {
            reqCallback = new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    startActivity(Pdf2ImgActivity.class);
                }
            };
            // PDF-to-image asks for the manage-external-storage permission; the other two tools
            // ask for image/video access.
            StkPermissionHelper sph = StkPermissionHelper.reqManageExternalStoragePermission();
            sph.reqPermissionDesc(getString(R.string.pdf_req_tips)).callback(reqCallback).request();
        } else if (id == R.id.ivVideoFormat) {
            reqCallback = new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    ChooseAlbumActivity.start(mContext, true, 14, 1);
                }
            };
            StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.video_format_req_tips))
                    .callback(reqCallback)
                    .request();
        }
    }

    private void getChangeRecordData() {
        String path = StorageUtil2.getRootPath() + "/ChangeRecord";
        // If the folder does not exist, the method returns without touching the views, so the
        // layout's initial visibility stays.
        if (!FilePathUtil.isFileExists(path)) return;
        List<File> changeList = FilePathUtil.listFilesInDir(path);
        if (!ListProgressUtil.isNullOrEmpty(changeList)) {
            mDataBinding.rvChange.setVisibility(View.VISIBLE);
            mDataBinding.noRecordView.setVisibility(View.GONE);
            mChangeAdapter.setList(changeList);
        } else {
            mDataBinding.rvChange.setVisibility(View.GONE);
            mDataBinding.noRecordView.setVisibility(View.VISIBLE);
            // With no files, the list is cleared and the empty-state view is shown instead.
            mChangeAdapter.setList(null);
        }
    }

    private void showDeleteFileDialog(int position) {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                // position was captured when the popup opened; the file is deleted first, then the
                // same item is removed from the adapter.
                FilePathUtil.delete(mChangeAdapter.getItem(position).getPath());
                mChangeAdapter.remove(mChangeAdapter.getItem(position));
                ToastUtils.showShort(R.string.delete_success_tips);
                // After the last row goes, the reload switches the screen to the empty-state view.
                if (mChangeAdapter.getData().isEmpty()) {
                    getChangeRecordData();
                }
            }
        });
        deleteDialog.show();
    }

    private void showRenameDialog(int position) {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String name) {
                // The old extension is kept: renaming "a.pdf" to "b" gives "b.pdf", and a folder
                // with no extension gets the bare name.
                String ext = FilePathUtil.getFileExtension(mChangeAdapter.getItem(position).getPath());
                String nameWithoutSuffix = ext.isEmpty() ? name : name + "." + ext;
                boolean hasName = false;
                // Compares against every listed name, the renamed item's own name included, so
                // entering the current name is reported as existing.
                for (File record : mChangeAdapter.getData()) {
                    if (nameWithoutSuffix.equals(FilePathUtil.getFileName(record.getPath()))) {
                        hasName = true;
                    }
                }
                if (!hasName) {
                    // The dialog is dismissed only when the name is free; on a clash it stays open
                    // so the user can type another name.
                    renameDialog.dismiss();
                    FilePathUtil.rename(mChangeAdapter.getItem(position).getPath(), nameWithoutSuffix);
                    // Reloads the whole folder rather than updating the single adapter item.
                    getChangeRecordData();
                } else {
                    ToastUtils.showShort(R.string.name_exist_tips);
                }
            }
        });
        renameDialog.show();
    }
}
