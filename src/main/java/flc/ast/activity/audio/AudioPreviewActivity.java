/*
 * Plays one audio file, passed as the "path" extra, with a spinning disc, a play/pause button,
 * elapsed and total times, and a progress bar. initView starts playback at once and registers this
 * screen as the player's listener. From then on, onPlayChange toggles the rotation and icon, while
 * onUpdatePlayTime fills in the times and the bar. The player follows the lifecycle: it pauses in
 * onPause, resumes in onResume, and stops in onDestroy, where the animation is also cancelled.
 */
package flc.ast.activity.audio;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;
import flc.ast.databinding.ActivityAudioPreviewBinding;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

import util.DateFormatUtil;
import util.FilePathUtil;

public class AudioPreviewActivity extends BaseAc<ActivityAudioPreviewBinding> implements IAudioPlayer.IListener {

    private String mAudioPath;
    private ObjectAnimator objectAnimator;
    public IAudioPlayer mAudioPlayer;

    /**
     * Opens the preview and finishes the caller unless it is HomeActivity, so Back from the
     * preview skips any other caller.
     */
    public static void start(Activity activity, String path) {
        Intent intent = IntentUtil.getIntent(activity, AudioPreviewActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
        if (!(activity instanceof HomeActivity)) {
            activity.finish();
        }
    }


    @Override
    public int onCreate() {
        return R.layout.activity_audio_preview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.rlEv1Container);
        getStatusBarDark(false);
        mAudioPath = getIntent().getStringExtra("path");
        // Without a path there is nothing to play, so the screen closes before any views or the
        // player are set up.
        if (TextUtils.isEmpty(mAudioPath)) {
            onBackPressed();
            return;
        }
        mDataBinding.tvTitle.setText(FilePathUtil.getFileName(mAudioPath));
        mDataBinding.tvTitle.setSelected(true);
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivPlay.setOnClickListener(this);
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0, 360);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAudioPlayer = createAudioPlayer();
        mAudioPlayer.play(mAudioPath);
        mAudioPlayer.setListener(this);
    }

    /**
     * Factory for the player that initView uses; subclasses can return another IAudioPlayer.
     */
    @NonNull
    public IAudioPlayer createAudioPlayer() {
        return new AudioPlayerImpl();
    }


    private void clickPlayPause() {
        // The player is still null when initView closed early for a missing path.
        if (mAudioPlayer == null) {
            return;
        }
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        } else {
            // Uses resume rather than play because initView already loaded the file.
            mAudioPlayer.resume();
        }
    }

    @Override
    public void onPlayChange(boolean isPlaying) {
        if (mDataBinding.ivPlay != null) {
            if (isPlaying) {
                resumeOrStart(objectAnimator);
                mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
            } else {
                objectAnimator.pause();
                mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
            }
        }
    }

    @Override
    public void onUpdatePlayTime(int curTime, int totalTime) {
        // Both times are shown as minutes and seconds, and the bar's max is reset on every update
        // so its range always matches totalTime.
        mDataBinding.tvStarTime.setText(DateFormatUtil.formatTime(curTime, "mm:ss"));
        mDataBinding.tvEndTime.setText(DateFormatUtil.formatTime(totalTime, "mm:ss"));
        mDataBinding.sbProgress.setMax(totalTime);
        mDataBinding.sbProgress.setProgress(curTime);
    }


    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivPlay:
                clickPlayPause();
                return;
        }
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (objectAnimator != null) {
            // Cancelling stops the infinite rotation so it does not keep running after the screen
            // is gone.
            objectAnimator.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAudioPlayer != null) {
            // Pairs with onPause: playback continues when the screen returns, even if it was
            // paused by hand before leaving.
            mAudioPlayer.resume();
        }
    }

}
