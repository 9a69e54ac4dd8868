package util;

import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class UriFileUtils {

    /**
     * The file behind a picked uri: its own path where the provider tells it, otherwise a copy in
     * the app's cache. Null when it cannot be read.
     */
    public static File getFileFromUri(Uri uri) {
        return UriUtils.uri2File(uri);
    }
}
