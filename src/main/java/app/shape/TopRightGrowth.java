package app.shape;

/**
 * Grows from the top right corner (tR).
 */
public final class TopRightGrowth extends GrowDirection {
    public TopRightGrowth() {
        super(true, false);
    }
}
