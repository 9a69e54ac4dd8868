package app.shape;

/**
 * Lower-case hex digits of small numbers.
 */
public final class HexConvert {
    private HexConvert() {
    }

    /** The digit of 0 to 15. */
    public static char toHexDigit(int value) {
        return Character.forDigit(value, 16);
    }

    /** Two digits of 0 to 255, e.g. 10 gives "0a". */
    public static String toHexByte(int value) {
        return String.format("%02x", value & 0xFF);
    }
}
