package app.shape;

/** A point holding a number with the number format it was read with (null for none). */
public final class FormattedPoint extends DataPoint {
    public double value;
    public String format;

    public FormattedPoint(int index, double value, String format) {
        super(index, null);
        valueType = 2;
        this.value = value;
        this.format = format;
    }

    @Override
    public double getValue() {
        return value;
    }
}
