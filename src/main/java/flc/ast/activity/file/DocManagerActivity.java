/*
 * Lists documents found by MediaLoader and lets the user inspect, open or batch-delete them.
 * getData queries a fixed set of document types in the background and fills DocAdapter. ivEdit
 * turns on the adapter's editMode, during which item taps mark MediaInfo items and collect their
 * paths in mListBean. Confirming the delete dialog removes each collected path through the
 * ContentResolver; cancelManager then clears the selection state and getData reloads. Outside edit
 * mode a tap opens the file with FileOpener, and the ivMore icon shows a details popup.
 */
package flc.ast.activity.file;

import app.util.ListProgressUtil;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.DocAdapter;
import flc.ast.databinding.ActivityDocManagerBinding;
import flc.ast.dialog.DeleteDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stark.common.basic.bean.SelBean;
import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.DateFormatUtil;
import util.FilePathUtil;

import popup.PopupBuilder;
import popup.EasyPopup;

public class DocManagerActivity extends BaseAc<ActivityDocManagerBinding> {

    private DocAdapter mDocAdapter;
    /**
     * Paths ticked in edit mode. The list is the input to deleteSelDoc and the check onClick uses
     * before offering the delete dialog.
     */
    private List<String> mListBean = new ArrayList<>();
    
    /**
     * Holds the most recent details popup; each call to showInfoDialog replaces it.
     */
    private EasyPopup mEasyPopup;

    /**
     * Fills the details popup for the item at adapter position pos, fetching the item from the
     * adapter again for each field, so pos must still be valid when this runs. Values come from
     * the file on disk at call time.
     */
    private void showInfoDialog(int pos, ImageView view) {
        // build the info popup from its layout, with dimmed background, and anchor it to the icon
        PopupBuilder popup = new EasyPopup();
        popup.context = this;
        popup.contentView = null;
        popup.layoutId = R.layout.dialog_img_info_style;
        popup.focusAndOutsideEnable = true;
        popup.backgroundDimEnable = true;
        popup.dimValue = 0.4f;
        popup.apply();
        mEasyPopup = (EasyPopup) popup;

        mEasyPopup.showAtAnchorView(view, 2, 0, 0, 0);

        TextView tvName = (TextView) mEasyPopup.findViewById(R.id.tvName);
        TextView tvSize = (TextView) mEasyPopup.findViewById(R.id.tvSize);
        TextView tvLocation = (TextView) mEasyPopup.findViewById(R.id.tvLocation);
        TextView tvDate = (TextView) mEasyPopup.findViewById(R.id.tvDate);
        TextView tvFormat = (TextView) mEasyPopup.findViewById(R.id.tvFormat);

        String fileName = FilePathUtil.getFileName(mDocAdapter.getItem(pos).getPath());
        String fileSize = FilePathUtil.getSize(mDocAdapter.getItem(pos).getPath());
        String fileDate = DateFormatUtil.formatTime(FilePathUtil.getLastModified(mDocAdapter.getItem(pos).getPath()), "yyyy年MM月dd日 HH:mm");
        String fileType = FilePathUtil.getExtension(mDocAdapter.getItem(pos).getPath());
        tvName.setText(fileName);
        tvSize.setText(fileSize);
        tvLocation.setSelected(true);
        tvLocation.setText(mDocAdapter.getItem(pos).getPath());
        tvDate.setText(fileDate);
        tvFormat.setText(fileType);
    }

    /**
     * Leaves edit mode: empties mListBean, restores the ivEdit icon and clears every item's
     * selected flag, so no stale ticks show when editing resumes.
     */
    final void cancelManager() {
        mListBean.clear();
        mDataBinding.ivEdit.setImageResource(R.drawable.axuanze2);
        mDocAdapter.editMode = false;
        mDocAdapter.notifyDataSetChanged();
        if (!ListProgressUtil.isNullOrEmpty(mDocAdapter.getData())) {
            for (SelBean data : mDocAdapter.getData()) {
                if (data.isSelected()) {
                    data.setSelected(false);
                }
            }
        }
        mDocAdapter.notifyDataSetChanged();
    }

    /**
     * Enters edit mode and swaps the ivEdit icon, so the next ivEdit tap is treated as a delete
     * request.
     */
    private void clickManager() {
        mDataBinding.ivEdit.setImageResource(R.drawable.ashanchuhu);
        mDocAdapter.editMode = true;
        mDocAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes every ticked path in the background, then after a one-second delay leaves edit mode
     * and reloads. getUri needs the adapter to still hold the old items, and it does because
     * getData runs only afterwards.
     */
    private void deleteSelDoc() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                for (int i = 0; i < mListBean.size(); i++) {
                    mContext.getContentResolver().delete(getUri(mListBean.get(i)), null, null);
                }

                // The emitted string only signals completion.
                emitter.onNext("");
            }

