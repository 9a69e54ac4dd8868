package app.core;

/**
 * One piece of a SegmentPath: a run of packed points (PathSegment) or a cubic (Quad). getA is its
 * first point and getD its last.
 */
public abstract class Segment {
    public abstract long getA();

    public abstract long getD();

    public abstract Segment copy();

    /**
     * Hands this segment to the visitor by its kind; false stops the walk of its path.
     */
    public abstract boolean accept(PathModifier visitor);

    /**
     * Maps every point through the transform, in place.
     */
    public abstract void remap(AffineTransform transform);

    /**
     * Reverses the direction, so the first and last points change places.
     */
    public abstract void swapAD();
}
