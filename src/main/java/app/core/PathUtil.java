package app.core;

/**
 * Path helpers for Windows and Unix paths alike.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /** The part after the last '\' or '/': "C:\t\Letter.dotx" gives "Letter.dotx". */
    public static String getFileName(String path) {
        int i = Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/'));
        return path.substring(i + 1);
    }
}
