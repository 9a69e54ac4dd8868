package app.util;

import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 text of a byte range (RFC 4648, with padding, no line breaks).
 */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encode(byte[] data, int offset, int length) {
        return Base64.getEncoder().encodeToString(Arrays.copyOfRange(data, offset, offset + length));
    }
}
