/*
 * Shows the file name from the "path" extra as a title and plays that video on loop, with the
 * player's own back and fullscreen buttons hidden; the back icon closes the screen.
 */
package flc.ast.activity;

import android.content.Context;
import android.view.View;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVideoPreviewBinding;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;

import util.FilePathUtil;

/**
 * Plays a video an editor has just made, under "path", on loop.
 */
public class VideoPreviewActivity extends BaseAc<ActivityVideoPreviewBinding> {

    public static void start(Context context, String path) {
        ActivityLauncher.start(context, VideoPreviewActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        String videoPath = getIntent().getStringExtra("path");
        mDataBinding.tvTitle.setText(FilePathUtil.getFileName(videoPath));
        // Being selected lets the title scroll as a marquee if the layout sets marquee
        // ellipsizing.
        mDataBinding.tvTitle.setSelected(true);
        mDataBinding.videoPlayer.setUp(videoPath, true, "");
        mDataBinding.videoPlayer.getBackButton().setVisibility(View.GONE);
        mDataBinding.videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        mDataBinding.videoPlayer.setLooping(true);
        mDataBinding.videoPlayer.startPlayLogic();
        mDataBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Taps too close to the previous one, as judged by FastClickUtil, are dropped.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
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
