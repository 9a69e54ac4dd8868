package app.shape;

import app.core.FontInfo;

/**
 * A font the document names: its name, the alternative name the document gives for it, its
 * character set, the fonts embedded for each style type and the further fonts it holds.
 */
public final class FontFamily {
    public String name;
    public String alternativeName;
    /** The Windows character set of the font table entry (0 ANSI, 1 default, 128 Shift-JIS, ...). */
    public int charset = 1;
    /** Embedded fonts by style type: 0 regular, 1 bold, 2 italic, 3 both. */
    public final FontInfo[] styles = new FontInfo[4];
    public FontList fonts;

    public FontFamily(String name) {
        this.name = name;
    }

    public FontInfo getFont(int fontType) {
        return styles[fontType];
    }
}
