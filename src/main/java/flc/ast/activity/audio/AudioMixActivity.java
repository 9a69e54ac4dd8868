/*
 * Lets the user build a mix from the audio passed in by start plus further picked tracks, preview
 * it and save it. The adapter and mAddList both begin with the incoming path and grow together in
 * onActivityResult. Each addition runs clickAddMix, which mixes every whole file in mAddList into
 * a temp file, stores it in mResultPath and plays it on mCurAudioPlayer. Saving instead mixes each
 * adapter item, clipped to its track view's start and end times, into the MyWork folder under
 * mAudioName. Two players stay apart: mAudioPlayer serves the adapter rows, and mCurAudioPlayer
 * plays the mixed preview, whose play state drives the spinning image and play icon.
 */
package flc.ast.activity.audio;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import adapter.AudioMergeAdapter;

import flc.ast.BaseAc;
import flc.ast.activity.SelectAudioActivity;
import flc.ast.databinding.ActivityAudioMixBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.dialog.RenameDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import launcher.ActivityLauncher;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

import util.FilePathUtil;
import util.StorageUtil2;

public class AudioMixActivity extends BaseAc<ActivityAudioMixBinding> {

    /**
     * Request code for the audio picker; the chosen path comes back to onActivityResult under it.
     */
    private static final int REQ_AUDIO = 1;

    /**
     * A result under this code that is not RESULT_OK closes this screen in onActivityResult.
     */
    public static final int REQ_PREVIEW_CODE = 2;

    private AudioMergeAdapter mAudioMixingAdapter;
    /**
     * Paths for the preview mix, in the order they were added; kept in step with the adapter items
     * but always mixed whole, with no clipping.
     */
    private List<String> mAddList;
    private AudioPlayerImpl mAudioPlayer;//音轨列表播放器
    private AudioPlayerImpl mCurAudioPlayer;//混合播放器
    ProgressDialog mProgressDialog;
    private String mMixPath;//传入音频的路径
    /**
     * Starts as the incoming path and is replaced by each finished preview mix; its suffix also
     * feeds the renamed file name.
     */
    private String mResultPath;//合成后的音频路径
    /**
     * Display and save name; starts as the incoming file's name, and showNameDialog replaces it
     * with the typed text plus the suffix of mResultPath.
     */
    private String mAudioName;
    private ObjectAnimator objectAnimator;

    /**
     * The source audio travels as the "path" extra that initView reads back.
     */
    public static void start(Context context, String path) {
        ActivityLauncher.launch(context, AudioMixActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_mix;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mAddList = new ArrayList<>();
        getStatusBarDark(false);
        mMixPath = getIntent().getStringExtra("path");
        // The incoming track is first in both this list and the adapter, so both counts include
        // it.
        mAddList.add(mMixPath);
        mDataBinding.ivBack.setOnClickListener(this);
        mAudioName = FilePathUtil.getFileName(mMixPath);
        mDataBinding.tvName.setText(mAudioName);
        mDataBinding.tvName.setSelected(true);
        mDataBinding.tvName.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(mContext);
        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0, 360);
        objectAnimator.setDuration(3000);
        // The rotation repeats every 3000 ms until it is paused.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Until a mix finishes, the preview path is the source file itself.
        mResultPath = mMixPath;
        mAudioPlayer = new AudioPlayerImpl();
        mCurAudioPlayer = new AudioPlayerImpl();
        // Only the mix player drives the disc rotation and play icon; the track player gets no
        // listener here.
        mCurAudioPlayer.setListener(new IAudioPlayer.IListener() {
            @Override
            public void onPlayChange(boolean isPlaying) {
                if (isPlaying) {
                    resumeOrStart(objectAnimator);
                    mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
                } else {
                    objectAnimator.pause();
                    mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
                }
            }

            @Override
            public void onUpdatePlayTime(int curTime, int totalTime) {

            }
        });
        mDataBinding.llAdd.setOnClickListener(this);
        mDataBinding.ivPlay.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
        mProgressDialog = new ProgressDialog(mContext);
        mAudioMixingAdapter = new AudioMergeAdapter(mAudioPlayer);
        // The adapter receives both players: the track player through its constructor and the mix
        // player as previewPlayer.
        mAudioMixingAdapter.previewPlayer = mCurAudioPlayer;
        mDataBinding.lvAudio.setAdapter(mAudioMixingAdapter);
        mAudioMixingAdapter.addItem(mMixPath);
    }


    /**
     * Turns an item into a clipped EpAudio by converting the track view's millisecond times to
     * seconds: start 2500 and end 10000 give clip(2.5, 7.5), and an end before the start, such as
     * start 3000 and end 1000, gives a length of 0.
     */
    public EpAudio createEpAudio(@NonNull AudioMergeAdapter.AudioItem item) {
        EpAudio epAudio = new EpAudio(item.path);
        float start = item.trackView.getStartTime() / 1000f;
        float length = (item.trackView.getEndTime() / 1000f) - start;
        epAudio.clip(start, length < 0 ? 0 : length);
        return epAudio;
    }

