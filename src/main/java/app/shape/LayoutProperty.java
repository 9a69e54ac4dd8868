package app.shape;

/**
 * One constraint value of a box; NaN while unset.
 */
public final class LayoutProperty {
    public final int type;
    public final LayoutHistory history;
    public float value = Float.NaN;

    public LayoutProperty(int type, LayoutHistory history) {
        this.type = type;
        this.history = history;
    }
}
