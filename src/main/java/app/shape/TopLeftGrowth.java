package app.shape;

/**
 * Grows from the top left corner (tL).
 */
public final class TopLeftGrowth extends GrowDirection {
    public TopLeftGrowth() {
        super(false, false);
    }
}
