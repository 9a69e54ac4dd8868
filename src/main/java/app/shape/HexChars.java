package app.shape;

import app.core.Color;
import app.core.HexParser;

/**
 * Hex text to colours and numbers.
 */
public final class HexChars {
    private HexChars() {
    }

    /** An opaque colour from six hex digits "rrggbb". */
    public static Color toColor(String hex) {
        return new Color(0xFF000000 | Integer.parseInt(hex, 16));
    }

    /** The leading hex digits of text as an int, e.g. a tplc "04090019". */
    public static int parseHex(String text) {
        return (int) HexParser.parseHexLong(text, new int[1]);
    }
}
