package app.shape;

/** A point standing for a category slot; spaced marks one placed at an even step. */
public final class CategoryTick extends DataPoint {
    public double value;

    public CategoryTick(int index, double value) {
        super(index, null);
        valueType = 2;
        this.value = value;
    }

    public CategoryTick(int index, double value, boolean spaced) {
        this(index, value);
        this.spaced = spaced;
    }

    @Override
    public double getValue() {
        return value;
    }
}
