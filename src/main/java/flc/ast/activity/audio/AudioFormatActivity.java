/*
 * Lets the user trim one audio file and save the trimmed range in a chosen format. The path
 * arrives as the "path" extra, and initView starts playback at once. Player callbacks drive the
 * spinning disc and the TrackView playhead, while TrackView drags seek the player. The format
 * popup only changes suffixName; saving first clips the TrackView range into a temp file under
 * /tmpFolder in a background step, then converts that file to MyWork/<name><suffix>. onDestroy
 * deletes the tmpFolder directory under the storage root.
 */
package flc.ast.activity.audio;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAudioFormatBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.view.TrackView;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Random;

import launcher.ActivityLauncher;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;
import util.StorageUtil2;

import popup.EasyPopup;

/**
 * Registers itself as the player's listener, so onPlayChange and onUpdatePlayTime below receive
 * the player's state and position.
 */
public class AudioFormatActivity extends BaseAc<ActivityAudioFormatBinding> implements IAudioPlayer.IListener {
    public IAudioPlayer mAudioPlayer;
    private String mAudioPath; //音频文件路径
    /**
     * Set true on the first onUpdatePlayTime, so the TrackView duration is taken only from the
     * first reported duration.
     */
    private boolean isInitTrackViewDuration = false;
    /**
     * Extension appended to the saved file, leading dot included; starts as .mp3 and is replaced
     * by the popup choices.
     */
    private String suffixName = ".mp3";

    private ObjectAnimator objectAnimator;

    /**
     * Format popup, built on the first tap of tvTargetFormat and reused on later taps.
     */
    private EasyPopup mCirclePop;
    /**
     * The four option labels, fetched from the popup each time it opens; clearFormat needs them,
     * and it is only called from their own listeners.
     */
    private TextView tvMp3;
    private TextView tvWav;
    private TextView tvAac;
    private TextView tvFlac;

    /**
     * Base name of the saved file without extension; set from the source file name and replaced by
     * the rename dialog.
     */
    private String mAudioName;

    ProgressDialog mProgressDialog;

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are dropped before any case runs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivPlay:
                clickPlayPause();
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvName:
                showNameDialog();
                break;
            case R.id.tvTargetFormat:
                // The first open builds the popup from layout_format_style with outside-tap
                // dismissal and a 0.4 background dim; later opens reapply the same settings on the
                // existing instance.
                if (mCirclePop == null) {
                    EasyPopup popup = new EasyPopup();
                    popup.context = this;
                    popup.contentView = null;
                    //加载布局
                    popup.layoutId = R.layout.layout_format_style;
                    popup.focusAndOutsideEnable = true;
                    popup.backgroundDimEnable = true;
                    popup.dimValue = 0.4F;
                    popup.apply();
                    mCirclePop = popup;
                } else {
                    mCirclePop.focusAndOutsideEnable = true;
                    mCirclePop.backgroundDimEnable = true;
                    mCirclePop.dimValue = 0.4F;
                    mCirclePop.apply();
                }

                // Views and listeners are looked up and set again on every open. Each listener
                // dismisses the popup, whitens all options, highlights the picked one and updates
                // suffixName and the label.
                tvMp3 = (TextView) mCirclePop.findViewById(R.id.tvMp3);
                tvWav = (TextView) mCirclePop.findViewById(R.id.tvWav);
                tvAac = (TextView) mCirclePop.findViewById(R.id.tvAac);
                tvFlac = (TextView) mCirclePop.findViewById(R.id.tvFlac);

