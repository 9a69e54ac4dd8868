package app.core;

/**
 * Strings of 8-bit chars.
 */
public final class StringBytes {
    private StringBytes() {
    }

    /** Each byte becomes the char of the same value (0-255). */
    public static String decode(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return new String(chars);
    }
}
