package app.shape;

/** The extent of a data range: how many slots it has and the type of its values. */
public final class Range {
    public int count;
    public int valueType;

    public Range(int valueType) {
        this.valueType = valueType;
    }

    public Range copy() {
        Range range = new Range(valueType);
        range.count = count;
        return range;
    }
}
