package app.shape;

/**
 * Breaks a row where the next item would pass the end of the canvas (bkpt = endCnv).
 */
public final class FitArranger extends Arranger {
    public FitArranger(long maxSize, int continueDirection, int offset, float gap) {
        super(maxSize, continueDirection, offset, gap);
    }

    @Override
    public boolean breaksBefore(PathTransform row, GradientStop item) {
        return row.computeBox(item).width > Float.intBitsToFloat((int) maxSize);
    }
}
