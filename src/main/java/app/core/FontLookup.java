package app.core;

/**
 * Finds an installed font by family name and style (0 regular, 1 bold, 2 italic, 3 both).
 */
public interface FontLookup {
    /** The font, or null when none is known by that name. */
    FontInfo findFont(String name, int fontType);
}
