/*
 * A file manager home screen: it shows how much internal storage is used, two grids of shortcut
 * tiles (media, document and app categories, plus transfer, convert, decompress and compress
 * functions), and a list of recent files read from RecentBeanStore. One click callback serves all
 * three adapters and picks the action by which adapter fired and the clicked position, so the tile
 * order built in getFuncData and getManagerData must match the switch cases. Most actions first
 * ask StkPermissionHelper for a permission and start an activity only on grant. Compress and
 * decompress use a system file picker whose result comes back through onActivityResult, keyed by
 * request code. The recent list is reloaded on resume, when the fragment is shown again, on the
 * refresh view, after a rename, and after a delete empties it.
 */
package flc.ast.fragment;

import app.util.BaseNameUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.VideoDetailActivity;
import flc.ast.activity.change.FileChangeActivity;
import flc.ast.activity.change.FileCompressActivity;
import flc.ast.activity.change.FileDecompressActivity;
import flc.ast.activity.change.FolderDetailActivity;
import flc.ast.activity.file.ApkManagerActivity;
import flc.ast.activity.file.AudioManagerActivity;
import flc.ast.activity.file.DocManagerActivity;
import flc.ast.activity.file.FileScanQrActivity;
import flc.ast.activity.file.ImgVideoManagerActivity;
import flc.ast.activity.file.TransferFileActivity;
import flc.ast.adapter.RecentlyAdapter;
import flc.ast.adapter.TabAdapter;
import flc.ast.bean.FuncBean;
import flc.ast.bean.RecentBean;
import flc.ast.databinding.FragmentManagerBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.dialog.TransferDialog;

import store.RecentBeanStore;

import opener.FileOpener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.device.StorageUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.MimeUtils;
import stark.common.basic.utils.StatusBarUtils;
import stark.common.basic.utils.StkPermissionHelper;

import util.ClipUtils;
import util.FileIntentUtil;
import util.FilePathUtil;
import util.FileSizeUtil;
import util.UriFileUtils;

import popup.EasyPopup;

/**
 * initData fills mFuncAdapter and mManagerAdapter, which initView creates, so initView must run
 * before initData or the setList calls hit null adapters.
 */
public class ManagerFragment extends BaseNoModelFragment<FragmentManagerBinding> {

    /**
     * Function grid bound to view c; positions 0 to 3 are transfer, convert, decompress and
     * compress, in the order getFuncData adds them.
     */
    private TabAdapter mFuncAdapter;
    /**
     * Category grid bound to view b; positions 0 to 4 are images, videos, documents, audio and
     * apps, in the order getManagerData adds them.
     */
    private TabAdapter mManagerAdapter;
    /**
     * Recent-files list bound to view d; it reports both row clicks and clicks on its flEdit child
     * view to onItemClickCallback.
     */
    private RecentlyAdapter mRecentlyAdapter;

    /**
     * Request codes are 1, 2 and 3: a picked file to compress, a picked archive to decompress, and
     * a returning scan screen.
     */
    public static final int FILE_SELECT_CODE = 0x01;
    public static final int FILE_SEL_ZIP = FILE_SELECT_CODE + 1;
    public static final int FILE_TRANSFER = FILE_SEL_ZIP + 1;

    /**
     * Holds the edit popup for the most recent flEdit click. Each click replaces it, and the
     * popup's own listeners dismiss it through this field.
     */
    private EasyPopup mEasyPop;

