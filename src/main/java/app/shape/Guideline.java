package app.shape;

import app.core.PackedPoint;

/**
 * The straight route a connector follows: its two end points packed into longs, and its length.
 */
public final class Guideline {
    public long start;
    public long end;
    public float length;

    public Guideline(long start, long end) {
        this.start = start;
        this.end = end;
        float dx = Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start);
        float dy = PackedPoint.getY(end) - PackedPoint.getY(start);
        this.length = (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** The direction from start to end in radians, as atan2 gives it. */
    public double getAngle() {
        return Math.atan2(PackedPoint.getY(end) - PackedPoint.getY(start),
            Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start));
    }
}
