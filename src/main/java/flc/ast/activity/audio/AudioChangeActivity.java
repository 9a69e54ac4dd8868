/*
 * Takes an audio path passed in the launching intent, converts it to WAV unless it already is one,
 * and plays the result with a rotating disc animation and a TrackView timeline. initView must run
 * before initData, because convert2Wav reads mVoicePath and mAudioPlayer, which initView sets. The
 * converted path, the display name and the optional vocal path are shared state read by the rename
 * and save steps. Saving copies the chosen file into MyWork and opens AudioPreviewActivity. If the
 * preview returns anything but OK, this screen closes as well.
 */
package flc.ast.activity.audio;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import app.util.BaseNameUtil;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.TabAdapter1;
import flc.ast.databinding.ActivityAudioChangeBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.dialog.RenameDialog;
import flc.ast.fragment.audio.ChangeVoiceFragment;
import flc.ast.view.TrackView;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;
import util.FragmentSwitcher;
import util.StorageUtil2;

import launcher.ActivityLauncher;

public class AudioChangeActivity extends BaseAc<ActivityAudioChangeBinding> {

    /**
     * Request code checked in onActivityResult; a matching result other than OK makes this screen
     * back out too.
     */
    public static final int REQ_PREVIEW_CODE = 1;
    private String mVoicePath;
    /**
     * The WAV being played: either the input file itself or a path generated under "/tmpFolder"
     * that the converter writes to.
     */
    public String mOriginalPath;
    private TabAdapter1 mTabAdapter;
    private List<Fragment> mFragmentList;
    public AudioPlayerImpl mAudioPlayer;
    private ChangeVoiceFragment mChangeVoiceFragment;
    /**
     * When non-empty, saveAudio copies this file instead of mOriginalPath.
     */
    public String mVocalSoundPath;// 人声文件的路径
    private String mAudioName;// 音频名称
    public float mSpeed = 1;// 语速
    public float mPitch = 1;// 音调
    private ProgressDialog mProgressDialog;
    private ObjectAnimator objectAnimator;

    /**
     * Makes sure the TrackView duration is set only from the first play-time update; later updates
     * only move the play position.
     */
    private boolean isInitTrackViewDuration = false;

    /**
     * The path goes in under the "path" extra, which initView reads back into mVoicePath.
     */
    public static void start(Context context, String voiceRecoderVoicePath) {
        ActivityLauncher.launch(context, AudioChangeActivity.class, "path", voiceRecoderVoicePath);
    }

    @Override
    public void initData() {
        // Shows 0% before conversion begins; onProgress replaces the text as the converter reports
        // progress.
        showDialog(getString(R.string.convert_loading, 0, "%"));
        convert2Wav();
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        // One full turn every 3 s, repeating forever. Play resumes it, pause pauses it and
        // onDestroy cancels it.
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0, 360);
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // 传入的录音路径
        mVoicePath = getIntent().getStringExtra("path");

        mProgressDialog = new ProgressDialog(mContext);
        mDataBinding.tvBack.setOnClickListener(this);

