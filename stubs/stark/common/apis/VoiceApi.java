// Stand-in for the stark API module's speech recognition (not served): English recordings are
// recognised by Debian's pocketsphinx (pocketsphinx-en-us, the model that is here), after the
// ffmpeg that jave ships has made them 16 kHz mono WAV; for other languages the remote service is
// not reachable here, so those calls fail (see ApiManager).
package stark.common.apis;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;
import stark.common.basic.retrofit.BaseApi;
import stark.common.other.LanCode;

public class VoiceApi {

    /** Answers the words spoken in the recording, as a String. */
    public void recognize(LifecycleOwner owner, String audioPath, LanCode lan, BaseApi.IObserverCallback callback) {
        if (lan != LanCode.EN) {
            ApiManager.unavailable(owner, "speech recognition", callback);
            return;
        }
        ApiManager.call(owner, () -> recognizeEnglish(audioPath), callback);
    }

    private static String recognizeEnglish(String audioPath) throws IOException {
        File wav = File.createTempFile("speech", ".wav");
        try {
            boolean[] converted = {false};
            // Runs on this (IO) thread.
            EpEditor.execCmd(Arrays.asList("-i", audioPath, "-ar", "16000", "-ac", "1", wav.getPath()), 0, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    converted[0] = true;
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onProgress(float progress) {
                }
            });
            if (!converted[0]) {
                throw new IOException("The recording could not be read");
            }
            return ApiManager.run(new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath(), "-logfn", "/dev/null"), null);
        } finally {
            wav.delete();
        }
    }
}
