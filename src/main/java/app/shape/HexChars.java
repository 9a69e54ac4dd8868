package app.shape;

import app.core.HexParser;

/**
 * Hex text to numbers.
 */
public final class HexChars {
    private HexChars() {
    }

    /** The leading hex digits of text as an int, e.g. a tplc "04090019". */
    public static int parseHex(String text) {
        return (int) HexParser.parseHexLong(text, new int[1]);
    }
}
