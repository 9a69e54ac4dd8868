package app.shape;

import app.core.FontInfo;

/**
 * Any font not found is replaced by the default font, when that one is available.
 */
public final class DefaultFontSubstitutionRule {
    public String defaultFontName = DefaultFonts.getDefaultName();

    public FontInfo apply(String name, int fontType, FontFamily family, FontStore store) {
        return store.find(defaultFontName, fontType);
    }
}
