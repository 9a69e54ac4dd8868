package flc.ast.activity.tool;

import android.media.MediaRecorder;

import java.io.IOException;

import stark.common.basic.utils.FileUtil;

/**
 * Records the microphone to an AMR-WB file (16 kHz, what speech services take) for the voice
 * screens.
 */
class VoiceRecorder {

    private MediaRecorder mRecorder;
    private String mPath;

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
