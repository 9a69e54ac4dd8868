/*
 * Lets the user pick pictures or videos from device albums in a grid, keeps the chosen paths in an
 * ordered list shown in a horizontal strip, and on confirm passes them to a next screen chosen by
 * the mode number given at launch. start packs the media type, mode and maximum count into the
 * intent, and initView reads them back and wires both adapters. initData then loads albums in the
 * background and fills the grid. mSelList is the shared state: grid taps add or remove paths, the
 * strip's delete buttons remove them, and the confirm label and strip visibility are refreshed
 * from its size. Mode 13 builds a PDF here, behind a progress dialog, instead of opening another
 * screen.
 */
package flc.ast.activity;

import app.util.ListProgressUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.pdf.lib.model.IPdfCreateListener;
import com.stark.pdf.lib.model.PdfUtil;
import com.stark.picselect.entity.SelectMediaEntity;

import cylxx.bbxh.kiet.R;

import album.AlbumLoader;

import flc.ast.BaseAc;
import flc.ast.activity.change.ChangeResultActivity;
import flc.ast.activity.change.VideoFormatActivity;
import flc.ast.activity.other.MadePosterActivity;
import flc.ast.activity.other.MusicAlbumActivity;
import flc.ast.activity.other.PicPuzzleActivity;
import flc.ast.activity.other.PicSpecialEffectsActivity;
import flc.ast.activity.tool.WaterMarkActivity;
import flc.ast.adapter.AlbumAdapter;
import flc.ast.adapter.AlbumChildAdapter;
import flc.ast.databinding.ActivityChooseAlbumBinding;
import flc.ast.dialog.ProgressDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import stark.common.basic.constant.ThemeMode;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import util.DateFormatUtil;

public class ChooseAlbumActivity extends BaseAc<ActivityChooseAlbumBinding> {

    /**
     * Grid of every loaded media item; each entity's checked flag mirrors whether its path is in
     * mSelList.
     */
    private AlbumAdapter mAlbumAdapter;
    /**
     * Horizontal strip that shows the selected paths, with a delete button on each item.
     */
    private AlbumChildAdapter mAlbumChildAdapter;
    private ProgressDialog mTransferDialog;
    /**
     * Paths in the order they were picked; every target screen that takes one file uses element 0,
     * the first pick.
     */
    private List<String> mSelList;

    private boolean mVideoType;
    private int mEnterClassify;
    /**
     * Upper bound on mSelList's size; the intent default of -1 makes the size check refuse every
     * pick.
     */
    private int mMaxSelNum;

