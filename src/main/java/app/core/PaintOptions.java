package app.core;

/**
 * How shapes are painted; basicOnly paints every shape plainly, without dash or stroke.
 */
public final class PaintOptions {
    public boolean basicOnly;
}
