package app.ranges;

/**
 * The ints from start to end, both included; empty when end is below start.
 */
public final class IntSpan {
    public static final IntSpan EMPTY = new IntSpan(1, 0);
    /** The instance through which EMPTY is reached. */
    public static final IntSpan SHARED = EMPTY;

    public final int start;
    public final int end;

    public IntSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
