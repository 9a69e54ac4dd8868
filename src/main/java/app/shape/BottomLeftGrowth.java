package app.shape;

/**
 * Grows from the bottom left corner (bL).
 */
public final class BottomLeftGrowth extends GrowDirection {
    public BottomLeftGrowth() {
        super(false, true);
    }
}
