package app.core;

/**
 * Rows of stride packed points each, kept end to end in storage.
 */
public abstract class PointRows {
    public final int stride;
    public LongList storage;

    protected PointRows(int stride, int rowCapacity) {
        this.stride = stride;
        storage = new LongList(stride * rowCapacity);
    }

    /**
     * Number of whole rows.
     */
    public final int size() {
        return storage.size / stride;
    }

    public final long get(int row, int col) {
        return storage.get(row * stride + col);
    }

    public final void set(int row, int col, long point) {
        storage.set(row * stride + col, point);
    }

    public final void setLast(int row, long point) {
        set(row, stride - 1, point);
    }
}
