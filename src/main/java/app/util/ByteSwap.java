package app.util;

/**
 * Byte order reversal.
 */
public final class ByteSwap {
    private ByteSwap() {
    }

    public static short swap(short value) {
        return Short.reverseBytes(value);
    }

    /** The same reversal for a short holding an unsigned value. */
    public static short swapUnsigned(short value) {
        return Short.reverseBytes(value);
    }

    public static int swapInt(int value) {
        return Integer.reverseBytes(value);
    }
}
