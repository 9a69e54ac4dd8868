/*
 * Turns a list of picture paths into a slideshow video with music, a transition style and a
 * filter, previewed live on a GLTextureView through a PhotoMoviePresenter. initView creates the
 * presenter, the three horizontal option lists and their adapters. initData then fills the lists,
 * marks the current choices and gives the presenter the first music track, transition and
 * pictures, so it depends on initView having run. Tapping an item in a list moves the selection
 * flag and pushes the new choice to the presenter, while the filter, music and transition buttons
 * switch which list is visible. Saving exports the video, copies it into MyWork and opens a video
 * preview.
 */
package flc.ast.activity.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.photomovie.PhotoMovieFactory;
import com.stark.photomovie.render.GLMovieRenderer;
import com.stark.photomovie.render.GLTextureView;
import com.stark.pmu.MovieView;
import com.stark.pmu.PhotoMoviePresenter;
import com.stark.pmu.bean.FilterItem;
import com.stark.pmu.bean.FilterType;

import cylxx.bbxh.kiet.R;

import model.MusicItem;
import model.TransitionItem;

import flc.ast.BaseAc;
import flc.ast.activity.VideoPreviewActivity;
import flc.ast.adapter.MusicAdapter1;
import flc.ast.adapter.MusicFilterAdapter;
import flc.ast.adapter.TransitionAdapter;
import flc.ast.databinding.ActivityMusicAlbumBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;
import util.StorageUtil2;

public class MusicAlbumActivity extends BaseAc<ActivityMusicAlbumBinding> implements MovieView {
    /**
     * Created in initView and released in onDestroy; every option change and the export go through
     * it.
     */
    private PhotoMoviePresenter mMoviePresenter;
    /**
     * Raw paths from the launch intent's "path" extra; mPathList is a copy of it that is handed to
     * the presenter.
     */
    private List<String> mSelectPictureLists;

    private List<String> mPathList;
    /**
     * Index of the selected entry in each list. Each click handler clears the flag at the old
     * index before setting the new one, so one item per list is marked.
     */
    private int mTransitionPosition;
    private int sMusicPosition;
    private int mFilterPosition = 0;

    private TransitionAdapter mTransitionAdapter;
    private List<TransitionItem> mTransitionBeanList;

    private MusicFilterAdapter mFilterAdapter;
    private List<FilterItem> mFilterBeanList;

    private MusicAdapter1 mMusicAdapter;
    private List<MusicItem> mMusicBeanList;

