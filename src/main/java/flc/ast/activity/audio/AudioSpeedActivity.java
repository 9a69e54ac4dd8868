/*
 * Plays one audio file and lets the user change its speed and pitch, pick a clip range on the
 * track view and rename the result before saving. The path comes in as the "path" extra set by
 * start, and initView builds the player, rotation animator, progress dialog and listeners. mSpeed
 * and mPitch are shared by the seek bars, the plus and minus buttons and the player. The track
 * view's start and end times choose the range. Saving runs EpEditor on these values in the
 * background, then opens the preview and closes this screen.
 */
package flc.ast.activity.audio;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import app.util.BaseNameUtil;
import app.util.ListProgressUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAudioSpeedBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.view.TrackView;

import io.reactivex.rxjava3.core.ObservableEmitter;

import launcher.ActivityLauncher;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;
import util.StorageUtil2;

/**
 * 音频-调速
 */
public class AudioSpeedActivity extends BaseAc<ActivityAudioSpeedBinding> implements IAudioPlayer.IListener {

    private ObjectAnimator objectAnimator;
    private String mAudioPath;
    /**
     * Name shown in tvName and used as the output file name under MyWork. It starts as the source
     * file name and is replaced by the rename dialog.
     */
    private String mAudioName;
    public IAudioPlayer mAudioPlayer;
    private float mSpeed = 1.0f; // 调速 [0.5, 2.0]
    private float mPitch = 1.0f; // 音调 [0.1, 2]
    private ProgressDialog mProgressDialog;
    /**
     * Set on the first play-time update, so the track view receives its duration only once.
     */
    private boolean isInitTrackViewDuration = false;

