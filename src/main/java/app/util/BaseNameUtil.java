package app.util;

public class BaseNameUtil {

    /**
     * A builder holding base + separator, for the caller to append the extension: ("a", ".")
     * then .append("mp3") gives "a.mp3".
     */
    public static StringBuilder concat(String base, String separator) {
        return new StringBuilder(base).append(separator);
    }
}
