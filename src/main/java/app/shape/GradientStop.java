package app.shape;

/**
 * A stop of a gradient path at a packed position; an item a line of items places, with its size
 * and the advance to the next item.
 */
public final class GradientStop {
    public long position;
    public float width;
    public float height;
    public float advance;
    /** Whether a following line starts before this item rather than after it. */
    public boolean pinned;

    public GradientStop(long position) {
        this.position = position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getAdvance() {
        return advance;
    }

    /** Whether the item takes room across the line. */
    public boolean hasExtent() {
        return width > 0;
    }
}
