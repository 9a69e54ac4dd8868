/*
 * A 2D affine transform held in six float fields, applied to points packed in a long. The low 32
 * bits of each point hold the float bits of x, and y is read with PackedPoint.getY. multiply
 * composes two transforms, and translate, scale and the order-taking rotate go through it. The
 * center rotate rewrites the fields directly. transformBounds maps a rectangle's corners and boxes
 * them.
 */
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

    public boolean isIdentity() {
        return scaleX == 1 && shearY == 0 && shearX == 0 && scaleY == 1 && dx == 0 && dy == 0;
    }

    /** Follows this transform with a rotation by degrees (clockwise in y-down space) about center. */
    public void rotate(float degrees, long center) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // The center is unpacked the same way as a point.
        float cx = Float.intBitsToFloat((int) center);
        float cy = PackedPoint.getY(center);
        // The old values are captured because each field is overwritten below. Shifting by
        // -center, rotating, then adding center back turns about (cx, cy). Example: identity
        // rotated 90 about (1,1) gives e=-1, f=-1, dx=2, dy=0, so (0,0) maps to (2,0).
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

    /** Combines with m: order 1 applies m after this transform, any other order before it. */
    public void multiply(AffineTransform m, int order) {
        // The result is second times first, built from copies because the fields change while they
        // are read. Example: this translates by (1,0) and m scales by 2. With order 1, dx=2*1+0=2,
        // so (0,0) goes to (2,0); with order 0, dx=1*0+1=1.
        AffineTransform first = order == 1 ? copy() : m;
        AffineTransform second = order == 1 ? m : copy();
        scaleX = second.scaleX * first.scaleX + second.shearX * first.shearY;
        shearY = second.shearY * first.scaleX + second.scaleY * first.shearY;
        shearX = second.scaleX * first.shearX + second.shearX * first.scaleY;
        scaleY = second.shearY * first.shearX + second.scaleY * first.scaleY;
        dx = second.scaleX * first.dx + second.shearX * first.dy + second.dx;
        dy = second.shearY * first.dx + second.scaleY * first.dy + second.dy;
    }

    public void translate(float tx, float ty, int order) {
        multiply(new AffineTransform(1, 0, 0, 1, tx, ty), order);
    }

    public void scale(float sx, float sy, int order) {
        multiply(new AffineTransform(sx, 0, 0, sy, 0, 0), order);
    }

    /** A rotation by degrees about the origin, ordered as in multiply. */
    public void rotate(float degrees, int order) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Constructor order is scaleX, shearY, shearX, scaleY, so this matrix is the rotation [cos
        // -sin; sin cos].
        multiply(new AffineTransform(cos, sin, -sin, cos, 0, 0), order);
    }

    /** The box around the four mapped corners of rect. */
    public FloatRect transformBounds(FloatRect rect) {
        // All four corners are mapped because a rotation or shear can move any of them to an
        // extreme.
        long[] corners = {PackedPoint.pack(rect.x, rect.y), PackedPoint.pack(rect.x + rect.width, rect.y),
                PackedPoint.pack(rect.x, rect.y + rect.height), PackedPoint.pack(rect.x + rect.width, rect.y + rect.height)};
        transformPoints(corners, 4);
        // Infinite starting bounds let the first corner set every edge.
        float left = Float.POSITIVE_INFINITY, top = Float.POSITIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY, bottom = Float.NEGATIVE_INFINITY;
        for (long corner : corners) {
            float x = Float.intBitsToFloat((int) corner);
            float y = PackedPoint.getY(corner);
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x);
            bottom = Math.max(bottom, y);
        }
        return FloatRect.fromLTRB(left, top, right, bottom);
    }

    public AffineTransform copy() {
        return new AffineTransform(scaleX, shearY, shearX, scaleY, dx, dy);
    }
}