    /**
     * initView registers this method as both the item-click and the child-click listener. The two
     * grids are told apart by identity because both are TabAdapter instances; the recent list is
     * matched by type.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter == mManagerAdapter) {
            switch (position) {
                //本地图片
                case 0:
                    enterPicManager();
                    break;
                //本地视频
                case 1:
                    enterVideoManager();
                    break;
                //本地文档
                case 2:
                    enterDocManager();
                    break;
                //本地音频
                case 3:
                    enterAudioManager();
                    break;
                //本地应用
                case 4:
                    enterAppManager();
                    break;
            }
        } else if (adapter == mFuncAdapter) {
            switch (position) {
                //文件传输
                case 0:
                    showTransferDialog();
                    break;
                case 1:
                    startActivity(FileChangeActivity.class);
                    break;

                //文件解压
                case 2:
                    // Decompress: asks for all-files access, then opens a picker for any MIME
                    // type. The archive-type check is done later in onActivityResult under
                    // FILE_SEL_ZIP. If no picker app exists, the exception is swallowed and
                    // nothing happens.
                    StkPermissionHelper.reqManageExternalStoragePermission()
                            .reqPermissionDesc(getString(R.string.file_decompress_req_tips))
                            .callback(new StkPermissionHelper.ACallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    try {
                                        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SEL_ZIP);
                                    } catch (ActivityNotFoundException ex) {
                                    }
                                }
                            }).request();
                    break;

                //文件压缩
                case 3:
                    // Compress: same picker flow, but the result returns under FILE_SELECT_CODE
                    // and goes straight to FileCompressActivity with no type check.
                    StkPermissionHelper.reqManageExternalStoragePermission()
                            .reqPermissionDesc(getString(R.string.file_compress_req_tips))
                            .callback(new StkPermissionHelper.ACallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("*/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    try {
                                        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
                                    } catch (ActivityNotFoundException ex) {
                                    }
                                }
                            }).request();
                    break;
            }
        } else if (adapter instanceof RecentlyAdapter) {
            // A click on the row's flEdit view opens the edit popup; any other click on the row
            // opens or acts on the item.
            if (view.getId() == R.id.flEdit) {
                FrameLayout backFl = (FrameLayout) view;
                mEasyPop = new EasyPopup();
                // The popup is rebuilt on every click and dropped just below the edit button (x
                // offset 0, y offset 1), anchored to the clicked FrameLayout.
                mEasyPop.setContentView(mContext, R.layout.item_rv_list_style);
                mEasyPop.focusAndOutsideEnable = true;
                mEasyPop.apply();
                mEasyPop.showAsDropDown(backFl, 0, 1);
                TextView tvDelete = (TextView) mEasyPop.findViewById(R.id.tvDelete);
                TextView tvShare = (TextView) mEasyPop.findViewById(R.id.tvShare);
                TextView tvRefName = (TextView) mEasyPop.findViewById(R.id.tvRename);
                // Type 3 items, which are never deleted from disk and are copied as text when
                // tapped, get no rename option. INVISIBLE keeps the option's space in the popup
                // layout.
                if (mRecentlyAdapter.getItem(position).getType() == 3) {
                    tvRefName.setVisibility(View.INVISIBLE);
                }
                // The listeners capture the position from this click and look the item up in the
                // adapter again when pressed.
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
                        IntentUtil.shareFile(mContext, mRecentlyAdapter.getItem(position).getPath());
                    }
                });

                tvRefName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEasyPop.dismiss();
                        showRenameDialog(position);
                    }
                });
            } else {
                // The path's MIME type is tested before the stored type: audio and video both open
                // VideoDetailActivity, and images open PicDetailActivity. Only paths that match
                // none of these fall through to the type checks for 3, 4, 5 and 2. Any other type
                // does nothing.
                if (MimeUtils.isAudioMimeType(mRecentlyAdapter.getItem(position).getPath())) {
                    VideoDetailActivity.start(mContext,mRecentlyAdapter.getItem(position).getPath());
                } else if (MimeUtils.isVideoMimeType(mRecentlyAdapter.getItem(position).getPath())) {
                    VideoDetailActivity.start(mContext,mRecentlyAdapter.getItem(position).getPath());
                } else if (MimeUtils.isImgMimeType(mRecentlyAdapter.getItem(position).getPath())) {
                    PicDetailActivity.start(mContext,mRecentlyAdapter.getItem(position).getPath());
                } else  if (mRecentlyAdapter.getItem(position).getType() == 3) {
                    // Copies two lines, a label plus the item name and a label plus the stored
                    // path, then confirms with a toast.
                    ClipUtils.copyText(getString(R.string.name_text_1) + mRecentlyAdapter.getItem(position).getName() + "\n" + getString(R.string.tell_text) + mRecentlyAdapter.getItem(position).getPath());
                    ToastUtils.showShort(getString(R.string.copy_success_tips));
                } else if (mRecentlyAdapter.getItem(position).getType() == 4) {
                    // Type 4 opens the file through FileOpener, type 5 is shown as a folder, and
                    // type 2 is handed to the Intent built by FileIntentUtil.
                    FileOpener.getInstance().open(mContext, FilePathUtil.getFile(mRecentlyAdapter.getItem(position).getPath()));
                } else if (mRecentlyAdapter.getItem(position).getType() == 5) {
                    FolderDetailActivity.start(mContext,mRecentlyAdapter.getItem(position).getPath());
                } else if (mRecentlyAdapter.getItem(position).getType() == 2) {
                    startActivity(FileIntentUtil.getIntent(mRecentlyAdapter.getItem(position).getPath()));
                }
            }
        }
    }

    /**
     * When the store is empty, only visibility changes: the placeholder a is shown and list d is
     * hidden, so the adapter's old rows stay but cannot be seen. Otherwise the adapter gets the
     * store's current list.
     */
    public void getRecentFileData() {
        List<RecentBean> mRecentBeanList = RecentBeanStore.getInstance().getCollectList();
        if (mRecentBeanList.isEmpty()) {
            mDataBinding.a.setVisibility(View.VISIBLE);
            mDataBinding.d.setVisibility(View.GONE);
        } else {
            mDataBinding.a.setVisibility(View.GONE);
            mDataBinding.d.setVisibility(View.VISIBLE);
            mRecentlyAdapter.setList(mRecentBeanList);
        }
    }

    /**
     * A fragment toggled by hide/show does not pass through onResume, so the list is reloaded here
     * whenever the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getRecentFileData();
        }
    }

    /**
     * Reloads after returning from other screens, such as transfer or detail activities, that may
     * have changed the stored recent items.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRecentFileData();
    }

    private void enterAppManager() {
        startActivity(ApkManagerActivity.class);
    }

    private void enterAudioManager() {
        // Audio needs only the app's audio access permission, while documents need all-files
        // access.
        StkPermissionHelper.permission("stark.permission.ACCESS_AUDIO")
                .reqPermissionDesc(getString(R.string.audio_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        startActivity(AudioManagerActivity.class);//本地音频
                    }
                }).request();
    }

    private void enterDocManager() {
        StkPermissionHelper.reqManageExternalStoragePermission()
                .reqPermissionDesc(getString(R.string.doc_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        startActivity(DocManagerActivity.class);//本地文档
                    }
                }).request();
    }

    /**
     * Images and videos share ImgVideoManagerActivity; the boolean picks images (true) or videos
     * (false).
     */
    private void enterPicManager() {
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                .reqPermissionDesc(getString(R.string.pic_manager_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        ImgVideoManagerActivity.start(mContext, true);//本地图片
                    }
                }).request();
    }

    /**
     * Needs camera and image/video access. The scan screen returns under FILE_TRANSFER, and a
     * RESULT_OK there reloads the recent list.
     */
    public final void enterScanQRCamera() {
        StkPermissionHelper.permission("android.permission.CAMERA", "stark.permission.ACCESS_IMAGE_VIDEO")
                .reqPermissionDesc(getString(R.string.req_scan_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(mContext, FileScanQrActivity.class), FILE_TRANSFER);
                    }
                }).request();
    }

    /**
     * Sending needs all-media and contacts access. TransferFileActivity is started without a
     * request code, so no result comes back here.
     */
    public final void enterSelectFile() {
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA", "android.permission.READ_CONTACTS")
                .reqPermissionDesc(getString(R.string.send_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        startActivity(TransferFileActivity.class);
                    }
                }).request();
    }

    private void enterVideoManager() {
        StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                .reqPermissionDesc(getString(R.string.video_manager_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        ImgVideoManagerActivity.start(mContext, false);//本地视频
                    }
                }).request();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_manager;
    }

    @Override
    public void initData() {
        // Used bytes are total minus available, and the percentage is computed in float. For
        // example, 64 GB total with 16 GB free gives 48 GB used and round(48 * 100 / 64) = 75. If
        // the total were 0, the division would give NaN and Math.round returns 0.
        StatFs internalMemory = StorageUtil.getInternalMemory();
        //已使用=总内部存储空间-可用内部存储空间
        long usedMemorySize = internalMemory.getTotalBytes() - internalMemory.getAvailableBytes();
        //总内部存储空间
        long totalMemorySize = internalMemory.getTotalBytes();
        //已使用百分比
        int ther = Math.round((internalMemory.getTotalBytes() - internalMemory.getAvailableBytes()) * 100f / internalMemory.getTotalBytes());
        // Shows the used and total sizes as "used/total", each passed through
        // FileSizeUtil.formatSize with 0 as its second argument.
        mDataBinding.f.setText(FileSizeUtil.formatSize(usedMemorySize, 0) + "/" + FileSizeUtil.formatSize(totalMemorySize, 0));
        mDataBinding.e.setProgress(ther);

        getFuncData();
        getManagerData();
    }

    /**
     * The label array must hold at least five entries. arr[1] is skipped, so tile position 1
     * carries the arr[2] label; the click switch follows these positions, not the array indexes.
     */
    private void getFuncData() {
        List<FuncBean> funcFileBeanList = new ArrayList<>();
        String[] arr = getResources().getStringArray(R.array.file_arr);
        funcFileBeanList.add(new FuncBean(R.drawable.awenjianchuanshu, arr[0], false));
        funcFileBeanList.add(new FuncBean(R.drawable.awenjianzh, arr[2], false));
        funcFileBeanList.add(new FuncBean(R.drawable.awenjianjieya, arr[3], false));
        funcFileBeanList.add(new FuncBean(R.drawable.awenjianyasuo, arr[4], false));
        mFuncAdapter.setList(funcFileBeanList);
    }

    /**
     * Five tiles taking labels arr[0] to arr[4]; classify_arr needs at least five entries or this
     * throws ArrayIndexOutOfBoundsException.
     */
    private void getManagerData() {
        List<FuncBean> funcBeanList = new ArrayList<>();
        String[] arr = getResources().getStringArray(R.array.classify_arr);
        funcBeanList.add(new FuncBean(R.drawable.atupian, arr[0], false));
        funcBeanList.add(new FuncBean(R.drawable.ashipin, arr[1], false));
        funcBeanList.add(new FuncBean(R.drawable.awendang, arr[2], false));
        funcBeanList.add(new FuncBean(R.drawable.ayinpin2, arr[3], false));
        funcBeanList.add(new FuncBean(R.drawable.ayingyong, arr[4], false));
        mManagerAdapter.setList(funcBeanList);
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusTransparent(getActivity());
        StatusBarUtils.setSystemStatusTextColor(true, getActivity());
        // Both grids use five columns: the five category tiles fill one row, and the four function
        // tiles leave one cell empty.
        mDataBinding.c.setLayoutManager(new GridLayoutManager(mContext, 5));
        mFuncAdapter = new TabAdapter();
        mDataBinding.c.setAdapter(mFuncAdapter);
        mFuncAdapter.setOnItemClickListener(this);

        mDataBinding.b.setLayoutManager(new GridLayoutManager(mContext, 5));
        mManagerAdapter = new TabAdapter();
        mDataBinding.b.setAdapter(mManagerAdapter);
        mManagerAdapter.setOnItemClickListener(this);

        mDataBinding.d.setLayoutManager(new LinearLayoutManager(mContext));
        mRecentlyAdapter = new RecentlyAdapter();
        mDataBinding.d.setAdapter(mRecentlyAdapter);
        mRecentlyAdapter.setOnItemClickListener(this);
        // Registering flEdit as a child click id sends taps on it to the child-click callback with
        // that view, instead of treating them as a row tap.
        mRecentlyAdapter.addChildClickViewIds(R.id.flEdit);
        mRecentlyAdapter.setOnItemChildClickListener(this);
        // View g reloads the recent list on demand.
        mDataBinding.g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRecentFileData();
            }
        });
    }

    /**
     * On confirm, the file on disk is deleted unless the item is type 3, and the item is then
     * removed from the store and the adapter. Each getItem(position) call happens before remove,
     * because after removal that position refers to the next row.
     */
    private void showDeleteFileDialog(final int position) {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                if (mRecentlyAdapter.getItem(position).getType() != 3) {
                    FilePathUtil.deleteFile(mRecentlyAdapter.getItem(position).getPath());
                }
                RecentBeanStore.getInstance().del(mRecentlyAdapter.getItem(position));
                mRecentlyAdapter.remove(mRecentlyAdapter.getItem(position));
                mRecentlyAdapter.notifyItemChanged(position);
                ToastUtils.showShort(R.string.delete_success_tips);

                // The adapter removal already updated the rows; the reload is needed only to swap
                // in the empty placeholder once the last item is gone.
                if (mRecentlyAdapter.getData().isEmpty()) {
                    getRecentFileData();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * The dialog offers two paths: choose files to send, or scan a code with the camera.
     */
    private void showTransferDialog() {
        TransferDialog transferDialog = new TransferDialog(mContext);
        transferDialog.setListener(new TransferDialog.TransferActionListener() {
            @Override
            public void onChooseFile() {
                enterSelectFile();
            }

            @Override
            public void onEnterScan() {
                enterScanQRCamera();
            }
        });
        transferDialog.show();
    }

    /**
     * A name containing a dot is treated as a file and keeps its extension; any other name is used
     * as typed. For example, ".../Docs/report.pdf" renamed to "notes" becomes
     * ".../Docs/notes.pdf". Duplicates are checked only against file names already in the recent
     * list. On a duplicate, a toast is shown and the dialog stays open.
     */
    private void showRenameDialog(int position) {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String filename) {
                if (FilePathUtil.getFileName(mRecentlyAdapter.getItem(position).getPath()).contains(".")) {//文件
                    String formatStr = BaseNameUtil.concat(filename, ".").append(FilePathUtil.getExtension(mRecentlyAdapter.getItem(position).getPath())).toString();
                    boolean repeatName = false;
                    // The loop does not stop at the first match; any matching entry in the list
                    // sets repeatName.
                    for (RecentBean recentBean : mRecentlyAdapter.getData()) {
                        if (formatStr.equals(FilePathUtil.getFileName(recentBean.getPath()))) {
                            repeatName = true;
                        }
                    }
                    if (repeatName) {
                        ToastUtils.showShort(R.string.name_exist_tips);
                        return;
                    }
                    renameDialog.dismiss();
                    FilePathUtil.renameFile(mRecentlyAdapter.getItem(position).getPath(), formatStr);

                    //rename list
                    RecentBean recentBean = new RecentBean();
                    recentBean.setType(mRecentlyAdapter.getItem(position).getType());
                    // Keeps everything up to and including the last slash and appends the new
                    // name. With no slash, lastIndexOf gives -1, the +1 makes it 0, and the path
                    // becomes just the new name. Only type and path are copied into the new bean.
                    recentBean.setPath(mRecentlyAdapter.getItem(position).getPath().substring(0, mRecentlyAdapter.getItem(position).getPath().lastIndexOf("/") + 1) + formatStr);
                    // The new entry is added before the old one is deleted. The old entry is
                    // looked up from adapter data, which stays unchanged until getRecentFileData
                    // resets it.
                    RecentBeanStore.getInstance().add(recentBean);
                    RecentBeanStore.getInstance().del(mRecentlyAdapter.getItem(position));
                    getRecentFileData();
                } else {
                    boolean repeatName = false;
                    for (RecentBean recentBean : mRecentlyAdapter.getData()) {
                        if (filename.equals(FilePathUtil.getFileName(recentBean.getPath()))) {
                            repeatName = true;
                        }
                    }
                    if (repeatName) {
                        ToastUtils.showShort(R.string.name_exist_tips);
                        return;
                    }
                    renameDialog.dismiss();
                    FilePathUtil.renameFile(mRecentlyAdapter.getItem(position).getPath(), filename);

                    //rename list
                    RecentBean recentBean = new RecentBean();
                    recentBean.setType(mRecentlyAdapter.getItem(position).getType());
                    recentBean.setPath(mRecentlyAdapter.getItem(position).getPath().substring(0, mRecentlyAdapter.getItem(position).getPath().lastIndexOf("/") + 1) + filename);
                    RecentBeanStore.getInstance().add(recentBean);
                    RecentBeanStore.getInstance().del(mRecentlyAdapter.getItem(position));
                    getRecentFileData();
                }
            }
        });
        renameDialog.show();
    }

    /**
     * Cancelled or failed results are ignored. A FILE_TRANSFER result reloads the list and then
     * falls through to the URI handling below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;// 如果否决其他的事情  就return
        if (requestCode == FILE_TRANSFER) {
            getRecentFileData();
        }
        Uri uri = data.getData();
        if (uri == null) return;// 如果uri为空  就return
        // 得到文件的path路径
        String filePath = UriFileUtils.getFileFromUri(uri).getPath();
        if (requestCode == FILE_SELECT_CODE) {
            FileCompressActivity.start(mContext, filePath);
        } else if (requestCode == FILE_SEL_ZIP) {
            String extension = FilePathUtil.getExtension(filePath);
            // Archive check is case-insensitive and accepts only zip or rar: "Backup.ZIP" gives
            // "zip" and opens the decompress screen, while "a.7z" shows the unsupported-format
            // toast.
            if (extension.toLowerCase(Locale.ROOT).equals("zip") || FilePathUtil.getExtension(filePath).toLowerCase(Locale.ROOT).equals("rar")) {
                FileDecompressActivity.start(mContext, filePath);
            } else ToastUtils.showShort(R.string.choose_format_no_support_hint);
        }
    }
}