            @Override
            public void accept(String s) {
                // leave edit mode and reload the list once the deletion has settled
                new Handler().postDelayed(() -> {
                    dismissDialog();
                    cancelManager();
                    getData();
                }, 1000);
            }
        });
    }

    /**
     * Unlike the audio screen, no loading dialog is shown here. The MIME-style strings are passed
     * to MediaLoader.loadDoc as the types to collect.
     */
    final void getData() {
        List<String> types = new ArrayList<>();
        types.add("application/doc");
        types.add("application/docx");
        types.add("application/xls");
        types.add("application/xlsx");
        types.add("application/ppt");
        types.add("application/pptx");
        types.add("application/pdf");
        types.add("application/txt");
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                emitter.onNext(MediaLoader.loadDoc(types));
            }

            @Override
            public void accept(List<MediaInfo> zipList) {
                // On a null or empty result the adapter keeps its previous items and only the
                // visibility changes, so the list is hidden rather than cleared.
                if (!ListProgressUtil.isNullOrEmpty(zipList)) {
                    mDataBinding.emptyView.setVisibility(View.GONE);
                    mDataBinding.rvDoc.setVisibility(View.VISIBLE);
                    mDocAdapter.setList(zipList);
                } else {
                    mDataBinding.rvDoc.setVisibility(View.GONE);
                    mDataBinding.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Finds the content uri of the loaded item whose path equals realPath. The scan runs over all
     * items, so the last match wins if paths repeat.
     */
    private Uri getUri(String realPath) {
        Uri uri = null;
        String stringUri = "";
        List<MediaInfo> imgBeanList = mDocAdapter.getData();
        for (MediaInfo img : imgBeanList) {
            if (img.getPath().equals(realPath)) {
                stringUri = img.getUri();
            }
        }
        uri = Uri.parse(stringUri);
        return uri;
    }

    /**
     * The deletion runs only after the user confirms in DeleteDialog.
     */
    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelDoc();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        // Sets up the list and its adapter, and registers this activity for row taps and ivMore
        // child taps.
        getStartEvent1(mDataBinding.event1Container);
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);

        mDataBinding.rvDoc.setLayoutManager(new LinearLayoutManager(mContext));
        mDocAdapter = new DocAdapter();
        mDataBinding.rvDoc.setAdapter(mDocAdapter);
        mDocAdapter.setOnItemClickListener(this);
        mDocAdapter.addChildClickViewIds(R.id.ivMore);
        mDocAdapter.setOnItemChildClickListener(this);

        mDataBinding.ivEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that arrive too soon after the previous one.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The first ivEdit tap enters edit mode; later taps open the delete dialog when something
        // is ticked, or show a hint toast when nothing is.
        if (id == R.id.ivEdit) {
            if (mDocAdapter.editMode) {
                if (!ListProgressUtil.isNullOrEmpty(mListBean)) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShort(R.string.please_first_choose_tips);
                }
            } else {
                clickManager();
            }
        } else if (id == R.id.tvBack) {
            // Back while editing only cancels the selection; otherwise it closes the screen.
            if (mDocAdapter.editMode) {
                cancelManager();
            } else {
                onBackPressed();
            }
        } else super.onClick(v);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_doc_manager;
    }

    /**
     * In edit mode a tap flips the item's selected flag, adding its path or removing every equal
     * path from mListBean. For example, two taps on one row leave the list as it was. Outside edit
     * mode the tap either shows the details popup or opens the file.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (mDocAdapter.editMode) {
            if (mDocAdapter.getItem(position).isSelected()) {
                mDocAdapter.getItem(position).setSelected(false);

                // Removes through the iterator so the list can change while it is being scanned.
                Iterator<String> iterator = mListBean.iterator();
                while (iterator.hasNext()) {
                    String string = iterator.next();
                    if (mDocAdapter.getItem(position).getPath().equals(string)) {
                        iterator.remove();
                    }
                }
            } else {
                mDocAdapter.getItem(position).setSelected(true);
                mListBean.add(mDocAdapter.getItem(position).getPath());
            }
            mDocAdapter.notifyDataSetChanged();
        } else {
            if (view.getId() == R.id.ivMore) {
                // The clicked child is the ivMore icon, which anchors the popup.
                showInfoDialog(position, (ImageView) view);
            } else {
                // Passes the file for this row's path to FileOpener, which decides how to open it.
                opener.FileOpener.getInstance().openFile(mContext, FilePathUtil.getFile(mDocAdapter.getItem(position).getPath()));
            }
        }
    }
}
