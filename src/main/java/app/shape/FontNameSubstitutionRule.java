package app.shape;

import app.core.FontInfo;

/**
 * A name that carries its style ("Arial Bold Italic") is looked up as its family name, the style
 * words moving into the style type.
 */
public final class FontNameSubstitutionRule {
    public FontInfo apply(String name, int fontType, FontFamily family, FontStore store) {
        String base = name.trim();
        int type = fontType;
        boolean stripped = true;
        while (stripped) {
            stripped = false;
            final String lower = base.toLowerCase();
            if (lower.endsWith(" bold")) {
                type |= 1;
            } else if (lower.endsWith(" italic") || lower.endsWith(" oblique")) {
                type |= 2;
            } else if (!lower.endsWith(" regular")) {
                continue;
            }
            base = base.substring(0, base.lastIndexOf(' ')).trim();
            stripped = true;
        }
        if (base.isEmpty() || base.equalsIgnoreCase(name.trim())) {
            return null;
        }
        return store.find(base, type);
    }
}
