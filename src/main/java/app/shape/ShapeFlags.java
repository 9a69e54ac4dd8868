package app.shape;

import app.core.ShapeData;

/**
 * The flag bits of a shape format.
 */
public final class ShapeFlags {
    public int flags;

    public ShapeFlags(int flags) {
        this.flags = flags;
    }

    /** The flags the data holds, or null. */
    public static ShapeFlags of(ShapeData data) {
        return data.flags;
    }
}
