package app.core;

import java.util.HashMap;

/**
 * Renumbers glyph references from a font's glyph order to a subset's.
 */
public final class ComponentMapper {
    public HashMap<Integer, Integer> newIndices = new HashMap<>();

    /** A reference with the new glyph number; null stays null, an unmapped glyph keeps its number. */
    public ComponentRef map(ComponentRef ref) {
        if (ref == null) {
            return null;
        }
        Integer index = newIndices.get(ref.glyphIndex);
        return new ComponentRef(index == null ? ref.glyphIndex : index, ref.offset);
    }
}
