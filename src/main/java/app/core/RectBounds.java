/*
 * Stores a rectangle's location and size as four final floats set once in the constructor, without
 * checks on their values.
 */
package app.core;

/**
 * A rectangle as its location and size.
 */
public final class RectBounds {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public RectBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
