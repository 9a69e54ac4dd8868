/*
 * Lets the user choose a start and end time on an audio file while it plays, then cuts that range
 * into a new file and opens it in AudioPreviewActivity. initView reads the "path" extra, starts
 * playback and registers the listeners. The first onUpdatePlayTime sets the track duration and the
 * end of the range. After that, the track callbacks and the one-second step buttons keep
 * mStartTime, mEndTime, the view h and the time labels in step with each other. Saving goes
 * through onClickCallback to executeCrop, which clips in the background, copies the result into
 * MyWork, launches the preview and closes this screen.
 */
package flc.ast.activity.audio;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;
import VideoHandle.EpMedia;
import VideoHandle.OnEditorListener;

import app.util.BaseNameUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityAudioClipsBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.view.TrackView;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import launcher.ActivityLauncher;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

import util.DateFormatUtil;
import util.FilePathUtil;
import util.StorageUtil2;

/**
 * Implements IAudioPlayer.IListener so the player reports play/pause changes to onPlayChange and
 * position updates to onUpdatePlayTime.
 */
public class AudioClipsActivity extends BaseAc<ActivityAudioClipsBinding> implements IAudioPlayer.IListener {
    /**
     * Created in initView; the lifecycle methods check for null because they can run before it
     * exists.
     */
    public IAudioPlayer mAudioPlayer;

    /**
     * Spins view d from 0 to 360 degrees every 3 seconds with no end; playback state pauses and
     * resumes it.
     */
    private ObjectAnimator objectAnimator;
    private ProgressDialog mProgressDialog;
    //是否已经初始化了时间跨度view的范围
    private boolean isInitTrackViewDuration = false;
    /**
     * Name of the output file: it starts as the source file name, and the rename dialog replaces
     * it while keeping the source extension.
     */
    private String mAudioName;
    private String mOriAudioPath;//原音频路径
    /**
     * Range edges in milliseconds; mEndTime stays 0 until the first onUpdatePlayTime sets it to
     * the full length.
     */
    private long mStartTime = 0;
    private long mEndTime = 0;
    /**
     * Total length in milliseconds, set once by the first player update; the end-step buttons
     * check against it.
     */
    private long mTotalTime = 0;


