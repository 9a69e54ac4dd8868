package app.shape;

import app.core.FloatRect;

/**
 * Aligns an item across a row in flow space: factor 0 puts it at the row's top, 1 at its bottom.
 */
public final class NodeAlignment {
    // ParamValues indices
    public static final int CENTER_H = 0, LEFT_H = 1, RIGHT_H = 2;
    public static final int BOTTOM_V = 0, MIDDLE_V = 1, TOP_V = 2;

    public final float factor;

    public NodeAlignment(float factor) {
        this.factor = factor;
    }

    public static float horizontalFactor(int align) {
        return align == LEFT_H ? 0f : align == RIGHT_H ? 1f : 0.5f;
    }

    public static float verticalFactor(int align) {
        return align == TOP_V ? 0f : align == BOTTOM_V ? 1f : 0.5f;
    }

    public FloatRect transform(FloatRect item, FloatRect row) {
        return new FloatRect(item.x, row.y + (row.height - item.height) * factor, item.width, item.height);
    }
}
