package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Milliseconds to text by a SimpleDateFormat pattern, e.g. "mm:ss" or "yyyy-MM-dd HH:mm". */
public class DateFormatUtil {

    /** One formatter per pattern and thread, since SimpleDateFormat is not thread-safe. */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    public static String format(long millis, String pattern) {
        Map<String, SimpleDateFormat> formats = SDF_THREAD_LOCAL.get();
        SimpleDateFormat sdf = formats.get(pattern);
        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, sdf);
        }
        return sdf.format(new Date(millis));
    }

    /** A media length as "mm:ss", or as "HH:mm:ss" when it lasts an hour or more. */
    public static String formatDuration(long millis) {
        if (millis < 3600000L) {
            return format(millis, "mm:ss");
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", millis / 3600000L, millis / 60000L % 60, millis / 1000L % 60);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }
}
