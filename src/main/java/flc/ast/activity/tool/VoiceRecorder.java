package flc.ast.activity.tool;

import android.Manifest;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

import java.io.IOException;
import java.util.function.Consumer;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.StkPermissionHelper;

/**
 * Records the microphone to an AMR-WB file (16 kHz, what speech services take) for the voice
 * screens.
 */
class VoiceRecorder {

    private MediaRecorder mRecorder;
    private String mPath;

    /**
     * A tap on the record button: starts recording once the microphone is granted, or stops and
     * hands the recording on; tips tells which tap comes next.
     */
    void toggle(TextView tips, Consumer<String> onRecorded) {
        if (isRecording()) {
            String path = stop();
            tips.setText(R.string.voice_rec_start_tips);
            if (path == null) {
                ToastUtils.showShort(R.string.voice_rec_fail);
            } else {
                onRecorded.accept(path);
            }
            return;
        }
        StkPermissionHelper.permission(Manifest.permission.RECORD_AUDIO)
                .reqPermissionDesc(tips.getContext().getString(R.string.voice_req_tips))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        try {
                            start();
                            tips.setText(R.string.voice_rec_stop_tips);
                        } catch (IOException e) {
                            ToastUtils.showShort(R.string.voice_rec_fail);
                        }
                    }
                })
                .request();
    }

    boolean isRecording() {
        return mRecorder != null;
    }

    void start() throws IOException {
        mPath = FileUtil.generateFilePath("/tmpFolder", ".amr");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        mRecorder.setOutputFile(mPath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            throw new IOException(e);
        }
    }

    /** The recording's path, or null when it held nothing (stopped too soon). */
    String stop() {
        String path = mPath;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            path = null;
        }
        release();
        return path;
    }

    void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
