/*
 * Builds a merge of several audio files and saves it. The first path comes from the "path" extra;
 * each file picked through SelectAudioActivity is added to both mAddList and the adapter. Every
 * addition concatenates all whole files in mAddList into a temp .mp3 that mCurAudioPlayer plays as
 * a preview. Saving instead joins each adapter item clipped to its own TrackView range into
 * MyWork/<mAudioName>. The adapter's player is paused before the preview plays, and onDestroy
 * deletes the tmpFolder and work/audio directories under the storage root.
 */
package flc.ast.activity.audio;

import VideoHandle.EpAudio;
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

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import adapter.AudioMergeAdapter;

import flc.ast.BaseAc;
import flc.ast.activity.SelectAudioActivity;
import flc.ast.databinding.ActivityAudioMergeBinding;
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

/**
 * Does not implement IAudioPlayer.IListener itself; only the preview player gets a listener, set
 * in initView.
 */
public class AudioMergeActivity extends BaseAc<ActivityAudioMergeBinding> {
    /**
     * Path of the first file; it is also the first entry of mAddList and of the adapter.
     */
    private String mMergePath;
    /**
     * Full file name of the saved merge, extension included, so saveMerger appends nothing.
     */
    private String mAudioName;
    /**
     * Handed to the adapter; this class only pauses or stops it.
     */
    private AudioPlayerImpl mAudioPlayer;
    private AudioMergeAdapter mAudioMergeAdapter;

    private ObjectAnimator objectAnimator;

    /**
     * Starts as the source path; after each successful add it holds the temp preview merge.
     */
    private String mResultPath;  //最终合成的结果文件地址

    ProgressDialog mProgressDialog;

    /**
     * Request code for picking one more audio file; results with REQ_PREVIEW_CODE only trigger a
     * back press when not OK.
     */
    private static final int REQ_AUDIO = 0x01;
    public static final int REQ_PREVIEW_CODE = 0x02;

    /**
     * Every file path in add order, unclipped; the preview merge is built from this list.
     */
    private List<String> mAddList;

    /**
     * Plays the preview merge; its state drives the disc animation and the play icon.
     */
    private AudioPlayerImpl mCurAudioPlayer;