    /**
     * Only toggles the player; the icon and the animator change in onPlayChange when the player
     * reports the new state.
     */
    private void clickPlayPause() {
        if (mAudioPlayer == null) return;
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        } else {
            mAudioPlayer.resume();
        }
    }

    private void executeCrop() {
        //未设置裁剪范围（从0到总时长）时不处理
        if (mDataBinding.h.getStartTime() == 0 && mDataBinding.h.getEndTime() == mDataBinding.h.getDuration()) {
            ToastUtils.showShort(R.string.ae_set_crop_range);

            return;
        }
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();
        //rxJava，耗时操作放在doBackground中执行，发射onNext后将在accept中执行
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                EpMedia f1 = new EpAudio(mOriAudioPath);
                // EpAudio.clip takes an offset and a duration in seconds, so both edges are
                // divided by 1000: start 5000 ms and end 12500 ms give offset 5.0 and duration
                // 7.5.
                float offsetStart = mDataBinding.h.getStartTime() / 1000f;
                float durationDuration =  mDataBinding.h.getEndTime() / 1000f- offsetStart;
                // Clamps a reversed range to a duration of zero rather than passing a negative
                // length.
                if(durationDuration < 0){
                    durationDuration = 0;
                }
                f1.clip(offsetStart, durationDuration);
                String outputPath = WorkPathUtil.generateAudioFilePathByName(mAudioName);
                List<EpMedia> mAudioFilePaths = new ArrayList<>();
                mAudioFilePaths.add(f1);
                // The concat call runs on a one-item list, which writes just the clipped segment
                // to outputPath and reports through the listener.
                EpEditor.audioConcat(mAudioFilePaths, outputPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        mProgressDialog.dismiss();
                        // Emitting the path hands control to accept; onFailure emits nothing, so
                        // accept does not run there and the partial output file is deleted
                        // instead.
                        emitter.onNext(outputPath);
                    }

                    @Override
                    public void onFailure() {
                        mProgressDialog.dismiss();
                        dismissDialog();
                        ToastUtils.showShort(getString(R.string.handle_failure));
                        FilePathUtil.deleteFile(outputPath);
                    }

                    @Override
                    public void onProgress(float progress) {
                        // Turns the 0–1 fraction into a percentage for the seek bar: 0.456 becomes
                        // 46.
                        int v = Math.round(progress * 100);
                        mProgressDialog.sbProgress.setProgress(v);
                    }
                });
            }

            @Override
            public void accept(String outputPath) {
                // Copies the result into a MyWork folder under the storage root with the same file
                // name, so "…/abc.mp3" becomes root + "/MyWork/abc.mp3".
                String destPath = StorageUtil2.getRootPath() + "/MyWork/" +
                    FilePathUtil.getFileName(outputPath);
                FilePathUtil.copyFile(outputPath, destPath);
                AudioPreviewActivity.start(AudioClipsActivity.this, destPath);
                // Closes this editor after the preview has been launched.
                onBackPressed();
            }
        });
    }

    private void showNameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String content) {
                renameDialog.dismiss();
                // Joins the typed name, a dot and the source file's extension, so the output keeps
                // the original audio format.
                mAudioName = BaseNameUtil.concat(content, ".")
                    .append(FilePathUtil.getFileExtension(mOriAudioPath))
                    .toString();
                mDataBinding.l.setText(mAudioName);
            }
        });
        renameDialog.show();
    }

    /**
     * Passes the file under the "path" key, which initView reads back.
     */
    public static void start(Context cxt, String path) {
        ActivityLauncher.start(cxt, AudioClipsActivity.class, "path", path);
    }

    @NonNull
    public IAudioPlayer createAudioPlayer() {
        return new AudioPlayerImpl();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        // The source file the whole screen works on; the crop and the rename both read it.
        mOriAudioPath = getIntent().getStringExtra("path");
        mAudioName = FilePathUtil.getFileName(mOriAudioPath);
        mDataBinding.l.setText(mAudioName);
        mDataBinding.l.setSelected(true);
        mDataBinding.l.setOnClickListener(this);

        mProgressDialog = new ProgressDialog(mContext);
        // The rotation is built here but only started from onPlayChange.
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.d, "rotation", 0, 360);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mDataBinding.i.setOnClickListener(this);

        mAudioPlayer = createAudioPlayer();
        mAudioPlayer.play(mOriAudioPath);
        mAudioPlayer.setListener(this);
        mDataBinding.c.setOnClickListener(this);
        mDataBinding.g.setOnClickListener(this);
        mDataBinding.f.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        mDataBinding.b.setOnClickListener(this);
        mDataBinding.l.setOnClickListener(this);
        mDataBinding.a.setOnClickListener(this);
        mDataBinding.m.setText("00:00");
        mDataBinding.o.setText("00:00");
        // Each callback seeks the player to the edge that moved and resumes playback, so the user
        // hears from that point, then stores the edge and refreshes the labels; n always shows end
        // minus start.
        mDataBinding.h.setListener(new TrackView.TrackListener() {
            @Override
            public void onEndChanged(long endTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) endTime);
                    mAudioPlayer.resume();
                }
                mEndTime = endTime;
                mDataBinding.k.setText(DateFormatUtil.formatMillis(endTime, "mm:ss"));
                mDataBinding.j.setText(DateFormatUtil.formatMillis(endTime, "mm:ss"));
                // The start is read from h here, not from mStartTime.
                mDataBinding.n.setText(DateFormatUtil.formatMillis(endTime - mDataBinding.h.getStartTime(), "mm:ss"));
            }

            @Override
            public void onStartChanged(long startTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) startTime);
                    mAudioPlayer.resume();
                }
                mStartTime = startTime;
                mDataBinding.o.setText(DateFormatUtil.formatMillis(startTime, "mm:ss"));
                mDataBinding.m.setText(DateFormatUtil.formatMillis(startTime, "mm:ss"));
                mDataBinding.n.setText(DateFormatUtil.formatMillis(mDataBinding.h.getEndTime() - startTime, "mm:ss"));
            }

            @Override
            public void onRangeChanged(long startTime, long endTime) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) startTime);
                    mAudioPlayer.resume();
                }
                mStartTime = startTime;
                mEndTime = endTime;
                mDataBinding.o.setText(DateFormatUtil.formatMillis(startTime, "mm:ss"));
                mDataBinding.m.setText(DateFormatUtil.formatMillis(startTime, "mm:ss"));
                mDataBinding.k.setText(DateFormatUtil.formatMillis(endTime, "mm:ss"));
                mDataBinding.n.setText(DateFormatUtil.formatMillis(endTime - startTime, "mm:ss"));
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes the screen.
        if (resultCode != RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any range step is applied.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Every button step moves an edge by one second.
        long step = 1000;//秒级以上操作，毫秒数为1000
        switch (v.getId()) {
            case R.id.ivPlay:
                clickPlayPause();
                break;
            case R.id.ivEAdd:
                //先判断结束位置是否是原视频总长度，是则无法点击
                if (mEndTime < mTotalTime) {
                    //如果不是，则先判断，是否超出了总时间
                    long curEndTime = mDataBinding.h.getEndTime();
                    // The new end is accepted only while it is strictly below h's duration: with a
                    // duration of 60000 and an end of 59500, the step gives 60500, which is
                    // rejected with a toast.
                    curEndTime = curEndTime + step;
                    if (curEndTime < mDataBinding.h.getDuration()) {
                        mEndTime = curEndTime;
                        mDataBinding.k.setText(DateFormatUtil.formatMillis(curEndTime, "mm:ss"));
                        mDataBinding.j.setText(DateFormatUtil.formatMillis(mEndTime, "mm:ss"));
                        // Pushes the new end into h so the drawn range matches the labels.
                        mDataBinding.h.setmEndTime(curEndTime);
                        mDataBinding.n.setText(DateFormatUtil.formatMillis(mEndTime - mStartTime, "mm:ss"));
                    } else {
                        ToastUtils.showShort(R.string.max_hint);
                    }
                } else {
                    //到达总长度，给出提示
                    ToastUtils.showShort(R.string.max_hint);
                }
                break;
            case R.id.ivEReduce:
                //结束位置需大于开始位置且不超过总长度，否则无法点击
                if (mEndTime > mStartTime && mEndTime <= mTotalTime) {
                    long curEndTime = mEndTime - step;
                    //保证结束时间一定要大于开始时间至少1秒钟
                    if ((curEndTime - mStartTime) > 1 * 1000) {
                        mEndTime = curEndTime;
                        mDataBinding.k.setText(DateFormatUtil.formatMillis(curEndTime, "mm:ss"));
                        mDataBinding.j.setText(DateFormatUtil.formatMillis(mEndTime, "mm:ss"));
                        mDataBinding.h.setmEndTime(curEndTime);
                        mDataBinding.n.setText(DateFormatUtil.formatMillis(mEndTime - mStartTime, "mm:ss"));
                    } else {
                        ToastUtils.showShort(R.string.end_max_hint);
                    }
                } else {
                    ToastUtils.showShort(R.string.min_hint);
                }
                break;
            case R.id.ivSAdd:
                //修改开始时间，开始时不能大于结束时间。
                if (mStartTime < mEndTime) {
                    long curStartTime = mStartTime + step;

                    // The new start must stay below end minus one step: start 3000 and end 5000
                    // give 4000, which is not below 4000, so it is refused.
                    if (curStartTime < mEndTime - step) {
                        mStartTime = curStartTime;
                        mDataBinding.m.setText(DateFormatUtil.formatMillis(curStartTime, "mm:ss"));
                        mDataBinding.o.setText(DateFormatUtil.formatMillis(mStartTime, "mm:ss"));
                        mDataBinding.h.setmStartTime(curStartTime);
                        mDataBinding.n.setText(DateFormatUtil.formatMillis(mEndTime - mStartTime, "mm:ss"));
                    } else {
                        ToastUtils.showShort(R.string.start_time_hint);
                    }

                } else {
                    ToastUtils.showShort(R.string.max_hint);
                }

                break;
            case R.id.ivSReduce:
                //先判断，不能小于0
                if (mStartTime >= (1000) && (mStartTime - step) >= 0) {
                    long curStartTime = mStartTime - step;
                    mStartTime = curStartTime;
                    mDataBinding.m.setText(DateFormatUtil.formatMillis(curStartTime, "mm:ss"));
                    mDataBinding.o.setText(DateFormatUtil.formatMillis(mStartTime, "mm:ss"));
                    mDataBinding.h.setmStartTime(curStartTime);
                    mDataBinding.n.setText(DateFormatUtil.formatMillis(mEndTime - mStartTime, "mm:ss"));
                } else {
                    ToastUtils.showShort(R.string.min_hint);
                }
                break;
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvName:
                showNameDialog();
                break;
            default:
                // Ids not handled above, ivSave among them, go to the base class.
                super.onClick(v);
        }

    }

    @Override
    public void onClickCallback(View v) {
        // Only the save button starts the crop.
        if (v.getId() == R.id.ivSave) {
            executeCrop();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_clips;
    }

    @Override
    public void onDestroy() {
        // Stops playback, cancels the rotation and dismisses the progress dialog so none of them
        // outlive the screen.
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
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAudioPlayer != null) {
            // Pauses audio while the screen is in the background; onResume resumes it.
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onPlayChange(boolean bIsPlaying) {
        if (mDataBinding.c != null) {
            // Swaps the play icon and runs or pauses the rotation to match the state the player
            // reports.
            if (bIsPlaying) {
                mDataBinding.c.setImageResource(R.drawable.abofangz);
                resumeOrStart(objectAnimator);
            } else {
                mDataBinding.c.setImageResource(R.drawable.azantinzhong);
                objectAnimator.pause();
            }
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
    public void onUpdatePlayTime(int curPos, int totalDuration) {
        // The length is known only once the player reports it, so the first update sets h's
        // duration, the end of the range and the total, all to the full length. Later updates only
        // move the play position.
        if (!isInitTrackViewDuration) {
            isInitTrackViewDuration = true;
            mDataBinding.h.setDuration(totalDuration);
            mEndTime = totalDuration;
            mDataBinding.j.setText(DateFormatUtil.formatMillis(totalDuration, "mm:ss"));
            mDataBinding.k.setText(DateFormatUtil.formatMillis(totalDuration, "mm:ss"));
            mTotalTime = totalDuration;
        }
        mDataBinding.h.setPlayTime(curPos);
    }
}
