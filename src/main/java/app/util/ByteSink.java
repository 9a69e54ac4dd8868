package app.util;

import app.core.BinaryReader;
import app.core.ByteBuilder;
import app.core.ByteSource;
import app.core.StringUtil;

/**
 * Stream, number and text formatting helpers.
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

    /** A float length as a double, in the same unit. */
    public static double convertLength(float value) {
        return value;
    }

    /** Throws unless radix is one Character.digit accepts (2 to 36). */
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** Writes what is left of source, from its position, to target. */
    public static void copy(ByteSource source, ByteBuilder target) {
        byte[] chunk = new byte[8192];
        for (int n = source.readInto(chunk, 0, chunk.length); n > 0; n = source.readInto(chunk, 0, chunk.length)) {
            target.write(chunk, 0, n);
        }
    }

    /** Whether at least count bytes are left to read. */
    public static boolean hasBytes(BinaryReader reader, int count) {
        return reader.remaining() >= count;
    }
}