    /**
     * Converts the selected images to a PDF, showing a 0–100 progress bar, then opens the result
     * screen on success or leaves on failure.
     */
    private void img2Pdf() {
        mTransferDialog.title = getString(R.string.transfer_ing_text);
        mTransferDialog.show();
        mTransferDialog.sbProgress.setMax(100);
        mTransferDialog.sbProgress.setProgress(0);
        Random random = new Random();
        // Name is the current time to the minute plus "_" and a random 0–999, e.g.
        // "202401011230_417", so two conversions in the same minute rarely collide.
        String fileName = DateFormatUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmm") + "_" + random.nextInt(1000);
        PdfUtil.img2Pdf(mSelList, fileName, new IPdfCreateListener() {

            @Override
            public void onStart() {
                // The PDF call reports only start and end, so the bar jumps to a random 0–50 to
                // show that work has begun.
                int process = new Random().nextInt(51);
                mTransferDialog.sbProgress.setProgress(process);
            }

            @Override
            public void onEnd(boolean b, String outPath) {
                if (b) {
                    mTransferDialog.sbProgress.setProgress(100);
                    // Holding the full bar for 800 ms lets it be seen before the dialog closes and
                    // the result screen opens.
                    mTransferDialog.sbProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTransferDialog.dismiss();
                            ChangeResultActivity.start(mContext, false, fileName, outPath, null);
                        }
                    }, 800);
                } else {
                    ToastUtils.showShort(R.string.change_failure_text);
                    mTransferDialog.dismiss();
                    onBackPressed();
                }

            }
        });
    }

    /**
     * Routes the selection by mEnterClassify; an unlisted mode does nothing. Only onClickCallback
     * calls this, after checking that mSelList has items, so get(0) has an element.
     */
    private void chooseFile2Detail() {
        switch (mEnterClassify) {
            case 9:
                // Modes 9, 10 and 11 need at least two pictures; with one, only a toast is shown
                // and the picker stays open.
                if (mSelList.size() > 1) {
                    PicPuzzleActivity.start(mContext, mSelList);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.least_choose_two_pic_tips);
                }
                break;
            case 10:
                if (mSelList.size() > 1) {
                    // The cast holds because initView creates mSelList as an ArrayList.
                    MadePosterActivity.start(this, ThemeMode.LIGHT, (ArrayList<String>) mSelList);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.least_choose_two_pic_tips);
                }
                break;
            case 11:
                if (mSelList.size() > 1) {
                    MusicAlbumActivity.start(mContext, mSelList);
                } else {
                    ToastUtils.showShort(R.string.least_choose_two_pic_tips);
                }
                break;
            case 12:
                PicSpecialEffectsActivity.start(mContext, mSelList.get(0));
                break;
            case 13:
                img2Pdf();
                break;
            case 14:
                VideoFormatActivity.start(mContext, mSelList.get(0));
                onBackPressed();
                break;
            case 15:
                WaterMarkActivity.start(mContext, mSelList.get(0));
                break;
            case 1:
                VideoEditActivity.start(mContext, mSelList.get(0));
                break;
            case 2:
                PhotoEditActivity.start(mContext, mSelList.get(0));
                break;
        }
    }

    /**
     * Shows a loading dialog, loads albums off the main thread, then fills the grid. It uses
     * mAlbumAdapter, so initView must have run first.
     */
    private void getData() {
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // media type passed to the loader: 2 for videos, 1 for pictures
                if (mVideoType) {
                    // The title TextView can only be changed on the UI thread, so the change is
                    // posted from the background callback.
                    runOnUiThread(() -> mDataBinding.tvTitle.setText(R.string.video_choose_text));
                    emitter.onNext(AlbumLoader.loadAlbums(mContext, 2));
                } else {
                    runOnUiThread(() -> mDataBinding.tvTitle.setText(R.string.pic_selector_text));
                    emitter.onNext(AlbumLoader.loadAlbums(mContext, 1));
                }
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                // A null or empty result hides the grid and shows the empty view; the list is
                // still passed to the adapter.
                if (list == null || list.size() == 0) {
                    mDataBinding.rvAlbum.setVisibility(View.GONE);
                    mDataBinding.noDataView.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.rvAlbum.setVisibility(View.VISIBLE);
                    mDataBinding.noDataView.setVisibility(View.GONE);
                }
                mAlbumAdapter.setList(list);
                dismissDialog(800L);
            }
        });
    }

    /**
     * Starts the picker. mVideoType picks videos over pictures, cls is the mode that
     * chooseFile2Detail switches on, and maxSelCount caps the selection.
     */
    public static void start(Context context, boolean mVideoType, int cls, int maxSelCount) {
        Intent intent = IntentUtil.getIntent(context, ChooseAlbumActivity.class);
        intent.putExtra("type", mVideoType);
        intent.putExtra("mode", cls);
        intent.putExtra("count", maxSelCount);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        // Reads the launch extras first, because the adapters' showDuration flags and later size
        // checks depend on them.
        getStatusBarDark(true);
        mVideoType = getIntent().getBooleanExtra("type", false);
        mEnterClassify = getIntent().getIntExtra("mode", -1);
        mMaxSelNum = getIntent().getIntExtra("count", -1);

        mTransferDialog = new ProgressDialog(mContext);

        mDataBinding.tvTitle.setOnClickListener(this);
        mSelList = new ArrayList<>();

        mDataBinding.rvAlbum.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAlbumAdapter = new AlbumAdapter();
        mAlbumAdapter.showDuration = mVideoType;
        mDataBinding.rvAlbum.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(this);

        mDataBinding.rvSelected.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAlbumChildAdapter = new AlbumChildAdapter();
        mAlbumChildAdapter.showDuration = mVideoType;
        mDataBinding.rvSelected.setAdapter(mAlbumChildAdapter);
        mAlbumChildAdapter.addChildClickViewIds(R.id.ivDelete);
        mAlbumChildAdapter.setOnItemChildClickListener(this);
        // The strip starts with the empty selection list, and later changes reapply the same list.
        mAlbumChildAdapter.setList(mSelList);
        mDataBinding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any handling.
        if (FastClickUtil.isFastClick()) return;
        // The title doubles as the back control.
        if (v.getId() == R.id.tvTitle) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // Confirm with nothing selected only shows a toast.
        if (id == R.id.tvConfirm) {
            if (!ListProgressUtil.isNullOrEmpty(mSelList)) {
                chooseFile2Detail();
            } else {
                ToastUtils.showShort(R.string.not_choose_tips);
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_choose_album;
    }


    @Override
    public void onItemClickCallback(@androidx.annotation.NonNull BaseQuickAdapter<?, ?> adapter, @androidx.annotation.NonNull View view, int position) {
        if (adapter instanceof AlbumAdapter) {
            // A checked item is unchecked, and every copy of its path is removed from mSelList.
            if (mAlbumAdapter.getItem(position).isChecked()) {
                mAlbumAdapter.getItem(position).setChecked(false);
                Iterator<String> it = mSelList.iterator();
                while (it.hasNext()) {
                    String cur = it.next();
                    if (mAlbumAdapter.getItem(position).getPath().equals(cur)) {
                        it.remove();
                    }
                }
                mAlbumAdapter.notifyDataSetChanged();
                mAlbumChildAdapter.setList(mSelList);
                mAlbumChildAdapter.notifyDataSetChanged();
                // The confirm label is rebuilt as left text + count + right text, e.g. "…3…" after
                // three picks.
                mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
            } else {
                // The limit is checked before the add, so with a maximum of 3 the fourth pick is
                // refused with a toast naming the limit.
                if (mSelList.size() >= mMaxSelNum) {
                    ToastUtils.showShort(getString(R.string.only_choose_left_text) + mMaxSelNum + getString(R.string.choose_right_text));
                } else {
                    mAlbumAdapter.getItem(position).setChecked(true);
                    mSelList.add(mAlbumAdapter.getItem(position).getPath());
                    mAlbumAdapter.notifyDataSetChanged();
                    mAlbumChildAdapter.setList(mSelList);
                    mAlbumChildAdapter.notifyDataSetChanged();
                    mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
                }
            }
            // The strip area is shown only while at least one path is selected.
            mDataBinding.selectedLayout.setVisibility(mSelList.size() != 0 ? View.VISIBLE : View.GONE);
        } else if (adapter instanceof AlbumChildAdapter) {
            if (view.getId() == R.id.ivDelete) {
                // Finds the checked grid entity whose path matches the tapped strip item, so both
                // views drop the same file.
                for (SelectMediaEntity entity : mAlbumAdapter.getData()) {
                    if (entity.isChecked()) {
                        if ((mAlbumChildAdapter.getItem(position).equals(entity.getPath()))) {
                            entity.setChecked(false);
                            if (!mSelList.isEmpty()) {
                                mSelList.remove(entity.getPath());
                            }
                            if (!mAlbumChildAdapter.getData().isEmpty()) {
                                mAlbumChildAdapter.remove(position);
                            }
                            mAlbumChildAdapter.notifyItemChanged(position);
                            break;
                        }
                    }
                }
                // The whole grid is redrawn so the cleared check mark shows, then the strip area
                // and label are updated from the new count.
                mAlbumAdapter.notifyDataSetChanged();
                mDataBinding.selectedLayout.setVisibility(mSelList.size() != 0 ? View.VISIBLE : View.GONE);
                mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
            }

        }
    }
}
