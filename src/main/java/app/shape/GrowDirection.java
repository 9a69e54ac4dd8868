package app.shape;

import app.core.FloatRect;

/**
 * The corner a flow grows from (grDir): rects laid out from the top left are mirrored inside the
 * bounds for the other corners.
 */
public abstract class GrowDirection extends RectProvider {
    public final boolean fromRight, fromBottom;

    public GrowDirection(boolean fromRight, boolean fromBottom) {
        this.fromRight = fromRight;
        this.fromBottom = fromBottom;
    }

    @Override
    public final FloatRect place(FloatRect rect, FloatRect bounds) {
        float x = fromRight ? bounds.x + bounds.getRight() - rect.getRight() : rect.x;
        float y = fromBottom ? bounds.y + bounds.getBottom() - rect.getBottom() : rect.y;
        return new FloatRect(x, y, rect.width, rect.height);
    }

    @Override
    public final FloatRect union(FloatRect a, FloatRect b) {
        return FloatRect.union(a, b);
    }
}
