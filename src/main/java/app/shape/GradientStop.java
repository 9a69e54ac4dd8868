package app.shape;

/**
 * A stop of a gradient path at a packed position.
 */
public final class GradientStop {
    public long position;

    public GradientStop(long position) {
        this.position = position;
    }
}
