package app.core;

/**
 * Maps (x, y) to (scaleX * x + shearX * y + dx, shearY * x + scaleY * y + dy).
 */
public final class AffineTransform {
    public float scaleX;
    public float shearY;
    public float shearX;
    public float scaleY;
    public float dx;
    public float dy;

    public AffineTransform(float scaleX, float shearY, float shearX, float scaleY, float dx, float dy) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.dx = dx;
        this.dy = dy;
    }

    /** The identity. */
    public AffineTransform() {
        this(1, 0, 0, 1, 0, 0);
    }

    /** Follows this transform with a rotation by degrees (clockwise in y-down space) about center. */
    public void rotate(float degrees, long center) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        float cx = Float.intBitsToFloat((int) center);
        float cy = PackedPoint.getY(center);
        float a = scaleX, b = shearY, c = shearX, d = scaleY, e = dx - cx, f = dy - cy;
        scaleX = cos * a - sin * b;
        shearY = sin * a + cos * b;
        shearX = cos * c - sin * d;
        scaleY = sin * c + cos * d;
        dx = cos * e - sin * f + cx;
        dy = sin * e + cos * f + cy;
    }

    /** Maps the first count points in place. */
    public void transformPoints(long[] points, int count) {
        for (int i = 0; i < count; i++) {
            points[i] = mapPoint(points[i]);
        }
    }

    public long mapPoint(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = PackedPoint.getY(point);
        return PackedPoint.pack(scaleX * x + shearX * y + dx, shearY * x + scaleY * y + dy);
    }
}
