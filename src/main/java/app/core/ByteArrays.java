package app.core;

/**
 * Shared byte array helpers.
 */
public final class ByteArrays {
    /** The empty array, shared; also the preamble of encodings without a byte order mark. */
    public static final byte[] empty = new byte[0];

    private ByteArrays() {
    }
}
