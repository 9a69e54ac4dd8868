package app.core;

/**
 * Byte lookup tables.
 */
public final class ByteTables {
    /** Each byte with its bits in reverse order, for data filled least significant bit first. */
    public static final byte[] INVERSE = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            INVERSE[i] = (byte) (Integer.reverse(i) >>> 24);
        }
    }

    private ByteTables() {
    }
}
