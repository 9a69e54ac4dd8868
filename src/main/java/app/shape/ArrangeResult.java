package app.shape;

import app.core.FloatRect;
import java.util.ArrayList;

/**
 * The rows an arranger made, the items in them, and the scale (at most 1) by which the whole must
 * shrink to fit the arranger's size.
 */
public final class ArrangeResult {
    public final ArrayList<PathTransform> rows = new ArrayList<>();
    public final ArrayList<GradientStop> items = new ArrayList<>();
    public float scale = 1f;

    /** The union of the rows that hold an item with extent; empty when there is none. */
    public FloatRect bounds() {
        FloatRect result = null;
        for (PathTransform row : rows) {
            boolean used = false;
            for (GradientStop s : row.gradientStops) {
                used |= s.hasExtent();
            }
            if (used) {
                result = result == null ? row.matrix : FloatRect.union(result, row.matrix);
            }
        }
        return result == null ? new FloatRect() : result;
    }
}
