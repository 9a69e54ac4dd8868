package app.shape;

/** The minimum and maximum an axis shows. */
public final class ValueRange {
    public double min;
    public double max;

    public ValueRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
