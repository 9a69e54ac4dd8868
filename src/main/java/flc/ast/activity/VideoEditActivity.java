/*
 * Plays the video from the "path" extra on loop while two horizontal lists pick a filter and a
 * music, then builds an ffmpeg command from those picks and runs it through EpEditor under a
 * progress dialog. mFilterPosition and mMusicPosition index the parallel arrays below; they are
 * read when the lists are rebuilt and when save builds the command. The filter and music icons
 * switch which list is visible. On success the output opens in VideoPreviewActivity and this
 * screen closes.
 */
package flc.ast.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.MusicAdapter;
import flc.ast.adapter.VideoFilterAdapter;
import flc.ast.bean.MusicBean;
import flc.ast.bean.VideoFilterBean;
import flc.ast.databinding.ActivityVideoEditBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.MediaUtil;

import util.StorageUtil2;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Puts a filter and a background music on the video under "path" and saves the result into
 * MyWork, then opens it in the preview. Music "none" keeps the video's own sound; a chosen music
 * replaces it, looped over the whole video.
 */
public class VideoEditActivity extends BaseAc<ActivityVideoEditBinding> {
    /** The ffmpeg video filter of each filter item; the first is the original picture. */
    private static final String[] FILTERS = {"", "hue=s=0", "noise=c0s=60:allf=t", "median=radius=3",
            "curves=preset=vintage", "curves=preset=cross_process", "edgedetect=mode=colormix:high=0.2",
            "curves=preset=strong_contrast", "curves=preset=darker", "curves=preset=lighter"};
    /**
     * FILTERS, FILTER_ICONS and FILTER_NAMES are parallel: setFilterList loops to FILTERS.length
     * and indexes the other two with the same i, so all three must keep the same length and order.
     */
    private static final int[] FILTER_ICONS = {R.drawable.ic_pmu_filter_default, R.drawable.ic_pmu_filter_gray,
            R.drawable.ic_pmu_filter_snow, R.drawable.ic_pmu_filter_kuwahara, R.drawable.ic_pmu_filter_l1,
            R.drawable.ic_pmu_filter_l2, R.drawable.ic_pmu_filter_cameo, R.drawable.ic_pmu_filter_l3,
            R.drawable.ic_pmu_filter_l5, R.drawable.ic_pmu_filter_l4};
    private static final int[] FILTER_NAMES = {R.string.filter_1, R.string.filter_2, R.string.filter_3,
            R.string.filter_4, R.string.filter_5, R.string.filter_6, R.string.filter_7, R.string.filter_8,
            R.string.filter_9, R.string.filter_10};
    /** Raw id 0 is "no music". */
    private static final int[] MUSIC_RAWS = {0, R.raw.music1, R.raw.music2, R.raw.music3, R.raw.music4,
            R.raw.music5, R.raw.music6, R.raw.music7, R.raw.music8, R.raw.music9};
    private static final int[] MUSIC_ICONS = {R.drawable.aayy10, R.drawable.aayy1, R.drawable.aayy2,
            R.drawable.aayy3, R.drawable.aayy4, R.drawable.aayy5, R.drawable.aayy6, R.drawable.aayy7,
            R.drawable.aayy8, R.drawable.aayy9};
    /**
     * MUSIC_ICONS and MUSIC_NAMES run parallel to MUSIC_RAWS, which sets the loop bound in
     * setMusicList, so the three must stay the same length and order.
     */
    private static final int[] MUSIC_NAMES = {R.string.music_1, R.string.music_2, R.string.music_3,
            R.string.music_4, R.string.music_5, R.string.music_6, R.string.music_7, R.string.music_8,
            R.string.music_9, R.string.music_10};

    /**
     * Path from the launching intent; both the player and the ffmpeg input read it.
     */
    private String mVideoPath;
    private VideoFilterAdapter mFilterAdapter;
    private MusicAdapter mMusicAdapter;
    /**
     * Both start at 0, the plain picture and no music. They only change through taps on lists
     * built from the arrays, so they stay within the array bounds.
     */
    private int mFilterPosition;
    private int mMusicPosition;

