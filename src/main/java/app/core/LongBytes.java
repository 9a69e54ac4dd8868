package app.core;

/**
 * Longs as bytes.
 */
public final class LongBytes {
    private LongBytes() {
    }

    /** The 8 bytes of the value, most significant first. */
    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }
}
