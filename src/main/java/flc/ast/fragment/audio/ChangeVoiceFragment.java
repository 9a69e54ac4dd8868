/*
 * Fills a horizontal preset list from string ids and wires two seek bars. Preset taps and bar
 * moves write mPitch and mSpeed on the hosting AudioChangeActivity. showValues mirrors those
 * values back into the bars and labels. changeVoice reads mOriginalPath and renders asynchronously
 * through EpEditor.audioExec, showing a progress dialog. On success it stores the output in
 * mVocalSoundPath and plays it with the activity's mAudioPlayer. The fragment keeps no audio state
 * of its own; every value lives on the activity.
 */
package flc.ast.fragment.audio;

import VideoHandle.EpAudio;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ListProgressUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.audio.AudioChangeActivity;
import flc.ast.adapter.TabAdapter1;
import flc.ast.databinding.FragmentChangeVoiceBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.media.audio.AudioFormat;
import stark.common.basic.utils.FileUtil;

/**
 * The voice panel of AudioChangeActivity: a preset or the pitch and speed bars set the screen's
 * mPitch and mSpeed, the converted original is rendered with them into a WAV in tmpFolder, which
 * becomes the screen's mVocalSoundPath and plays. At pitch and speed 1 the original is used.
 */
public class ChangeVoiceFragment extends BaseNoModelFragment<FragmentChangeVoiceBinding> {

    /**
     * These three arrays are parallel and indexed by preset position, so they must keep the same
     * length and order. For example, position 3 gives pitch 1.8 and speed 1.1.
     */
    private static final int[] PRESET_NAMES = {R.string.audio_voice_original, R.string.audio_voice_deep,
            R.string.audio_voice_high, R.string.audio_voice_child, R.string.audio_voice_slow, R.string.audio_voice_fast};
    private static final float[] PRESET_PITCH = {1f, 0.7f, 1.4f, 1.8f, 1f, 1f};
    private static final float[] PRESET_SPEED = {1f, 1f, 1f, 1.1f, 0.7f, 1.5f};

    private TabAdapter1 mPresetAdapter;

    @Override
    protected int onCreate() {
        return R.layout.fragment_change_voice;
    }

    @Override
    protected void initView() {
        mDataBinding.rvAudio.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mPresetAdapter = new TabAdapter1();
        List<String> names = new ArrayList<>();
        // The labels are resolved in preset order, so a list position equals the array index used
        // in onItemClickCallback.
        for (int name : PRESET_NAMES) {
            names.add(getString(name));
        }
        mPresetAdapter.setList(names);
        mPresetAdapter.setOnItemClickListener(this);
        mDataBinding.rvAudio.setAdapter(mPresetAdapter);
        // The tone bar spans 0 to 19 and the speed bar 0 to 15. ListProgressUtil converts between
        // these positions and the multipliers.
        mDataBinding.sbTone.setMax(19);
        mDataBinding.sbSpeed.setMax(15);
        mDataBinding.sbTone.setOnSeekBarChangeListener(new BarListener());
        mDataBinding.sbSpeed.setOnSeekBarChangeListener(new BarListener());
        // Starts from the activity's current values, so a reopened panel shows the last setting.
        showValues();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The selection is set before notifying, so the adapter redraws with the new highlight.
        mPresetAdapter.selectedPosition = position;
        mPresetAdapter.notifyDataSetChanged();
        AudioChangeActivity activity = (AudioChangeActivity) requireActivity();
        // For example, tapping position 4 sets pitch 1 and speed 0.7, and changeVoice then renders
        // a slower copy.
        activity.mPitch = PRESET_PITCH[position];
        activity.mSpeed = PRESET_SPEED[position];
        showValues();
        changeVoice();
    }

    private void showValues() {
        AudioChangeActivity activity = (AudioChangeActivity) requireActivity();
        // Pitch and speed use different converters, which match the two bars' different ranges.
        mDataBinding.sbTone.setProgress(ListProgressUtil.valueToProgress(activity.mPitch));
        mDataBinding.sbSpeed.setProgress(ListProgressUtil.valueToProgressLow(activity.mSpeed));
        mDataBinding.tvToneValue.setText(String.format("x%.1f", activity.mPitch));
        mDataBinding.tvSpeedValue.setText(String.format("x%.1f", activity.mSpeed));
    }

    private void changeVoice() {
        AudioChangeActivity activity = (AudioChangeActivity) requireActivity();
        // Nothing to change until the screen has its WAV.
        if (activity.mOriginalPath == null) return;
        // Neutral settings, such as preset 0, skip rendering. mVocalSoundPath is cleared so the
        // original counts as current, and the original plays at once.
        if (activity.mPitch == 1f && activity.mSpeed == 1f) {
            activity.mVocalSoundPath = null;
            activity.mAudioPlayer.play(activity.mOriginalPath);
            return;
        }
        String outPath = FileUtil.generateFilePath("/tmpFolder", AudioFormat.WAV.getSuffix());
        EpAudio audio = new EpAudio(activity.mOriginalPath);
        audio.setPitch(activity.mPitch);
        audio.setTempo(activity.mSpeed);
        // The dialog starts at 0 percent. The format string takes the number and a literal percent
        // sign as its two arguments.
        activity.showDialog(getString(R.string.convert_loading, 0, "%"));
        // This call runs asynchronously. The callbacks use the activity captured above, not a
        // fresh lookup.
        EpEditor.audioExec(audio, outPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                activity.dismissDialog();
                // Only a successful render replaces mVocalSoundPath. On failure the previous path
                // stays in place.
                activity.mVocalSoundPath = outPath;
                activity.mAudioPlayer.play(outPath);
            }

            @Override
            public void onFailure() {
                activity.dismissDialog();
                ToastUtils.showShort(R.string.convert_fail);
            }

            @Override
            public void onProgress(float progress) {
                // progress is a fraction, so 0.42 is shown as 42 percent.
                activity.showDialog(getString(R.string.convert_loading, (int) (progress * 100), "%"));
            }
        });
    }

    /** A bar moved by the user sets its value; the voice is rendered when the finger lifts. */
    private class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips moves made in code, such as showValues setting the bars, which would otherwise
            // feed back into this handler.
            if (!fromUser) return;
            AudioChangeActivity activity = (AudioChangeActivity) requireActivity();
            // Both bars use this listener class, so any bar other than the tone bar is treated as
            // speed.
            if (seekBar == mDataBinding.sbTone) {
                activity.mPitch = ListProgressUtil.progressToValue(progress);
            } else {
                activity.mSpeed = ListProgressUtil.progressToValueLow(progress);
            }
            showValues();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Rendering only on release avoids one render for every step of a drag.
            changeVoice();
        }
    }
}