        // fragment
        mFragmentList = new ArrayList<>();
        mChangeVoiceFragment = new ChangeVoiceFragment();
        mFragmentList.add(mChangeVoiceFragment);
        // The list holds a single fragment, shown at index 0.
        FragmentSwitcher.attach(getSupportFragmentManager(), mFragmentList, R.id.flContainer, 0);
        // 标签的选择适配器
        mDataBinding.rvTab.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mTabAdapter = new TabAdapter1();
        mDataBinding.rvTab.setAdapter(mTabAdapter);
        mTabAdapter.setOnItemClickListener(this);
        // Tab titles come from a string array; a tap stores the selected position and asks
        // FragmentSwitcher to show the fragment at that index.
        mTabAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.voice_title)));
        mDataBinding.ivPlay.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        // mAudioName is set only by convert2Wav or a rename, so the label is filled in again once
        // conversion finishes.
        mDataBinding.tvName.setText(mAudioName);
        mDataBinding.tvName.setSelected(true);
        mDataBinding.tvName.setOnClickListener(this);

        mAudioPlayer = new AudioPlayerImpl();
        mAudioPlayer.setListener(new IAudioPlayer.IListener() {
            @Override
            public void onPlayChange(boolean isPlaying) {
                if (isPlaying) {
                    mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
                    resumeOrStart(objectAnimator);
                } else {
                    // Skips the icon change once the activity is finishing, but still pauses the
                    // animator.
                    if (!isFinishing())
                        mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
                    objectAnimator.pause();
                }
            }

            @Override
            public void onUpdatePlayTime(int playTime, int duration) {
                if (!isInitTrackViewDuration) {
                    isInitTrackViewDuration = true;
                    mDataBinding.trackView.setDuration(duration);
                }
                mDataBinding.trackView.setPlayTime(playTime);
            }
        });
        // Each handle callback seeks to the reported millisecond position, cast from long to int,
        // then resumes playback.
        mDataBinding.trackView.setListener(new TrackView.TrackListener() {
            @Override
            public void onRangeChanged(long showStart, long showEnd) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) showStart);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onStartChanged(long currentDuration) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) currentDuration);
                    mAudioPlayer.resume();
                }
            }

            @Override
            public void onEndChanged(long currentDuration) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.seekTo((int) currentDuration);
                    mAudioPlayer.resume();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PREVIEW_CODE) {
            // A cancelled or otherwise non-OK preview result leaves this screen as well.
            if (resultCode != AudioPreviewActivity.RESULT_OK) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too close after the previous one are dropped.
        if (FastClickUtil.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.ivPlay) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.resume();
            }
        } else if (id == R.id.tvName) {
            showNameDialog();
        } else if (id == R.id.tvBack) {
            this.onBackPressed();
        } else {
            // Other views, ivSave included, are passed to the base class; saving is handled in
            // onClickCallback.
            super.onClick(view);
        }
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivSave) {
            saveAudio();
        }
    }


    @Override
    public int onCreate() {
        return R.layout.activity_audio_change;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped before the temporary folder holding any converted WAV is deleted.
        mAudioPlayer.stop();
        if (mProgressDialog != null) mProgressDialog.dismiss();
        // Removes the working folder under the storage root, which holds converted files such as
        // mOriginalPath for non-WAV input.
        FilePathUtil.deleteFile(StorageUtil2.getRootPath() + "/tmpFolder");
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof TabAdapter1) {
            // The adapter reads selectedPosition to mark the chosen tab, and a full refresh
            // redraws every tab.
            mTabAdapter.selectedPosition = position;
            mTabAdapter.notifyDataSetChanged();
            FragmentSwitcher.select(position, mFragmentList);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; the user resumes it with
        // ivPlay.
        mAudioPlayer.pause();
    }

    /**
     * 转换成 wav 格式
     */
    private void convert2Wav() {
        // 首先需要检查输入的格式。 如果已经是wav格式, 就不用转了
        String extension = FilePathUtil.getExtension(mVoicePath);
        // A wav input is used as it is, with the same steps as onSuccess below.
        if (extension.equalsIgnoreCase("wav")) {
            mOriginalPath = mVoicePath;
            mAudioPlayer.play(mOriginalPath);
            mAudioName = FilePathUtil.getFileName(mOriginalPath);
            mDataBinding.tvName.setText(mAudioName);
            dismissDialog(800L);
            return;
        }
        // Non-WAV input gets a new WAV path with the AudioFormat.WAV suffix. EpEditor then
        // converts into it and reports the outcome through the listener.
        mOriginalPath = FileUtil.generateFilePath("/tmpFolder", AudioFormat.WAV.getSuffix());

        EpEditor.audioFormatConvert(mVoicePath, mOriginalPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mAudioPlayer.play(mOriginalPath);
                mAudioName = FilePathUtil.getFileName(mOriginalPath);
                mDataBinding.tvName.setText(mAudioName);
                dismissDialog(800L);
            }

            @Override
            public void onFailure() {
                // After a failure mAudioName stays empty, so saveAudio returns without saving.
                dismissDialog(800L);
                ToastUtils.showShort(R.string.convert_fail);
            }

            @Override
            public void onProgress(float progress) {
                // Progress runs from 0 to 1; the label shows it as a whole percent.
                showDialog(getString(R.string.convert_loading, (int) (progress * 100), "%"));
            }

        });
    }

    /**
     * 保存音频
     */
    private void saveAudio() {
        // Saving needs a name, which exists only after a successful conversion, a WAV input or a
        // rename.
        if (TextUtils.isEmpty(mAudioName)) return;
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();
        // Starts the bar at a random value from 0 to 59; it does not follow the copy's real
        // progress.
        mProgressDialog.sbProgress.setProgress(new Random().nextInt(60));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // The target file name is mAudioName as shown, including any name chosen through
                // the rename dialog.
                String recordSavePath = StorageUtil2.getRootPath() + "/MyWork/" + mAudioName;
                FilePathUtil.copyFile(TextUtils.isEmpty(mVocalSoundPath) ? mOriginalPath : mVocalSoundPath, recordSavePath);
                // The saved path goes to accept, which dismisses the dialog and opens the preview
                // on it.
                emitter.onNext(recordSavePath);
            }

            @Override
            public void accept(String path) {
                mProgressDialog.dismiss();
                AudioPreviewActivity.start(AudioChangeActivity.this, path);
            }
        });
    }

    /**
     * 显示名称对话框
     */
    private void showNameDialog() {
        RenameDialog dialog = new RenameDialog(mContext);
        dialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String name) {
                dialog.dismiss();
                // Keeps the extension of the file being played, e.g. entering "demo" while
                // mOriginalPath ends in ".wav" gives "demo.wav".
                mAudioName = BaseNameUtil.concat(name, ".")
                        .append(FilePathUtil.getExtension(mOriginalPath))
                        .toString();
                mDataBinding.tvName.setText(mAudioName);
            }
        });
        dialog.show();
    }
}
