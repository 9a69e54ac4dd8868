package app.core;

/**
 * A shape's outline: its width and paint.
 */
public final class Stroke {
    public float strokeWidth;
    public Paint paint;

    public Stroke(float strokeWidth, Paint paint) {
        this.strokeWidth = strokeWidth;
        this.paint = paint;
    }

    /** The copy shares the paint; assigning a new paint to it leaves this stroke as it was. */
    public Stroke copy() {
        return new Stroke(strokeWidth, paint);
    }
}
