/*
 * A data point with no text and value type 2, whose float value getValue widens to double.
 */
package app.shape;

/** A point holding a plain number. */
public final class NumericPoint extends DataPoint {
    public float value;

    public NumericPoint(int index, float value) {
        super(index, null);
        valueType = 2;
        this.value = value;
    }

    @Override
    public double getValue() {
        return value;
    }
}
