package app.shape;

/** Where a cursor's data comes from; no range means no data yet. */
public class Source {
    public Range range;

    public final Range getRange() {
        return range;
    }

    /** Gives the source an empty range of the given value type. */
    public void add(ValueTypeInfo info) {
        range = new Range(info.type);
    }

    /** The copy gets its own range. */
    public Source copy() {
        Source source = new Source();
        source.range = range == null ? null : range.copy();
        return source;
    }
}
