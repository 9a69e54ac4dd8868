package app.core;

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

    /** System.arraycopy, of no more bytes than src holds from srcPos. */
    public static void copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, Math.min(length, src.length - srcPos));
    }

    /** System.arraycopy, of no more longs than src holds from srcPos. */
    public static void copy(long[] src, int srcPos, long[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, Math.min(length, src.length - srcPos));
    }

    /** System.arraycopy, of no more ints than src holds from srcPos. */
    public static void copy(int[] src, int srcPos, int[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, Math.min(length, src.length - srcPos));
    }

    /** System.arraycopy, of no more items than src holds from srcPos. */
    public static <T> void copy(T[] src, int srcPos, T[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, Math.min(length, src.length - srcPos));
    }
}
