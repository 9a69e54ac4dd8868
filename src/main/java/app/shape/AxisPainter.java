package app.shape;

/**
 * A merged class; one role is written here: the holder of a document's font fallback table,
 * read under lock.
 */
public final class AxisPainter {
    public final Object lock = new Object();
    public Object fallbackTable;

    public AxisPainter(Object fallbackTable) {
        this.fallbackTable = fallbackTable;
    }
}
