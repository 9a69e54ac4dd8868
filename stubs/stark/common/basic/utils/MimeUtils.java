// Stand-in for the stark base SDK (not served): the kind of a file by its extension.
package stark.common.basic.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MimeUtils {
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "ts", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "flac", "m4a", "ogg", "amr", "wma", "opus");

    private static String ext(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImgMimeType(String path) {
        return IMAGE.contains(ext(path));
    }

    public static boolean isVideoMimeType(String path) {
        return VIDEO.contains(ext(path));
    }

    public static boolean isAudioMimeType(String path) {
        return AUDIO.contains(ext(path));
    }

    public static String getMimeType(String path) {
        String ext = ext(path);
        if (IMAGE.contains(ext)) return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
        if (VIDEO.contains(ext)) return "video/" + ext;
        if (AUDIO.contains(ext)) return "audio/" + (ext.equals("mp3") ? "mpeg" : ext);
        if (ext.equals("pdf")) return "application/pdf";
        if (ext.equals("zip")) return "application/zip";
        if (ext.equals("txt")) return "text/plain";
        if (ext.equals("apk")) return "application/vnd.android.package-archive";
        return "*/*";
    }
}
