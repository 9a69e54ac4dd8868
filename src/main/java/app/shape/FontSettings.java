package app.shape;

import app.core.FontFallbackTable;
import app.core.FontInfo;

/**
 * A document's font settings: the available fonts, the substitution rules, the fallback table
 * and the built-in default once made. Reads and writes go under lock.
 */
public final class FontSettings {
    public final Object lock = new Object();
    public final FontStore fontStore = new FontStore();
    public final SubstitutionRules rules = new SubstitutionRules();
    public final AxisPainter fallbackHolder = new AxisPainter(new FontFallbackTable());
    public FontInfo fallbackFont;

    public FontInfo substituteFontByFc(String name, int fontType, FontFamily family) {
        synchronized (lock) {
            return rules.fontConfigTable.apply(name, fontType, fontStore);
        }
    }

    public FontInfo substituteFontByTable(String name, int fontType, FontFamily family) {
        synchronized (lock) {
            return rules.substitutionTable.apply(name, fontType, fontStore);
        }
    }

    /**
     * Uses what the document tells of the font: for a character set of a script (Shift-JIS,
     * Hangul, GB2312, Big5, Greek, Turkish, Hebrew, Arabic, Cyrillic, Thai), the first available
     * font with a glyph of that script. ANSI and default sets tell nothing and give null.
     */
    public FontInfo substituteFontByFontInfoTable(String name, int fontType, FontFamily family) {
        if (family == null) {
            return null;
        }
        final int sample = sampleChar(family.charset);
        if (sample < 0) {
            return null;
        }
        synchronized (lock) {
            for (FontInfo font : fontStore.fonts) {
                if (font.coverage != null && font.coverage.covers(sample, (fontType & 1) != 0)) {
                    return font;
                }
            }
        }
        return null;
    }

    /** A letter of the script the Windows character set is for, or -1. */
    public static int sampleChar(int charset) {
        switch (charset) {
            case 128: return 0x3042;
            case 129: return 0xAC00;
            case 134:
            case 136: return 0x4E00;
            case 161: return 0x03B1;
            case 162: return 0x011F;
            case 177: return 0x05D0;
            case 178: return 0x0627;
            case 204: return 0x0430;
            case 222: return 0x0E01;
            default: return -1;
        }
    }
}
