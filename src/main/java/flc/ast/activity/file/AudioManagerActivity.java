/*
 * Lists audio files found by MediaLoader in a RecyclerView and lets the user inspect, play or
 * batch-delete them. getAudioData loads in the background and hands the list to
 * AudioManagerAdapter. Tapping ivEdit turns on the adapter's editMode, after which item taps
 * toggle each SelBean's selected flag and record its path in mSelBeans. A second ivEdit tap with a
 * selection asks for confirmation; deleteSelDoc then removes each path through the
 * ContentResolver, and cancelManager and getAudioData reset and reload the screen. Outside edit
 * mode a tap opens VideoDetailActivity, and the ivMore icon opens an info popup.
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
import flc.ast.activity.VideoDetailActivity;
import flc.ast.adapter.AudioManagerAdapter;
import flc.ast.databinding.ActivityAudioManagerBinding;
import flc.ast.dialog.DeleteDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stark.common.basic.bean.SelBean;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;

import util.DateFormatUtil;
import util.FilePathUtil;

import popup.PopupBuilder;
import popup.EasyPopup;

public class AudioManagerActivity extends BaseAc<ActivityAudioManagerBinding> {

    private AudioManagerAdapter mAudioAdapter;
    /**
     * Paths of the items from the latest load; getAudioData empties it before each load and
     * refills it when results arrive.
     */
    private List<String> mAllBeans;
    /**
     * Paths the user has ticked in edit mode, in tap order; deleteSelDoc deletes exactly these and
     * cancelManager empties the list.
     */
    private List<String> mSelBeans;

    /**
     * Holds the most recent info popup; each call to showInfoDialog replaces it with a new one.
     */
    private EasyPopup mEasyPopup;

    /**
     * Shows the name, size, full path, modification time, extension and formatted play length of
     * the file at path, in a popup anchored to view. The popup is shown before its text views are
     * looked up, and every value is read from the file at call time rather than from the adapter
     * item.
     */
    private void showInfoDialog(String path, ImageView view) {
        // build the info popup from its layout, with dimmed background, and anchor it to the icon
        PopupBuilder popup = new EasyPopup();
        popup.context = this;
        popup.contentView = null;
        popup.layoutId = R.layout.dialog_video_info_style;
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
        TextView tvDuration = (TextView) mEasyPopup.findViewById(R.id.tvDuration);

        String fileName = FilePathUtil.getFileName(path);
        String fileSize = FilePathUtil.getSize(path);
        String fileDuration = DateFormatUtil.formatDuration(MediaUtil.getDuration(path));
        String fileDate = DateFormatUtil.formatTime(FilePathUtil.getLastModified(path), "yyyy年MM月dd日 HH:mm");
        String fileType = FilePathUtil.getExtension(path);
        tvName.setText(fileName);
        tvSize.setText(fileSize);
        tvLocation.setSelected(true);
        tvLocation.setText(path);
        tvDate.setText(fileDate);
        tvFormat.setText(fileType);
        tvDuration.setText(fileDuration);
    }

    /**
     * Leaves edit mode: empties mSelBeans, restores the ivEdit icon and clears the selected flag
     * on every loaded item, so the next edit session starts with nothing ticked. A null or empty
     * adapter list skips the loop.
     */
    final void cancelManager() {
        mSelBeans.clear();
        mDataBinding.ivEdit.setImageResource(R.drawable.axuanze2);
        mAudioAdapter.editMode = false;
        mAudioAdapter.notifyDataSetChanged();
        if (!ListProgressUtil.isNullOrEmpty(mAudioAdapter.getData())) {
            for (SelBean data : mAudioAdapter.getData()) {
                if (data.isSelected()) {
                    data.setSelected(false);
                }
            }
        }
        mAudioAdapter.notifyDataSetChanged();
    }

    /**
     * Enters edit mode, and the icon change shows that the next ivEdit tap deletes. Selections are
     * not reset here because cancelManager already cleared them when the previous session ended.
     */
    private void clickManager() {
        mDataBinding.ivEdit.setImageResource(R.drawable.ashanchuhu);
        mAudioAdapter.editMode = true;

        mAudioAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes off the main thread and resets the screen only after the loop finishes. getUri reads
     * the adapter's current items, which still hold the old list because the reload starts only in
     * accept.
     */
    private void deleteSelDoc() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                for (int i = 0; i < mSelBeans.size(); i++) {
                    mContext.getContentResolver().delete(getUri(mSelBeans.get(i)), null, null);
                }

                // The emitted value only signals that the loop has finished.
                emitter.onNext("");
            }

            @Override
            public void accept(String s) {
                // leave edit mode and reload the list once the deletion has settled
                new Handler().postDelayed(() -> {
                    dismissDialog();
                    cancelManager();
                    getAudioData();
                }, 1000);
            }
        });
    }

    /**
     * Reloads the list: shows a loading dialog, fetches audio in the background, then in accept
     * dismisses the dialog after 500 ms and switches between the list and the ivNotData view.
     */
    final void getAudioData() {
        showDialog(getString(R.string.loading));
        mAllBeans.clear();
        RxUtil.create(new RxUtil.Callback<List<AudioBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
                emitter.onNext(MediaLoader.loadAudio());
            }

            @Override
            public void accept(List<AudioBean> audioList) {
                dismissDialog(500L);
                // A null result and an empty result both show the empty view.
                if (audioList == null || audioList.size() == 0) {
                    mDataBinding.rvList.setVisibility(View.GONE);
                    mDataBinding.ivNotData.setVisibility(View.VISIBLE);
                } else {
                    for (AudioBean adioBean : audioList) {
                        mAllBeans.add(adioBean.getPath());
                    }
                    mDataBinding.rvList.setVisibility(View.VISIBLE);
                    mDataBinding.ivNotData.setVisibility(View.GONE);
                }
                // The adapter receives the result even when it is null or empty, so items from an
                // earlier load are replaced after everything has been deleted.
                if (mAudioAdapter != null) {
                    mAudioAdapter.setNewInstance(audioList);
                }
            }
        });

    }

    /**
     * Maps a file path back to the content uri stored on the matching loaded AudioBean. The loop
     * does not stop at the first match, so if two items share a path, the uri of the later one is
     * used.
     */
    private Uri getUri(String realPath) {
        Uri uri = null;
        String stringUri = "";
        List<AudioBean> data = mAudioAdapter.getData();
        for (AudioBean img : data) {
            if (img.getPath().equals(realPath)) {
                stringUri = img.getUri();
            }
        }
        uri = Uri.parse(stringUri);
        return uri;
    }

    /**
     * Deletion starts only from the dialog's confirm callback.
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
        getAudioData();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        getStatusBarDark(true);
        // The lists are created here; getAudioData clears mAllBeans, so the list must exist before
        // the first load.
        mAllBeans = new ArrayList<>();
        mSelBeans = new ArrayList<>();
        mDataBinding.tvBack.setOnClickListener(this);

        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAudioAdapter = new AudioManagerAdapter();
        mDataBinding.rvList.setAdapter(mAudioAdapter);
        // Both row taps and taps on the ivMore child are routed to this activity's callbacks.
        mAudioAdapter.setOnItemClickListener(this);
        mAudioAdapter.addChildClickViewIds(R.id.ivMore);
        mAudioAdapter.setOnItemChildClickListener(this);

        mDataBinding.ivEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that follow the previous one too quickly.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // ivEdit is a two-step button: the first tap enters edit mode, and the next tap asks to
        // delete the selection or, with nothing ticked, shows a hint toast.
        if (id == R.id.ivEdit) {
            if (mAudioAdapter.editMode) {
                if (!ListProgressUtil.isNullOrEmpty(mSelBeans)) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShort(R.string.please_first_choose_tips);
                }
            } else {
                clickManager();
            }
        } else if (id == R.id.tvBack) {
            // Back while editing only leaves edit mode; a second back closes the screen.
            if (mAudioAdapter.editMode) {
                cancelManager();
            } else {
                onBackPressed();
            }
        } else super.onClick(v);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_manager;
    }

    /**
     * In edit mode a tap toggles the item. For example, tapping A adds A's path to mSelBeans;
     * tapping A again clears its flag and removes every equal path, which leaves the list empty,
     * so ivEdit would show the hint. Outside edit mode the ivMore icon opens the info popup and
     * any other tap plays the file in VideoDetailActivity.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (mAudioAdapter.editMode) {
            if (mAudioAdapter.getItem(position).isSelected()) {
                mAudioAdapter.getItem(position).setSelected(false);

                // An Iterator is used so that entries can be removed during the scan.
                Iterator<String> iterator = mSelBeans.iterator();
                while (iterator.hasNext()) {
                    String string = iterator.next();
                    if (mAudioAdapter.getItem(position).getPath().equals(string)) {
                        iterator.remove();
                    }
                }
            } else {
                mAudioAdapter.getItem(position).setSelected(true);
                mSelBeans.add(mAudioAdapter.getItem(position).getPath());
            }
            mAudioAdapter.notifyDataSetChanged();
        } else {
            if (view.getId() == R.id.ivMore) {
                ImageView ivInfo = (ImageView) view;
                showInfoDialog(mAudioAdapter.getItem(position).getPath(), ivInfo);
            } else {
                VideoDetailActivity.start(mContext, mAudioAdapter.getItem(position).getPath());
            }
        }
    }
}
