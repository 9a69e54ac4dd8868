// Stand-in for the stark image-OCR module (not served): reads the text in a picture with Debian's
// tesseract (English), run as a process, instead of the remote OCR service.
package com.stark.imgocr.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.schedulers.Schedulers;
import stark.common.basic.retrofit.BaseApi;

public class ImgOcrApi {
    private final ImgOcrConfig mConfig;

    public ImgOcrApi(ImgOcrConfig config) {
        mConfig = config;
    }

    /**
     * Reads the text of the bitmap on an IO thread; the callback gets it (trimmed, lines kept) on the
     * main thread, unless the owner has been destroyed by then.
     */
    public void recognize(LifecycleOwner owner, Bitmap bitmap, BaseApi.IObserverCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            String text = null;
            String msg;
            try {
                text = recognizeText(bitmap);
                msg = "ok";
            } catch (IOException e) {
                msg = e.getMessage();
            }
            final String ret = text;
            final String retMsg = msg;
            main.post(() -> {
                if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    callback.onResult(ret != null, retMsg, ret);
                }
            });
        });
    }

    /** The text tesseract reads in the bitmap; blocks while it runs. */
    public static String recognizeText(Bitmap bitmap) throws IOException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's OpenMP threads only slow a small picture down.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            int code = process.waitFor();
            if (code != 0) {
                throw new IOException("tesseract exited with " + code);
            }
            return text.toString(StandardCharsets.UTF_8.name()).trim();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            png.delete();
        }
    }
}
