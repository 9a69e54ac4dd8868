package app.shape;

/** A length of a path command (an arc radius): a number or a guide name; empty counts as 0. */
public final class DimensionValue extends TypedValue2 {
    public DimensionValue(String value) {
        super(value, 2);
    }

    public DimensionValue(double value) {
        super(value);
    }
}
