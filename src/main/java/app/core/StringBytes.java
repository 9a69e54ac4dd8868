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

    /** Each char becomes one byte, its low 8 bits. */
    public static byte[] toBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) text.charAt(i);
        }
        return bytes;
    }
}
