package app.shape;

import app.core.FontCoverage;
import app.core.FontInfo;

/**
 * The font used when no font source holds any: the platform's sans-serif family (Roboto on
 * Android), with the Latin, Greek and Cyrillic blocks it covers.
 */
public final class BuiltInFonts {
    private BuiltInFonts() {
    }

    public static FontInfo getDefault() {
        final FontCoverage coverage = new FontCoverage();
        coverage.add(0x20, 0x7E, false);
        coverage.add(0xA0, 0x24F, false);
        coverage.add(0x370, 0x3FF, false);
        coverage.add(0x400, 0x4FF, false);
        return new FontInfo("sans-serif", coverage);
    }
}
