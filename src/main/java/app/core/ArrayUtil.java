package app.core;

import java.lang.reflect.Array;

/**
 * Array helpers.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static boolean contains(char[] array, char c) {
        for (char x : array) {
            if (x == c) {
                return true;
            }
        }
        return false;
    }

    /** Zeroes length bytes from offset. */
    public static void clear(byte[] array, int offset, int length) {
        java.util.Arrays.fill(array, offset, offset + length, (byte) 0);
    }

    /** System.arraycopy, of no more items than the array src holds from srcPos. */
    public static void copy(Object src, int srcPos, Object dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, Math.min(length, Array.getLength(src) - srcPos));
    }
}
