package app.util;

import app.core.BinaryReader;
import app.core.StringUtil;

/**
 * Number, text and stream helpers.
 */
public final class ByteSink {
    private ByteSink() {
    }

    /** Appends pattern formatted as StringUtil.format does. */
    public static void appendFormat(StringBuilder sb, String pattern, Object... args) {
        sb.append(StringUtil.format(pattern, args));
    }

    /** A number as an attribute value. */
    public static Object fromDouble(double value) {
        return Double.valueOf(value);
    }

    /** Whether at least count bytes are left to read. */
    public static boolean hasBytes(BinaryReader reader, int count) {
        return reader.remaining() >= count;
    }
}