    /**
     * Rebuilds the ten filter entries, each pairing an icon, a label and a FilterType, then marks
     * the entry at mFilterPosition and hands the list to the adapter; mFilterPosition must be
     * within 0..9 or get throws.
     */
    private void getFilterData() {
        mFilterBeanList.clear();
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_default, getString(R.string.filter_1), FilterType.NONE));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_gray, getString(R.string.filter_2), FilterType.GRAY));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_snow, getString(R.string.filter_3), FilterType.SNOW));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_kuwahara, getString(R.string.filter_4), FilterType.KUWAHARA));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_l1, getString(R.string.filter_5), FilterType.LUT1));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_l2, getString(R.string.filter_6), FilterType.LUT2));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_cameo, getString(R.string.filter_7), FilterType.CAMEO));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_l3, getString(R.string.filter_8), FilterType.LUT3));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_l5, getString(R.string.filter_9), FilterType.LUT5));
        mFilterBeanList.add(new FilterItem(R.drawable.ic_pmu_filter_l4, getString(R.string.filter_10), FilterType.LUT4));
        mFilterBeanList.get(mFilterPosition).setSelected(true);
        mFilterAdapter.setList(mFilterBeanList);
    }

    /**
     * Ten music entries, the first with rawId 0 and created selected, the rest pointing at raw
     * tracks; rawId later becomes the last segment of an android.resource URI, so entry 0 yields a
     * URI ending in /0.
     */
    private void getMusicData() {
        mMusicBeanList.clear();
        mMusicBeanList.add(new MusicItem(0, R.drawable.aayy10, getString(R.string.music_1), true));
        mMusicBeanList.add(new MusicItem(R.raw.music1, R.drawable.aayy1, getString(R.string.music_2), false));
        mMusicBeanList.add(new MusicItem(R.raw.music2, R.drawable.aayy2, getString(R.string.music_3), false));
        mMusicBeanList.add(new MusicItem(R.raw.music3, R.drawable.aayy3, getString(R.string.music_4), false));
        mMusicBeanList.add(new MusicItem(R.raw.music4, R.drawable.aayy4, getString(R.string.music_5), false));
        mMusicBeanList.add(new MusicItem(R.raw.music5, R.drawable.aayy5, getString(R.string.music_6), false));
        mMusicBeanList.add(new MusicItem(R.raw.music6, R.drawable.aayy6, getString(R.string.music_7), false));
        mMusicBeanList.add(new MusicItem(R.raw.music7, R.drawable.aayy7, getString(R.string.music_8), false));
        mMusicBeanList.add(new MusicItem(R.raw.music8, R.drawable.aayy8, getString(R.string.music_9), false));
        mMusicBeanList.add(new MusicItem(R.raw.music9, R.drawable.aayy9, getString(R.string.music_10), false));
        mMusicBeanList.get(sMusicPosition).selected = true;
        mMusicAdapter.setList(mMusicBeanList);
    }

    /**
     * Five transitions, each bound to a PhotoMovieType; the first starts selected, and the entry
     * at mTransitionPosition is also marked.
     */
    private void getTransferData() {
        mTransitionBeanList.clear();
        mTransitionBeanList.add(new TransitionItem(R.drawable.change_selector, getString(R.string.transfer_1), PhotoMovieFactory.PhotoMovieType.SCALE_TRANS, true));
        mTransitionBeanList.add(new TransitionItem(R.drawable.window_selector, getString(R.string.transfer_2), PhotoMovieFactory.PhotoMovieType.WINDOW, false));
        mTransitionBeanList.add(new TransitionItem(R.drawable.over_lay_selector, getString(R.string.transfer_3), PhotoMovieFactory.PhotoMovieType.GRADIENT, false));
        mTransitionBeanList.add(new TransitionItem(R.drawable.up_low_selector, getString(R.string.transfer_4), PhotoMovieFactory.PhotoMovieType.VERTICAL_TRANS, false));
        mTransitionBeanList.add(new TransitionItem(R.drawable.left_right_selector, getString(R.string.transfer_5), PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS, false));
        mTransitionBeanList.get(mTransitionPosition).selected = true;
        mTransitionAdapter.setList(mTransitionBeanList);
    }

    @Override
    public void initData() {

        // The lists must be filled before the lookups below, which read the selected music and
        // transition from them.
        getFilterData();
        getMusicData();
        getTransferData();

        String uri = "android.resource://" + getPackageName() + "/";
        uri += mMusicAdapter.getItem(sMusicPosition).rawId;
        Uri MUSIC_URI = Uri.parse(uri);

        mMoviePresenter.setMusicUri(MUSIC_URI);

        TransitionItem transitionItem = mTransitionBeanList.get(mTransitionPosition);
        mMoviePresenter.setTransition(transitionItem.type);

        mMoviePresenter.setPictures(mPathList);
        // Highlights the filter button as the opening tab.
        mDataBinding.ivFilter.setSelected(true);
    }

    /**
     * One listener serves all three adapters and tells them apart by type; any adapter that is
     * neither a TransitionAdapter nor a MusicFilterAdapter is treated as the music list.
     */
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof TransitionAdapter) {
            mTransitionAdapter.getItem(mTransitionPosition).selected = false;
            mTransitionAdapter.getItem(position).selected = true;
            mTransitionPosition = position;
            // A full refresh redraws both the old and the new item so their selected states
            // update.
            mTransitionAdapter.notifyDataSetChanged();
            TransitionItem transitionItem = mTransitionAdapter.getItem(position);
            PhotoMovieFactory.PhotoMovieType type = transitionItem.type;
            mMoviePresenter.setTransition(type);
        } else if (adapter instanceof MusicFilterAdapter) {
            mFilterAdapter.getItem(mFilterPosition).setSelected(false);
            mFilterAdapter.getItem(position).setSelected(true);
            mFilterPosition = position;
            mFilterAdapter.notifyDataSetChanged();
            FilterItem item = mFilterAdapter.getItem(position);
            // The filter reaches the preview only when the presenter already has a renderer;
            // otherwise only the list selection moves.
            if (item != null) {
                GLMovieRenderer movieRenderer = mMoviePresenter.movieRenderer;
                if (movieRenderer != null) {
                    movieRenderer.setMovieFilter(item.initFilter());
                }
            }
        } else {
            mMusicAdapter.getItem(sMusicPosition).selected = false;
            mMusicAdapter.getItem(position).selected = true;
            sMusicPosition = position;
            mMusicAdapter.notifyDataSetChanged();
            Uri MUSIC_URI = Uri.parse("android.resource://" + getPackageName() + "/" + mMusicAdapter.getItem(position).rawId);
            setMusic(MUSIC_URI);
        }
    }

    /**
     * Resets all three tab buttons and hides all three lists, so each onClick case can then show
     * just one.
     */
    private void clearSelector() {
        mDataBinding.ivMusic.setSelected(false);
        mDataBinding.ivFilter.setSelected(false);
        mDataBinding.ivTransfer.setSelected(false);
        mDataBinding.rvMusic.setVisibility(View.GONE);
        mDataBinding.rvFilter.setVisibility(View.GONE);
        mDataBinding.rvTransition.setVisibility(View.GONE);
    }

    /**
     * The cast requires an ArrayList; any other List implementation throws ClassCastException
     * here.
     */
    public static void start( Context context, List<String> imageList) {
        Intent intent = IntentUtil.getIntent(context, MusicAlbumActivity.class);
        intent.putStringArrayListExtra("path", (ArrayList<String>) imageList);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public GLTextureView getGLTextureView() {
        return mDataBinding.glTextureView;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);

        // Selections restart at the first entry each time the view is built, and mFilterPosition
        // keeps its field default of 0.
        sMusicPosition = 0;
        mTransitionPosition = 0;

        //获取要展示的图片列表
        mSelectPictureLists = getIntent().getStringArrayListExtra("path");

        // The presenter is created only when absent, but it is attached to this view on every
        // call.
        if (null == mMoviePresenter) {
            mMoviePresenter = new PhotoMoviePresenter(mContext, this);
        }
        mMoviePresenter.attach(this);

        mPathList = new ArrayList<>();
        // The "path" extra is required, because this loop iterates it directly.
        for (String sendBean : mSelectPictureLists) {
            mPathList.add(sendBean);
        }

        mTransitionBeanList = new ArrayList<>();
        mFilterBeanList = new ArrayList<>();
        mMusicBeanList = new ArrayList<>();

        mTransitionAdapter = new TransitionAdapter();
        mFilterAdapter = new MusicFilterAdapter();
        mMusicAdapter = new MusicAdapter1();

        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvFilter.setAdapter(mFilterAdapter);
        mDataBinding.rvMusic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvMusic.setAdapter(mMusicAdapter);
        mDataBinding.rvTransition.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvTransition.setAdapter(mTransitionAdapter);

        mTransitionAdapter.setOnItemClickListener(this);
        mFilterAdapter.setOnItemClickListener(this);
        mMusicAdapter.setOnItemClickListener(this);

        mDataBinding.ivFilter.setOnClickListener(this);
        mDataBinding.ivMusic.setOnClickListener(this);
        mDataBinding.ivTransfer.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);

        mDataBinding.ivFilter.setOnClickListener(this);
        mDataBinding.ivTransfer.setOnClickListener(this);
        mDataBinding.ivMusic.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        // viewGroup holds the list to reveal; it stays null for back and for any other id, so
        // nothing is shown for them.
        ViewGroup viewGroup = null;
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.ivFilter:
                clearSelector();
                mDataBinding.tvTitle.setText(getString(R.string.filter_text));
                mDataBinding.ivFilter.setSelected(true);
                viewGroup = mDataBinding.rvFilter;
                break;
            case R.id.ivMusic:
                clearSelector();
                mDataBinding.tvTitle.setText(getString(R.string.music_text));
                mDataBinding.ivMusic.setSelected(true);
                viewGroup = mDataBinding.rvMusic;
                break;
            case R.id.ivTransfer:
                clearSelector();
                mDataBinding.tvTitle.setText(getString(R.string.cartoon_text));
                mDataBinding.ivTransfer.setSelected(true);
                viewGroup = mDataBinding.rvTransition;
                break;
            default:
                super.onClick(v);
                break;

        }
        if (null != viewGroup) {
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivSave) {
            // onStart and onProgress reuse the same dialog to show status and percentage; onEnd
            // treats msg as the exported file's path when the export succeeds.
            mMoviePresenter.saveVideo(new PhotoMoviePresenter.SaveCallback() {
                @Override
                public void onStart() {
                    showDialog(getString(R.string.music_video_made_text));
                }

                @Override
                public void onProgress(int progress) {
                    showDialog(getString(R.string.made_music_video_text) + progress + "%");
                }

                @Override
                public void onEnd(boolean isSuccess, String msg) {
                    dismissDialog();
                    if (isSuccess) {
                        // The export is copied into MyWork under the storage root with its file
                        // name kept, and the preview opens on the copy.
                        String saveVideoPath = StorageUtil2.getRootPath() + "/MyWork/" + FilePathUtil.getFileName(msg);
                        FilePathUtil.copyFile(msg, saveVideoPath);
                        VideoPreviewActivity.start(mContext, saveVideoPath);
                    } else {
                        ToastUtils.showShort(R.string.error_music_save_failure);
                    }
                }
            });
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_music_album;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView when the screen is destroyed.
        if (null != mMoviePresenter) {
            mMoviePresenter.release();
            mSelectPictureLists = null;
        }
    }

    @Override
    public void onPreparedError() {
        ToastUtils.showShort(R.string.error_music_hint);
        dismissDialog();
    }

    @Override
    public void onPreparedPhoto(int viewWidth, int viewHeight) {
        dismissDialog();
    }

    @Override
    public void onPreparingPhoto(float progress) {
        // progress is scaled by 100 and rounded, e.g. 0.456 shows 46%.
        showDialog(getString(R.string.loadding_pic) + Math.round(progress * 100) + "%");
    }

    /**
     * 设置背景音乐
     *
     * @param musicUri 音乐uri
     */
    public void setMusic(Uri musicUri) {
        // A null uri is ignored, and no loading dialog is shown.
        if (null == musicUri) {
            return;
        }
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // After the music is set in the background, the current transition type is
                // reapplied on the result side, and only then is the dialog dismissed.
                mMoviePresenter.setTransition(mMoviePresenter.transitionType);
                dismissDialog();
            }

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                mMoviePresenter.setMusicUri(musicUri);
                emitter.onNext(true);
            }
        });
    }

}