    public static void start(Context context, String path) {
        ActivityLauncher.start(context, AudioSpeedActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_speed;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mAudioPath = getIntent().getStringExtra("path");

        // Spins ivRotate one full turn every 3000 ms, repeating forever. It is started or paused
        // only from onPlayChange, so it follows the player's state.
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0f, 360f);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        mProgressDialog = new ProgressDialog(mContext);

        mAudioName = FilePathUtil.getFileName(mAudioPath);
        mDataBinding.tvName.setText(mAudioName);
        mDataBinding.tvName.setSelected(true);
        mDataBinding.tvName.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(this);
        mAudioPlayer = new AudioPlayerImpl();
        // Playback starts at once. After the listener is set, onPlayChange and onUpdatePlayTime
        // drive the play icon, the animator and the track view.
        mAudioPlayer.play(mAudioPath);
        mAudioPlayer.setListener(this);
        updateSpeedTxtValue();
        updatePitchTxtValue();
        mDataBinding.ivPlay.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivMinus1.setOnClickListener(this);
        mDataBinding.ivPlus1.setOnClickListener(this);
        mDataBinding.ivMinus2.setOnClickListener(this);
        mDataBinding.ivPlus2.setOnClickListener(this);
        //调速
        mDataBinding.sbSpeed.setMax(15);
        // A maximum of 15 gives one slider position per button step: (2.0 - 0.5) / 0.1 = 15
        // intervals. The conversion both ways is done by the Low variants of ListProgressUtil.
        mDataBinding.sbSpeed.setProgress(ListProgressUtil.valueToProgressLow(mSpeed));
        mDataBinding.sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Skips changes made by setProgress in initView and in the plus and minus
                // handlers, which set the value and the player themselves.
                if (!fromUser) return;
                mSpeed = ListProgressUtil.progressToValueLow(i);
                updateSpeedTxtValue();
                if (mAudioPlayer != null) {
                    mAudioPlayer.setSpeed(mSpeed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //音调
        mDataBinding.sbTone.setMax(19);
        // A maximum of 19 gives one position per pitch step: (2.0 - 0.1) / 0.1 = 19 intervals.
        mDataBinding.sbTone.setProgress(ListProgressUtil.valueToProgress(mPitch));
        mDataBinding.sbTone.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (!fromUser) return;
                mPitch = ListProgressUtil.progressToValue(i);
                updatePitchTxtValue();
                if (mAudioPlayer != null) {
                    mAudioPlayer.setPitch(mPitch);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Every change of the range, start or end seeks the player to the reported time, cast to
        // int, and resumes playback, so the new position is heard at once.
        mDataBinding.trackView.setListener(new TrackView.TrackListener() {
            @Override
            public void onRangeChanged(long currentTime, long curTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) currentTime);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onStartChanged(long currentTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) currentTime);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onEndChanged(long currentTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) currentTime);
                    mAudioPlayer.resume();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen.
        if (resultCode != RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Drops clicks that come too soon after the previous one.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvName:
                showNameDialog();
                break;
            case R.id.ivPlay:
                clickPlayPause();
                break;
            case R.id.ivMinus1:
                clickSpeedMinusPlus(true);
                break;
            case R.id.ivPlus1:
                clickSpeedMinusPlus(false);
                break;
            case R.id.ivMinus2:
                clickPitchMinusPlus(true);
                break;
            case R.id.ivPlus2:
                clickPitchMinusPlus(false);
                break;
            // ivSave has no case here, so its click goes to super.onClick. Saving starts only from
            // onClickCallback.
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 点击播放暂停
     */
    private void clickPlayPause() {
        if (mAudioPlayer == null) return;
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        } else {
            mAudioPlayer.resume();
        }
    }

    /**
     * 点击音调加减
     *
     * @param isMinus 是否是减
     */
    private void clickPitchMinusPlus(boolean isMinus) {
        int flag = isMinus ? -1 : 1;
        // Steps by 0.1 and clamps to [0.1, 2.0]. For example, plus at 2.0 gives 2.1, which is cut
        // back to 2.0. The seek bar is then moved in code, and its listener ignores that change.
        mPitch += flag * 0.1f;
        if (mPitch < 0.1f) {
            mPitch = 0.1f;
        }
        if (mPitch > 2.0f) {
            mPitch = 2.0f;
        }
        updatePitchTxtValue();
        mDataBinding.sbTone.setProgress(ListProgressUtil.valueToProgress(mPitch));
        if (mAudioPlayer != null) {
            mAudioPlayer.setPitch(mPitch);
        }

    }

    /**
     * 点击调速加减
     *
     * @param isMinus 是否是减
     */
    private void clickSpeedMinusPlus(boolean isMinus) {
        int flag = isMinus ? -1 : 1;
        // Steps by 0.1 and clamps to [0.5, 2.0]. For example, minus at 0.5 gives 0.4, which is
        // raised back to 0.5.
        mSpeed += flag * 0.1f;
        if (mSpeed < 0.5f) {
            mSpeed = 0.5f;
        }
        if (mSpeed > 2.0f) {
            mSpeed = 2.0f;
        }
        updateSpeedTxtValue();
        mDataBinding.sbSpeed.setProgress(ListProgressUtil.valueToProgressLow(mSpeed));
        if (mAudioPlayer != null) {
            mAudioPlayer.setSpeed(mSpeed);
        }
    }

    /**
     * 更新调速文本值
     */
    private void updateSpeedTxtValue() {
        // Shows one decimal, so 1.5 appears as "x1.5". String.format uses the default locale, so
        // the decimal separator can differ between devices.
        mDataBinding.tvSpeedValue.setText(new StringBuilder("x").append(String.format("%.1f", mSpeed)).toString());
    }

    /**
     * 更新音调文本值
     */
    private void updatePitchTxtValue() {
        mDataBinding.tvToneValue.setText(new StringBuilder("x").append(String.format("%.1f", mPitch)).toString());
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            executeTransform();
        }
    }

    private void showNameDialog() {
        RenameDialog dialog = new RenameDialog(mContext);
        dialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String name) {
                dialog.dismiss();
                // The typed name is joined with "." and the extension of the source path.
                mAudioName = BaseNameUtil.concat(name, ".").append(FilePathUtil.getFileExtension(mAudioPath)).toString();
                mDataBinding.tvName.setText(mAudioName);
            }
        });
        dialog.show();
    }

    private void executeTransform() {
        // Output goes into MyWork under the storage root, using mAudioName: the source name, or
        // the name set in the rename dialog.
        String savePath = StorageUtil2.getRootPath() + "/MyWork/" + mAudioName;
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();

        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                EpAudio albumAudio = new EpAudio(mAudioPath);
                albumAudio.setPitch(mPitch);
                albumAudio.setTempo(mSpeed);
                // 裁剪
                float start = mDataBinding.trackView.getStartTime() / 1000f;
                float duration = mDataBinding.trackView.getEndTime() / 1000f - start;
                if (duration < 0) {
                    duration = 0f;
                }
                albumAudio.clip(start, duration);
                // Each outcome dismisses the progress dialog, then reports true or false through
                // the emitter for accept.
                EpEditor.audioExec(albumAudio, savePath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        mProgressDialog.dismiss();
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailure() {
                        mProgressDialog.dismiss();
                        emitter.onNext(false);
                    }

                    @Override
                    public void onProgress(float progress) {
                        // Scales the reported progress by 100 and rounds it, so 0.456 becomes 46
                        // on the dialog's bar.
                        int pProgress = Math.round(progress * 100);
                        mProgressDialog.sbProgress.setProgress(pProgress);
                    }
                });
            }

            @Override
            public void accept(Boolean aBoolean) {
                // On success the preview opens on the saved file and this screen closes. On
                // failure a toast is shown and the user stays here.
                if (aBoolean) {
                    AudioPreviewActivity.start(AudioSpeedActivity.this, savePath);
                    onBackPressed();
                } else {
                    ToastUtils.showShort(R.string.audio_change_audio_failure_text);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes on every return to the foreground, even if the user had paused playback before
        // leaving.
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            // Stops the player, cancels the endless animator and closes the dialog, so none of
            // them outlives the activity.
            mAudioPlayer.stop();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPlayChange(boolean isPlaying) {
        // Swaps the play icon and runs or pauses the spinning disc to match the player's state.
        if (isPlaying) {
            mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
            resumeOrStart(objectAnimator);
        } else {
            mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
            objectAnimator.pause();
        }
    }

    @Override
    public void onUpdatePlayTime(int currTime, int duration) {
        // The first update supplies the full duration to the track view. Later updates only move
        // the play position.
        if (!isInitTrackViewDuration) {
            isInitTrackViewDuration = true;
            mDataBinding.trackView.setDuration(duration);
        }
        mDataBinding.trackView.setPlayTime(currTime);
    }
}