    /**
     * Runs only when the adapter holds more than one item, see onClickCallback. Each item
     * contributes its clipped range, in adapter order.
     */
    private void saveMerger() {
        List<EpAudio> epAudioList = new ArrayList<>();
        for (int i = 0; i < mAudioMergeAdapter.getCount(); i++) {
            epAudioList.add(createEpAudio(mAudioMergeAdapter.items.get(i)));
        }
        String outputPath = StorageUtil2.getRootPath() + "/MyWork/" + mAudioName;
        mProgressDialog.title = getString(R.string.audio_save_ing);
        mProgressDialog.show();
        // Random starting value from 0 to 59; the editor's progress reports are ignored.
        mProgressDialog.sbProgress.setProgress(new Random().nextInt(60));
        RxUtil.create(new MergeCallback() {
            @Override
            public void accept(String path) {
                if (!TextUtils.isEmpty(path)) {
                    // A successful save hands the path to MergeFinishTask one second later, posted
                    // on ivSave's view.
                    mDataBinding.ivSave.postDelayed(new MergeFinishTask(this, path), 1000);
                }
            }

            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                EpEditor.audioConcat(epAudioList, outputPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(outputPath);
                    }

                    @Override
                    public void onFailure() {
                        // Failure emits nothing, so accept never runs; the dialog and the toast
                        // are handled here instead.
                        mProgressDialog.dismiss();
                        ToastUtils.showShort(R.string.handle_failure);
                    }

                    @Override
                    public void onProgress(float v) {
                    }
                });
            }
        });
    }

    /**
     * Called after each add. Concatenates every file in mAddList in full, without clipping, into a
     * temp .mp3 so the user can preview the combined result.
     */
    private void clickAddMerger() {
        showDialog(getString(R.string.audio_merger_tips));
        String outputPath = FileUtil.generateFilePath("/tmpFolder", ".mp3");
        List<EpAudio> epAudioList = new ArrayList<>();
        for (int i = 0; i < mAddList.size(); i++) {
            epAudioList.add(new EpAudio(mAddList.get(i)));
        }
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void accept(String path) {
                if (!TextUtils.isEmpty(path)) {
                    dismissDialog();
                    // The adapter's player is paused so both players don't sound at once; the
                    // merge then becomes mResultPath and starts playing.
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mResultPath = path;
                    mCurAudioPlayer.play(mResultPath);//将合成好的音频路径传入播放器播放
                }
            }

            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                EpEditor.audioConcat(epAudioList, outputPath, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext(outputPath);
                    }

                    @Override
                    public void onFailure() {
                        // Failure only closes the dialog; mResultPath keeps the previous merge.
                        dismissDialog();
                    }

                    @Override
                    public void onProgress(float v) {
                    }
                });
            }
        });
    }

    /** The save callback, handed to MergeFinishTask with its screen. */
    abstract class MergeCallback implements RxUtil.Callback<String> {
        final AudioMergeActivity activity = AudioMergeActivity.this;
    }

    /**
     * 修改音频名称
     */
    private void showNameDialog() {
        RenameDialog renameDialog = new RenameDialog(mContext);
        renameDialog.setListener(new RenameDialog.OnRenameListener() {
            @Override
            public void onRename(String str) {
                // The new name takes the extension of mResultPath, which after an add is the temp
                // merge's mp3: renaming to "mix" gives mix.mp3.
                mAudioName = BaseNameUtil.concat(str, ".").append(FilePathUtil.getExtension(mResultPath)).toString();
                mDataBinding.tvName.setText(mAudioName);
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    public static void start(Context context, String audioPath) {
        ActivityLauncher.start(context, AudioMergeActivity.class, "path", audioPath);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_audio_merge;
    }

    @Override
    public void initView() {
        // mAddList must exist before the first path is added to it.
        mAddList = new ArrayList<>();
        getStatusBarDark(false);
        mMergePath = getIntent().getStringExtra("path");
        // Until a file is added, the preview and the name come from the source file itself.
        mResultPath = mMergePath;
        mAddList.add(mMergePath);
        mProgressDialog = new ProgressDialog(mContext);
        mAudioPlayer = new AudioPlayerImpl();


        mCurAudioPlayer = new AudioPlayerImpl();
        mCurAudioPlayer.setListener(new IAudioPlayer.IListener() {
            @Override
            public void onPlayChange(boolean playing) {
                if (playing) {
                    resumeOrStart(objectAnimator);
                    mDataBinding.ivPlay.setImageResource(R.drawable.abofangz);
                } else {
                    objectAnimator.pause();
                    mDataBinding.ivPlay.setImageResource(R.drawable.azantinzhong);
                }
            }

            @Override
            public void onUpdatePlayTime(int cur, int duration) {
            }
        });

        mProgressDialog = new ProgressDialog(mContext);
        // Initial save name is the source file name with its extension.
        mAudioName = FilePathUtil.getFileName(mResultPath);
        mDataBinding.tvName.setText(mAudioName);
        mDataBinding.tvName.setSelected(true);
        mDataBinding.tvName.setOnClickListener(this);

        objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivRotate, "rotation", 0f, 360f);//属性动画
        objectAnimator.setDuration(3000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        mDataBinding.tvBack.setOnClickListener(this);
        // The adapter receives both players: mAudioPlayer through the constructor and the preview
        // player as previewPlayer.
        mAudioMergeAdapter = new AudioMergeAdapter(mAudioPlayer);
        mAudioMergeAdapter.previewPlayer = mCurAudioPlayer;
        mAudioMergeAdapter.addItem(mMergePath);
        mDataBinding.lvAudio.setAdapter(mAudioMergeAdapter);
        mDataBinding.llAdd.setOnClickListener(this);
        mDataBinding.ivPlay.setOnClickListener(this);
        mDataBinding.tvName.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            // A merge needs at least two items; with one, a hint is shown instead.
            if (mAudioMergeAdapter.getCount() > 1) {
                saveMerger();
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
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mCurAudioPlayer != null) {
            mCurAudioPlayer.stop();
        }
        // Removes the temp preview merges, then the work/audio directory under the storage root.
        FilePathUtil.delete(StorageUtil2.getRootPath() + "/tmpFolder");
        FilePathUtil.delete(StorageUtil2.getRootPath() + "/work/audio");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
        }
        if (mCurAudioPlayer != null) {
            mCurAudioPlayer.pause();
        }
    }

    /**
     * Unlike onPause, nothing is resumed here; playback restarts only from a user action.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Turns the item's TrackView milliseconds into a clip in seconds: start 1200 and end 6200 give
     * clip(1.2, 5.0); a reversed range gets length 0.
     */
    public EpAudio createEpAudio(@NonNull AudioMergeAdapter.AudioItem pItem) {
        EpAudio epAudio = new EpAudio(pItem.path);
        float unit = 1000f;
        float startTime = pItem.trackView.getStartTime() / unit;
        float endTime = pItem.trackView.getEndTime() / unit;
        float dur = endTime - startTime; //新的剪切时长
        if (dur < 0) dur = 0;
        epAudio.clip(startTime, dur);//修改此音频的剪切开始时间和时长（单位s）
        return epAudio;
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.tvName:
                showNameDialog();
                break;
            case R.id.llAdd:
                // Opens the picker with REQ_AUDIO; the chosen path comes back in onActivityResult.
                SelectAudioActivity.startForRet(this, 6, true, REQ_AUDIO);
                break;
            case R.id.ivPlay:
                // With two or more items, toggles the preview: pauses it if playing, otherwise
                // plays mResultPath; the adapter's player is paused first.
                if (mAudioMergeAdapter.getCount() > 1) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    if (mCurAudioPlayer.isPlaying()) {
                        mCurAudioPlayer.pause();
                    } else {
                        mCurAudioPlayer.play(mResultPath);//将合成好的音频路径传入播放器播放
                    }
                } else {
                    ToastUtils.showShort(R.string.least_two_tips);
                }
                super.onClick(view);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_AUDIO) {
            if (resultCode != RESULT_OK) return;
            // The picker returns the path under the "data" extra; an empty path is ignored.
            String path = data.getStringExtra("data");
            if (!TextUtils.isEmpty(path)) {
                // The count is checked before adding, so the list grows to at most six items.
                if (mAudioMergeAdapter.getCount() < 6) {
                    mAddList.add(path);
                    mAudioMergeAdapter.addItem(path);
                    // Every successful add rebuilds the preview from all files so far.
                    clickAddMerger();//每次添加完音频进行合成
                } else {
                    ToastUtils.showShort(R.string.max_merge_6_text);
                }
            }
        } else if (requestCode == REQ_PREVIEW_CODE) {
            if (resultCode != RESULT_OK) {
                onBackPressed();
            }
        }

    }
}
