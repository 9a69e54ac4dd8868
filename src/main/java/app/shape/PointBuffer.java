package app.shape;

/**
 * Packed points (see app.core.PackedPoint) and how many of them are in use.
 */
public final class PointBuffer {
    public long[] items;
    public int count;

    public PointBuffer(int capacity) {
        items = new long[capacity];
    }
}
