/*
 * A short becomes two bytes, high first: 0x1234 gives {0x12, 0x34}.
 */
package app.util;

/**
 * Numbers to big-endian bytes.
 */
public final class ByteConversions {
    private ByteConversions() {
    }

    public static byte[] toBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
