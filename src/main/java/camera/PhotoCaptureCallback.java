package camera;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Receives the pictures a camera shot took, on the main thread.
 */
public interface PhotoCaptureCallback {
    void onResult(List<Bitmap> bitmapList);
}