    /**
     * Saves the final mix: every adapter item is clipped by createEpAudio and mixed into
     * root/MyWork/ under mAudioName, so a rename made before saving sets the output file name.
     */
    private void saveAddMix() {
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();
        // onProgress is empty, so the bar only shows a random value from 0 to 59 while the mix
        // runs.
        mProgressDialog.sbProgress.setProgress(new Random().nextInt(60));

        List<EpAudio> audios = new ArrayList<>();
        // Items are read by index up to getCount, so items must hold at least as many entries as
        // the adapter reports.
        for (int i = 0; i < mAudioMixingAdapter.getCount(); i++) {
            AudioMergeAdapter.AudioItem audioItem = mAudioMixingAdapter.items.get(i);
            audios.add(createEpAudio(audioItem));
        }
        String outPath = StorageUtil2.getRootPath() + "/MyWork/" + mAudioName;
        RxUtil.create(new MixCallback() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                EpEditor.audioMix(audios, outPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        // Only success emits, so accept runs only for a finished mix. A failure
                        // closes the progress and says so.
                        emitter.onNext(outPath);
                    }

                    @Override
                    public void onFailure() {
                        mProgressDialog.dismiss();
                        ToastUtils.showShort(R.string.handle_failure);
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                });
            }

            @Override
            public void accept(String s) {
                // After a one-second delay, the finished path goes to MixFinishTask together with
                // this callback, whose activity field holds the screen.
                mDataBinding.ivSave.postDelayed(new MixFinishTask(this, s), 1000);
            }
        });
    }

    /**
     * 添加一级合成
     */
    private void clickAddMix() {
        // Mixes every path in mAddList whole, ignoring any trims, into a temp file that takes the
        // suffix of the source audio.
        showDialog(getString(R.string.mxing_text));
        List<EpAudio> audios = new ArrayList<>();
        for (int i = 0; i < mAddList.size(); i++) {
            audios.add(new EpAudio(mAddList.get(i)));
        }
        String outPath = FileUtil.generateFilePath("/tmpFolder", "." + FilePathUtil.getSuffix(mMixPath));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                EpEditor.audioMix(audios, outPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        dismissDialog();
                        emitter.onNext(outPath);
                    }

                    @Override
                    public void onFailure() {
                        dismissDialog();
                    }

                    @Override
                    public void onProgress(float progress) {

                    }
                });
            }

            @Override
            public void accept(String s) {
                // The newest mix becomes what ivPlay plays. The track player is paused so only the
                // mix is heard, and the rows are redrawn.
                mResultPath = s;
                mCurAudioPlayer.play(mResultPath);
                mAudioPlayer.pause();
                mAudioMixingAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The save callback, handed to MixFinishTask with its screen. */
    abstract class MixCallback implements RxUtil.Callback<String> {
        final AudioMixActivity activity = AudioMixActivity.this;
    }

    /**
     * Renaming changes only mAudioName and the title; saveAddMix then uses that name for the
     * output file.
     */
    private void showNameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String text) {
                mAudioName = text + "." + FilePathUtil.getSuffix(mResultPath);
                mDataBinding.tvName.setText(mAudioName);
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AUDIO) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("data");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                // A count below 6 admits one more track, so the mix holds at most six: at 5 the
                // sixth is added, at 6 a toast refuses it. The adapter and mAddList take the path
                // together before a new preview mix is built.
                if (mAudioMixingAdapter.getCount() < 6) {
                    mAudioMixingAdapter.addItem(path);
                    mAddList.add(path);
                    clickAddMix();
                } else {
                    ToastUtils.showShort(R.string.max_mix_6_text);
                }
            }
        } else if (requestCode == REQ_PREVIEW_CODE) {
            if (resultCode != RESULT_OK) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any handling.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.tvName:
                showNameDialog();
                return;
            case R.id.llAdd:
                SelectAudioActivity.startForRet(this, 3, true, REQ_AUDIO);
                return;
            case R.id.ivPlay:
                // Playing needs at least two tracks. The track player is paused first so the mix
                // is the only sound, then the mix player toggles between pausing and playing
                // mResultPath.
                if (mAudioMixingAdapter.getCount() > 1) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    if (mCurAudioPlayer.isPlaying()) {
                        mCurAudioPlayer.pause();
                    } else {
                        mCurAudioPlayer.play(mResultPath);
                    }
                } else {
                    ToastUtils.showShort(R.string.least_two_tips);
                }
                break;
        }
        // Only ivPlay and views with no case reach the base handler; ivSave has no case here.
        super.onClick(v);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivSave) {
            // Saving also needs two or more tracks, the same threshold as playing.
            if (mAudioMixingAdapter.getCount() > 1) {
                saveAddMix();
            } else {
                ToastUtils.showShort(R.string.please_add_audio_file_hint);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        if (mCurAudioPlayer != null) {
            mCurAudioPlayer.stop();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Removes the work/audio folder under the storage root as the screen goes away.
        FilePathUtil.delete(StorageUtil2.getRootPath() + "/work/audio");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both players pause whenever the screen leaves the foreground.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        if (mCurAudioPlayer != null) {
            mCurAudioPlayer.pause();
        }
    }
}
