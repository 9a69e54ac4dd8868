package app.shape;

/**
 * Grows from the bottom right corner (bR).
 */
public final class BottomRightGrowth extends GrowDirection {
    public BottomRightGrowth() {
        super(true, true);
    }
}
