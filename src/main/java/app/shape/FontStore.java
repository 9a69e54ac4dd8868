package app.shape;

import app.core.FontInfo;
import app.core.StringUtil;
import java.util.ArrayList;

/**
 * The fonts available to a document, in the order their sources listed them.
 */
public final class FontStore {
    public final ArrayList<FontInfo> fonts = new ArrayList<>();

    public void add(FontInfo font) {
        fonts.add(font);
    }

    /**
     * The font of that family, case ignored, or null. A font holds its faces (see FontCoverage),
     * so one entry serves every style type.
     */
    public FontInfo find(String name, int fontType) {
        for (FontInfo font : fonts) {
            if (StringUtil.matches(font.family, name)) {
                return font;
            }
        }
        return null;
    }

    public FontInfo getFirstFont() {
        return fonts.isEmpty() ? null : fonts.get(0);
    }
}
