package app.shape;

import app.core.FontInfo;
import java.util.TreeMap;

/**
 * Substitutes by font name (case ignored), each tried in order against the available fonts.
 */
public final class SubstitutionTable {
    public final TreeMap<String, String[]> substitutes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void set(String name, String... names) {
        substitutes.put(name, names);
    }

    /** The first listed substitute that the store has, or null. */
    public FontInfo apply(String name, int fontType, FontStore store) {
        final String[] names = substitutes.get(name);
        if (names != null) {
            for (String substitute : names) {
                final FontInfo font = store.find(substitute, fontType);
                if (font != null) {
                    return font;
                }
            }
        }
        return null;
    }
}
