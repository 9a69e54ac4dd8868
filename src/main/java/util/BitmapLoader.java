package util;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;

public class BitmapLoader {

    /** Decodes the picture scaled down to about maxWidth x maxHeight; null if unreadable. */
    public static Bitmap load(String path, int maxWidth, int maxHeight) {
        return ImageUtils.getBitmap(path, maxWidth, maxHeight);
    }

    /** Writes the bitmap to path in the format; missing folders are made. */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return ImageUtils.save(bitmap, path, format);
    }
}