                tvMp3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCirclePop.dismiss();
                        clearFormat();
                        tvMp3.setTextColor(Color.parseColor("#585CFF"));
                        suffixName = ".mp3";
                        // The label is the target_format_text1 string followed by the suffix, e.g.
                        // that text plus ".mp3".
                        mDataBinding.tvTargetFormat.setText(getString(R.string.target_format_text1) + suffixName);
                    }
                });
                tvWav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCirclePop.dismiss();
                        clearFormat();
                        tvWav.setTextColor(Color.parseColor("#585CFF"));
                        suffixName = ".wav";
                        mDataBinding.tvTargetFormat.setText(getString(R.string.target_format_text1) + suffixName);
                    }
                });
                tvAac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCirclePop.dismiss();
                        clearFormat();
                        tvAac.setTextColor(Color.parseColor("#585CFF"));
                        suffixName = ".aac";
                        mDataBinding.tvTargetFormat.setText(getString(R.string.target_format_text1) + suffixName);
                    }
                });
                tvFlac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCirclePop.dismiss();
                        clearFormat();
                        tvFlac.setTextColor(Color.parseColor("#585CFF"));
                        suffixName = ".flac";
                        mDataBinding.tvTargetFormat.setText(getString(R.string.target_format_text1) + suffixName);
                    }
                });
                mCirclePop.showAtAnchorView(mDataBinding.tvTargetFormat, 2, 0, 0, 0);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Resets all four options to white so that only the next selection stays highlighted.
     */
    private void clearFormat() {
        tvMp3.setTextColor(Color.parseColor("#ffffff"));
        tvWav.setTextColor(Color.parseColor("#ffffff"));
        tvAac.setTextColor(Color.parseColor("#ffffff"));
        tvFlac.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Does nothing before initView creates the player; otherwise toggles between pause and resume.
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
     * Runs from ivSave via onClickCallback. The work has two stages: the background step clips the
     * source to the TrackView range into a temp file, and accept then converts that temp file to
     * the chosen format.
     */
    private void clickStartConvert() {
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();
        // The bar gets a random value from 0 to 59 rather than real progress; onProgress below
        // ignores the editor's reports.
        mProgressDialog.sbProgress.setProgress(new Random().nextInt(60));
        // The temp clip keeps the source's extension, so the clip step doesn't change format;
        // conversion happens only in the second stage.
        String outputPath = FileUtil.generateFilePath("/tmpFolder", "." + FilePathUtil.getExtension(mAudioPath));
        // Final file goes to MyWork under the storage root, e.g. mAudioName "song" with ".flac"
        // gives .../MyWork/song.flac.
        String targetPath = StorageUtil2.getRootPath() + "/MyWork/" + mAudioName + suffixName;
        RxUtil.create(new ConvertCallback(outputPath, targetPath) {
            @Override
            public void accept(Boolean aBoolean) {
                // true means the clip was written to outputPath; the converter then reads it and
                // writes targetPath, reporting to AudioFormatEditorListener.
                if (aBoolean) {
                    EpEditor.audioFormatConvert(outputPath, targetPath, new AudioFormatEditorListener(this));
                } else {
                    // Reached after onFailure, which has already dismissed the dialog; the toast
                    // tells the user the clip failed.
                    mProgressDialog.dismiss();
                    ToastUtils.showShort(R.string.clips_failure);
                }
            }

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                EpAudio epAudio = new EpAudio(mAudioPath);
                // TrackView times are milliseconds and EpAudio takes seconds. Example: start 2500
                // and end 10000 give clip(2.5, 7.5).
                float startTime = mDataBinding.trackView.getStartTime() / 1000f;
                float endTime = mDataBinding.trackView.getEndTime() / 1000f;
                float dur = endTime - startTime;
                // A start placed after the end would give a negative length, so it is clamped to
                // 0.
                if (dur < 0) dur = 0;
                epAudio.clip(startTime, dur);
                EpEditor.audioExec(epAudio, outputPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // Results are sent with onNext only; the emitter is not completed here.
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailure() {
                        mProgressDialog.dismiss();
                        emitter.onNext(false);
                    }

                    @Override
                    public void onProgress(float v) {

                    }
                });


            }
        });
    }


    /**
     * The conversion callback, handed to AudioFormatEditorListener with its screen: outputPath is
     * the temporary clip, targetPath the converted file in MyWork.
     */
    abstract class ConvertCallback implements RxUtil.Callback<Boolean> {
        final AudioFormatActivity activity = AudioFormatActivity.this;
        final String outputPath;
        final String targetPath;

        /**
         * Both paths are fixed when the save starts, so a later popup choice or rename doesn't
         * change a save already running.
         */
        ConvertCallback(String outputPath, String targetPath) {
            this.outputPath = outputPath;
            this.targetPath = targetPath;
        }
    }

    /**
     * 修改音频名称
     */
    private void showNameDialog() {
        // Renaming changes only the base name. The label keeps the source extension while the
        // saved file uses suffixName, so renaming "a.wav" to "b" shows b.wav but saves b.mp3 by
        // default.
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String renameStr) {
                renameDialog.dismiss();
                mAudioName = renameStr;
                mDataBinding.tvName.setText(mAudioName + "." + FilePathUtil.getExtension(mAudioPath));
            }
        });
        renameDialog.show();
    }


    /**
     * Opens this screen with the audio path under the "path" extra, which initView reads back.
     */
    public static void start(Context context, String audioPath) {
        ActivityLauncher.start(context, AudioFormatActivity.class, "path", audioPath);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_format;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mAudioPath = getIntent().getStringExtra("path");
        mAudioName = FilePathUtil.getNameWithoutExtension(mAudioPath);
        mDataBinding.tvName.setText(FilePathUtil.getFileName(mAudioPath));

        mDataBinding.tvName.setOnClickListener(this);
        mDataBinding.tvName.setSelected(true);
        // Disc spin: one full turn every 3000 ms, repeated without end; it is started, paused and
        // resumed only from onPlayChange.
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0f, 360f);//属性动画
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mProgressDialog = new ProgressDialog(mContext);
        mAudioPlayer = new AudioPlayerImpl();
        // Playback starts as soon as the screen is built; the listener set next feeds the animator
        // and the TrackView.
        mAudioPlayer.play(mAudioPath);
        mAudioPlayer.setListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivPlay.setOnClickListener(this);
        mDataBinding.tvTargetFormat.setOnClickListener(this);

        // Every handle move seeks and resumes, so audio plays from the moved point; moving the end
        // handle plays from the end point.
        mDataBinding.trackView.setListener(new TrackView.TrackListener() {
            @Override
            public void onRangeChanged(long start, long end) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) start);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onStartChanged(long start) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) start);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onEndChanged(long end) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) end);
                    mAudioPlayer.resume();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Shows the source extension as the original format, e.g. origin_format_text followed by
        // mp3.
        mDataBinding.tvOriginFormat.setText(getString(R.string.origin_format_text) +
                FilePathUtil.getExtension(mAudioPath));
    }


    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            clickStartConvert();
        }
    }

    @Override
    public void onDestroy() {
        // Stops playback and the animator, closes the dialog, then removes the temp clips.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        FilePathUtil.delete(StorageUtil2.getRootPath() + "/tmpFolder");
    }

    @Override
    public void onPause() {
        // Playback follows the screen's visibility: paused here, resumed in onResume.
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }


    @Override
    public void onPlayChange(boolean playing) {
        if (playing) {
            // resume() only continues a paused animator and start() only begins one not yet
            // started, so the disc keeps its angle across pauses.
            if (objectAnimator.isPaused()) {
                objectAnimator.resume();
            } else if (!objectAnimator.isStarted()) {
                objectAnimator.start();
            }
            mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
        } else {
            objectAnimator.pause();
            mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
        }
    }

    @Override
    public void onUpdatePlayTime(int cur, int duration) {
        // Later updates skip this branch and only move the playhead.
        if (!isInitTrackViewDuration) {
            isInitTrackViewDuration = true;
            mDataBinding.trackView.setDuration(duration);
        }
        mDataBinding.trackView.setPlayTime(cur);
    }
}
