package app.shape;

import app.core.TagIndex;

/**
 * The fill of a DrawingML path (ST_PathFillMode): darken 0, darkenLess 1, lighten 2,
 * lightenLess 3, none 4, norm 5.
 */
public final class FillRule {
    public static final FillRule PARSER = new FillRule("darken", "darkenLess", "lighten",
            "lightenLess", "none", "norm");

    private final TagIndex names;

    private FillRule(String... names) {
        this.names = new TagIndex(names);
    }

    /** The value's position, or fallback for a missing or unknown value. */
    public int parse(String value, int fallback) {
        int index = names.indexOf(value);
        return index < 0 ? fallback : index;
    }
}
