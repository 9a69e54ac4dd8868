package app.core;

/**
 * A paint of one colour.
 */
public final class SolidPaint extends Paint {
    public final Color color;

    public SolidPaint(Color color) {
        this.color = color;
    }

    /** No colour, or a fully transparent one. */
    @Override
    public boolean isEmpty() {
        return color.isEmpty() || color.getA() == 0;
    }
}
