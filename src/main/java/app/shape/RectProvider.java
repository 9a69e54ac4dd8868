package app.shape;

import app.core.FloatRect;
import java.util.Arrays;
import java.util.List;

/**
 * Combines layout rectangles by the rule of its subclass.
 */
public abstract class RectProvider {
    // grow direction names, in the order of the corner providers
    public static final List<String> names = Arrays.asList("tL", "tR", "bL", "bR");

    /** Places a rect laid out from the top left inside the bounds; here it stays where it is. */
    public FloatRect place(FloatRect rect, FloatRect bounds) {
        return rect;
    }

    public abstract FloatRect union(FloatRect a, FloatRect b);
}
