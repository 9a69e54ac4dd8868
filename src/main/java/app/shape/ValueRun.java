package app.shape;

/**
 * A value found over the items start to end (exclusive) under a key or flags.
 */
public final class ValueRun {
    public final int start;
    public final int end;
    public final int key;
    public final Object value;

    public ValueRun(int start, int end, int key, Object value) {
        this.start = start;
        this.end = end;
        this.key = key;
        this.value = value;
    }
}
