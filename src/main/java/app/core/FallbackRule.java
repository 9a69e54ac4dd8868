package app.core;

import java.util.ArrayList;

/**
 * One rule of a font fallback table: the code point ranges and base fonts it applies to (empty for
 * all) and the fonts to try, in order.
 */
public final class FallbackRule {
    public final ArrayList<GuideState> ranges = new ArrayList<>();
    public final ArrayList<String> fallbackFonts = new ArrayList<>();
    public final ArrayList<String> baseFonts = new ArrayList<>();
}
