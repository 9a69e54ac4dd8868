package app.shape;

import app.core.Color;

/**
 * Colours written as hex digits.
 */
public final class HexChars {
    private HexChars() {
    }

    /** An opaque colour from six hex digits "rrggbb". */
    public static Color toColor(String hex) {
        return new Color(0xFF000000 | Integer.parseInt(hex, 16));
    }
}