    public static void start(Context context, String path) {
        ActivityLauncher.start(context, VideoEditActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_edit;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mVideoPath = getIntent().getStringExtra("path");
        mDataBinding.videoPlayer.setUp(mVideoPath, true, "");
        mDataBinding.videoPlayer.getBackButton().setVisibility(View.GONE);
        mDataBinding.videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        // The player shows the untouched source; the chosen filter and music take effect only in
        // the saved file.
        mDataBinding.videoPlayer.setLooping(true);
        mDataBinding.videoPlayer.startPlayLogic();

        mFilterAdapter = new VideoFilterAdapter();
        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvFilter.setAdapter(mFilterAdapter);
        // Both lists report to this activity, and onItemClickCallback tells them apart by adapter.
        mFilterAdapter.setOnItemClickListener(this);
        mMusicAdapter = new MusicAdapter();
        mDataBinding.rvMusic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvMusic.setAdapter(mMusicAdapter);
        mMusicAdapter.setOnItemClickListener(this);

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivFilter.setOnClickListener(this);
        mDataBinding.ivMusic.setOnClickListener(this);
        // Starts in the same state that onClick sets for the filter icon.
        mDataBinding.ivFilter.setSelected(true);
    }

    @Override
    public void initData() {
        // Neither position has been set yet, so both lists first mark item 0.
        setFilterList();
        setMusicList();
    }

    // The beans are fixed once made, so a new choice rebuilds the list.
    private void setFilterList() {
        List<VideoFilterBean> list = new ArrayList<>();
        for (int i = 0; i < FILTERS.length; i++) {
            list.add(new VideoFilterBean(FILTER_ICONS[i], getString(FILTER_NAMES[i]), i == mFilterPosition));
        }
        mFilterAdapter.setList(list);
    }

    private void setMusicList() {
        List<MusicBean> list = new ArrayList<>();
        for (int i = 0; i < MUSIC_RAWS.length; i++) {
            list.add(new MusicBean(MUSIC_ICONS[i], getString(MUSIC_NAMES[i]), i == mMusicPosition));
        }
        mMusicAdapter.setList(list);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Any adapter other than the filter list is taken as the music list, since only these two
        // adapters register this listener.
        if (adapter == mFilterAdapter) {
            mFilterPosition = position;
            setFilterList();
        } else {
            mMusicPosition = position;
            setMusicList();
        }
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivFilter:
            case R.id.ivMusic:
                // One branch serves both icons: the tapped icon is selected and its list shown,
                // and the other icon and list are turned off.
                boolean filter = v.getId() == R.id.ivFilter;
                mDataBinding.ivFilter.setSelected(filter);
                mDataBinding.ivMusic.setSelected(!filter);
                mDataBinding.rvFilter.setVisibility(filter ? View.VISIBLE : View.GONE);
                mDataBinding.rvMusic.setVisibility(filter ? View.GONE : View.VISIBLE);
                break;
            default:
                // Other ids, ivSave among them, go to the base class; save itself is called from
                // onClickCallback.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            save();
        }
    }

    private void save() {
        // A millisecond timestamp names each output, so successive saves get distinct files.
        String outPath = StorageUtil2.getRootPath() + "/MyWork/" + System.currentTimeMillis() + ".mp4";
        // Even sides, which the H.264 encoder needs.
        String filter = FILTERS[mFilterPosition] + (FILTERS[mFilterPosition].isEmpty() ? "" : ",")
                + "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        List<String> cmd = new ArrayList<>(Arrays.asList("-i", mVideoPath));
        int musicRaw = MUSIC_RAWS[mMusicPosition];
        if (musicRaw != 0) {
            // The raw music is copied out to a file so ffmpeg can read it by path. The name
            // depends only on the position, so the same music always goes to the same cache path.
            String musicPath = getCacheDir() + "/music_" + mMusicPosition + ".mp3";
            ResourceUtils.copyFileFromRaw(musicRaw, musicPath);
            // -stream_loop -1 repeats the music input endlessly and must come before that input's
            // -i. The -shortest added below then ends the output together with the video.
            cmd.addAll(Arrays.asList("-stream_loop", "-1", "-i", musicPath));
        }
        // -vf applies the chain built above. For example, position 1 gives "hue=s=0,scale=..." and
        // position 0 gives only the scale, which turns a 1081x721 video into 1080x720. Only the
        // first video stream of input 0 is kept.
        cmd.addAll(Arrays.asList("-vf", filter, "-map", "0:v:0"));
        // With music, the first audio stream of the looped music replaces the video's sound.
        // Without music, "0:a?" keeps the video's own audio, and the ? lets a silent video pass
        // without an error.
        cmd.addAll(musicRaw != 0 ? Arrays.asList("-map", "1:a:0", "-shortest") : Arrays.asList("-map", "0:a?"));
        // The video is encoded as H.264 in yuv420p and the audio as AAC, written to outPath, which
        // must be the last argument.
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", outPath));
        // The dialog starts at 0% and onProgress rewrites its text. Progress is treated as a 0 to
        // 1 fraction, so 0.42 shows 42%.
        showDialog(getString(R.string.video_edit_saving) + "0%");
        EpEditor.execCmd(cmd, MediaUtil.getDuration(mVideoPath) * 1000, new OnEditorListener() {
            @Override
            public void onSuccess() {
                dismissDialog();
                // The new file opens in the preview and this editor finishes, so back does not
                // return here.
                VideoPreviewActivity.start(mContext, outPath);
                finish();
            }

            @Override
            public void onFailure() {
                dismissDialog();
                // On failure the dialog closes but the screen stays open with the current choices,
                // ready for another try.
                ToastUtils.showShort(R.string.video_edit_failure);
            }

            @Override
            public void onProgress(float progress) {
                showDialog(getString(R.string.video_edit_saving) + Math.round(progress * 100) + "%");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused, resumed and released together with the activity.
        mDataBinding.videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDataBinding.videoPlayer.onVideoResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataBinding.videoPlayer.release();
    }
}
