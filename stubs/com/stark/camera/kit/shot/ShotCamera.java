// Stand-in for the stark camera kit's photo capture (a device, not served): instead of a camera it
// hands on the picture in the file that the system property "stark.camera.picture" names.
package com.stark.camera.kit.shot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ShotCamera {
    public static final String PICTURE_PROPERTY = "stark.camera.picture";

    public interface Callback {
        void onShot(List<Bitmap> bitmaps);
    }

    /**
     * Delivers the picture on the main thread. With no readable picture nothing is delivered, as when
     * the user leaves the camera without a shot.
     */
    public static void take(Context context, Callback callback) {
        String path = System.getProperty(PICTURE_PROPERTY);
        Handler main = new Handler(Looper.getMainLooper());
        Schedulers.io().scheduleDirect(() -> {
            Bitmap bitmap = path == null ? null : decode(path);
            if (bitmap == null) {
                Log.w("ShotCamera", "no picture at " + PICTURE_PROPERTY + "=" + path);
                return;
            }
            main.post(() -> callback.onShot(Collections.singletonList(bitmap)));
        });
    }

    private static Bitmap decode(String path) {
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }
}
