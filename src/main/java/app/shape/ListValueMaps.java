package app.shape;

import app.core.StringIntMap;

/**
 * OOXML list values by their attribute text.
 */
public final class ListValueMaps {
    private ListValueMaps() {
    }

    /** w:suff: 0 tab, 1 space, 2 nothing. */
    public static final StringIntMap suffixes = new StringIntMap(false);
    /** w:lvlJc: 0 left, 1 centre, 2 right. */
    public static final StringIntMap alignments = new StringIntMap(false);

    static {
        suffixes.put("tab", 0, false);
        suffixes.put("space", 1, false);
        suffixes.put("nothing", 2, false);
        alignments.put("left", 0, false);
        alignments.put("start", 0, false);
        alignments.put("center", 1, false);
        alignments.put("right", 2, false);
        alignments.put("end", 2, false);
    }
}
