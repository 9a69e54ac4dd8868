// Stand-in for the stark API module (not served): the entry to its recognition and translation
// services. Card OCR reads the picture with the local tesseract, English speech is recognised by
// pocketsphinx and English/Spanish translated by apertium; plant and animal recognition and the
// other languages are remote services that cannot be reached here, so they answer as an
// unavailable service does: a failure with a message.
package stark.common.apis;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.schedulers.Schedulers;
import stark.common.basic.retrofit.BaseApi;

public class ApiManager {
    private static final ImgApi IMG_API = new ImgApi();
    private static final OcrApi OCR_API = new OcrApi();
    private static final VoiceApi VOICE_API = new VoiceApi();
    private static final TranslateApi TRANSLATE_API = new TranslateApi();

    public static ImgApi imgApi() {
        return IMG_API;
    }

    public static OcrApi ocrApi() {
        return OCR_API;
    }

    public static VoiceApi voiceApi() {
        return VOICE_API;
    }

    public static TranslateApi translateApi() {
        return TRANSLATE_API;
    }

    /**
     * Runs the work on an IO thread and answers on the main thread unless the owner is destroyed:
     * success with the work's result, or failure with the message of what it threw.
     */
    public static void call(LifecycleOwner owner, Callable<Object> work, BaseApi.IObserverCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            Object data = null;
            boolean success;
            String msg;
            try {
                data = work.call();
                success = true;
                msg = "ok";
            } catch (Exception e) {
                success = false;
                msg = e.getMessage();
            }
            final Object ret = data;
            final boolean ok = success;
            final String retMsg = msg;
            main.post(() -> {
                if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    callback.onResult(ok, retMsg, ret);
                }
            });
        });
    }

    /**
     * Runs the local program with the input (or none) on its standard input; answers what it
     * printed, trimmed. Blocks while it runs.
     */
    public static String run(ProcessBuilder program, String input) throws IOException {
        Process process = program.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            if (input != null) {
                in.write(input.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stdout = process.getInputStream()) {
            stdout.transferTo(out);
        }
        try {
            int code = process.waitFor();
            if (code != 0) {
                throw new IOException(program.command().get(0) + " exited with " + code);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return out.toString(StandardCharsets.UTF_8.name()).trim();
    }

    /** The answer of a remote service that cannot be reached. */
    static void unavailable(LifecycleOwner owner, String service, BaseApi.IObserverCallback callback) {
        call(owner, () -> {
            throw new java.io.IOException("The " + service + " service is not available");
        }, callback);
    }
}
