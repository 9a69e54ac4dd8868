package app.shape;

/**
 * One point of a series row, kept under its index. This base point carries a text label or
 * nothing; NumericPoint and FormattedPoint carry numbers.
 */
public class DataPoint implements Comparable<DataPoint> {
    public int index;
    public String label;
    /** The ValueTypeInfo type of the value: 1 text here, 2 for numbers, 4 for dates. */
    public int valueType = 1;
    /** As an axis tick: 0 minor, 1 major, other nonzero kinds labelled but not major. */
    public int kind;
    /** As an axis tick: placed at an even step from its neighbours. */
    public boolean spaced;

    public DataPoint(int index, String label) {
        this.index = index;
        this.label = label;
    }

    /** NaN for a point without a number. */
    public double getValue() {
        return Double.NaN;
    }

    public final float getFloatValue() {
        return (float) getValue();
    }

    public String getLabel() {
        return label;
    }

    /** Text and date points are placed by their position, as categories. */
    public final boolean isCategory() {
        return valueType != 2;
    }

    public final boolean isMajor() {
        return kind == 1;
    }

    public final boolean isSpaced() {
        return spaced;
    }

    /** Null, or a point with neither a number nor a label. */
    public static boolean isEmpty(DataPoint point) {
        return point == null || point.label == null && Double.isNaN(point.getValue());
    }

    /** By value, points without a number last; equal values by index. */
    @Override
    public int compareTo(DataPoint other) {
        int c = Double.compare(getValue(), other.getValue());
        return c != 0 ? c : Integer.compare(index, other.index);
    }
}
