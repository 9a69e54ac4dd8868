// Stand-in for the stark image-OCR module (not served): reads the text in a picture with Debian's
// tesseract (English), run as a process, instead of the remote OCR service.
package com.stark.imgocr.api;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stark.common.apis.ApiManager;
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
        ApiManager.call(owner, () -> recognizeText(bitmap), callback);
    }

    /** The text tesseract reads in the bitmap; blocks while it runs. */
    public static String recognizeText(Bitmap bitmap) throws IOException {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "eng");
            // One thread: tesseract's OpenMP threads only slow a small picture down.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            return ApiManager.run(builder, null);
        } finally {
            png.delete();
        }
    }
}
