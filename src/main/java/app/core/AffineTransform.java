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

    public long mapPoint(long point) {
        float x = Float.intBitsToFloat((int) point);
        float y = PackedPoint.getY(point);
        return PackedPoint.pack(scaleX * x + shearX * y + dx, shearY * x + scaleY * y + dy);
    }
}
