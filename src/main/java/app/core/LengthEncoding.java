package app.core;

/**
 * DER length fields: one byte below 128, else 0x80 plus the count of big-endian length bytes.
 */
public final class LengthEncoding {
    private LengthEncoding() {
    }

    /** Bytes the length field of a content of the given length takes. */
    public static int sizeOf(int length) {
        if (length < 128) {
            return 1;
        }
        int bytes = 1;
        while ((length >>>= 8) != 0) {
            bytes++;
        }
        return bytes + 1;
    }
}
