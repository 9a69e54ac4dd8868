package app.shape;

/**
 * Breaks rows after a fixed number of items (bkpt = bal or fixed).
 */
public final class CountArranger extends Arranger {
    public final int perRow;

    public CountArranger(long maxSize, int continueDirection, int offset, float gap, int perRow) {
        super(maxSize, continueDirection, offset, gap);
        this.perRow = perRow;
    }

    @Override
    public boolean breaksBefore(PathTransform row, GradientStop item) {
        return row.gradientStops.size() >= perRow;
    }
}
