package app.shape;

import app.core.PackedPoint;

/**
 * An item placed along a row (PathTransform) at a packed position; in a flow layout it carries a
 * laid-out box and the box's size in flow space.
 */
public final class GradientStop {
    public long position;
    public GraphicsState element;
    public long size;
    // a box that measured to nothing takes no place in its row
    public boolean hidden;
    // keeps the start of a following reversed row at this item's start
    public boolean pinned;
    // the distance to the next item's start
    public float advance;

    public GradientStop(long position) {
        this.position = position;
    }

    public GradientStop(GraphicsState element, long size) {
        this.element = element;
        this.size = size;
        this.hidden = getWidth() <= 0f && getHeight() <= 0f;
    }

    public float getX() {
        return Float.intBitsToFloat((int) position);
    }

    public float getY() {
        return PackedPoint.getY(position);
    }

    public float getWidth() {
        return Float.intBitsToFloat((int) size);
    }

    public float getHeight() {
        return PackedPoint.getY(size);
    }

    public float getAdvance() {
        return advance;
    }

    public boolean hasExtent() {
        return !hidden;
    }
}
