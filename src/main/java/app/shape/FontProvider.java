package app.shape;

import app.core.FontInfo;
import app.core.FontLookup;
import app.core.TextStyle;

/**
 * Finds fonts for a document: by name with substitution, by exact name, as a fallback for a
 * character, and as a sized style.
 */
public interface FontProvider extends FontLookup {
    /** A fallback font for the code point that font lacks, or null. */
    FontInfo loadFontBySubstitution(FontInfo font, int codePoint, boolean bold);

    /** The font stored or embedded under name, or null; no substitution. */
    FontInfo findExactFont(String name, int fontType);

    TextStyle createFont(String name, float size, int fontType);
}
