package app.core;

/**
 * Shared byte array helpers.
 */
public final class ByteArrays {
    /** The empty array, shared; also the preamble of encodings without a byte order mark. */
    public static final byte[] empty = new byte[0];

    /** A copy, or null for null. */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    public static int hash(byte[] data) {
        return java.util.Arrays.hashCode(data);
    }

    public static boolean equal(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    private ByteArrays() {
    }
}
