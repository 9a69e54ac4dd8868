/*
 * Holds one shared table that maps sixteen colour names to opaque colours and back. Name lookups
 * lower-case the input, colour lookups go through the ARGB value, and a miss in either direction
 * returns the caller's fallback.
 */
package app.shape;

import app.core.Color;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The sixteen colour names of HTML 4.01 (section 6.5), both ways; names are matched ignoring case.
 */
public final class NamedColors {
    public static final NamedColors table = new NamedColors(
            "black", 0x000000, "silver", 0xC0C0C0, "gray", 0x808080, "white", 0xFFFFFF,
            "maroon", 0x800000, "red", 0xFF0000, "purple", 0x800080, "fuchsia", 0xFF00FF,
            "green", 0x008000, "lime", 0x00FF00, "olive", 0x808000, "yellow", 0xFFFF00,
            "navy", 0x000080, "blue", 0x0000FF, "teal", 0x008080, "aqua", 0x00FFFF);

    private final Map<String, Color> byName = new LinkedHashMap<>();
    private final Map<Integer, String> byArgb = new HashMap<>();

    /**
     * Arguments alternate a name and a 24-bit RGB value, and alpha 0xFF is ORed in, so 0x808080 is
     * stored as 0xFF808080.
     */
    private NamedColors(Object... namesAndRgb) {
        for (int i = 0; i < namesAndRgb.length; i += 2) {
            String name = (String) namesAndRgb[i];
            Color c = new Color(0xFF000000 | (Integer) namesAndRgb[i + 1]);
            byName.put(name, c);
            byArgb.put(c.argb, name);
        }
    }

    /** The colour of a name, or fallback. */
    public Color getByKey(String name, Color fallback) {
        Color c = byName.get(name.toLowerCase(Locale.ROOT));
        return c == null ? fallback : c;
    }

    /** The name of an opaque colour, or fallback. */
    public String getByValue(Color color, String fallback) {
        // An empty colour skips the lookup and gets the fallback, and a colour whose alpha is not
        // 0xFF finds no stored key.
        String name = color.isEmpty() ? null : byArgb.get(color.argb);
        return name == null ? fallback : name;
    }
}
