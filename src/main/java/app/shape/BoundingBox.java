/*
 * Holds a box's position, size, flip quadrant and rotation, and builds translation and rotation
 * matrices from them. Points travel packed in a long: x is stored as float bits in the low 32 bits
 * and y is read back through PackedPoint.getY. x and y are the top-left corner. getCenter adds
 * half the size to them, and setCenter, despite its name, writes the given point straight into x
 * and y.
 */
package app.shape;

import app.core.*;

public class BoundingBox {
    static {
        new RuntimeInit();
    }

    public double x;
    public double y;
    public double width;
    public double height;
    public boolean mirrored;
    public long handle = 0;
    /**
     * Selects the flips in rotationMatrix: 1 mirrors x, 2 mirrors y, 3 mirrors both, and any other
     * value mirrors neither.
     */
    public int quadrant = 0;
    public TimeZoneOffset matrix = new TimeZoneOffset();

    public BoundingBox() {
        super();
    }

    /**
     * Scales about the centre. The top-left corner is mapped through the centre-based matrix,
     * applied in the order written, and then width and height are multiplied. For a 10 by 10 box
     * at 0,0 with sx 2, the corner moves to -5 and the width becomes 20, so the centre stays at 5.
     */
    public void scale(final double sx, final double sy) {
        final AffineTransform scaleMatrix = new AffineTransform();
        final long center = getCenter();

        scaleMatrix.translate(-Float.intBitsToFloat((int) center),
            -PackedPoint.getY(center), 1);
        scaleMatrix.scale((float) sx, (float) sy, 1);
        scaleMatrix.translate(Float.intBitsToFloat((int) center),
            PackedPoint.getY(center), 1);
        setCenter(scaleMatrix.mapPoint(packPosition()));
        width *= sx;
        height *= sy;
    }

    /**
     * quadrant and mirrored must match exactly, while size, position and matrix.amount only need
     * to pass MathUtils.closeTo; handle is not compared.
     */
    public final boolean sameAs(final BoundingBox other) {
        return other.quadrant == quadrant &&
            other.mirrored == mirrored &&
            MathUtils.closeTo(other.height, height) &&
            MathUtils.closeTo(other.matrix.amount, matrix.amount) &&
            MathUtils.closeTo(other.width, width) &&
            MathUtils.closeTo(other.x, x) &&
            MathUtils.closeTo(other.y, y);
    }

    public void translate(final float dx, final float dy) {
        x += dx;
        y += dy;
    }

    public final long getCenter() {
        return PackedPoint.pack((float) (width / 2 + x), (float) (height / 2 + y));
    }

    public float getScaleX() {
        return 1.0f;
    }

    public float getScaleY() {
        return 1.0f;
    }

    /**
     * A non-empty handle wins. Otherwise the anchor is the middle of the box in its own
     * coordinates, without x and y added.
     */
    public final long getAnchor() {
        return
            PackedPoint.isEmpty(handle) ?
                PackedPoint.pack((float) (width / 2), (float) (height / 2)) :
                handle;
    }

    public BoundingBox copy() {
        final BoundingBox copy = new BoundingBox();
        copyTo(copy);

        return copy;
    }

    /**
     * The matrix object is shared rather than cloned, and handle is not copied, so the target
     * keeps its own handle; a box made by copy has handle 0.
     */
    public final void copyTo(final BoundingBox copy) {
        copy.quadrant = quadrant;
        copy.height = height;
        copy.matrix = matrix;
        copy.mirrored = mirrored;
        copy.width = width;
        copy.x = x;
        copy.y = y;
    }

    public final void setCenter(final long point) {
        x = Float.intBitsToFloat((int) point);
        y = PackedPoint.getY(point);
    }

    public AffineTransform translationMatrix() {
        return new AffineTransform(1, 0, 0, 1, (float) x, (float) y);
    }

    /**
     * The flips and rotation about the centre, combined with the translation to x and y.
     */
    public AffineTransform transformMatrix() {
        final AffineTransform _matrix = translationMatrix();
        _matrix.multiply(rotationMatrix(), 1);
        return _matrix;
    }

    public final FloatRect getBounds() {
        return new FloatRect((float) x, (float) y,
            (float) width, (float) height);
    }

    public final long packPosition() {
        return PackedPoint.pack((float) x, (float) y);
    }

    public final AffineTransform rotationMatrix() {
        final AffineTransform boxMatrix = new AffineTransform();
        final long center = getCenter();

        boxMatrix.translate(-Float.intBitsToFloat((int) center),
            -PackedPoint.getY(center), 1);
        final boolean flipX = quadrant == 1 || quadrant == 3;
        final boolean flipY = quadrant == 2 || quadrant == 3;

        boxMatrix.scale(flipX ? -1 : 1, flipY ? -1 : 1, 1);
        boxMatrix.rotate((float) matrix.getDegrees(), 1);
        boxMatrix.translate(Float.intBitsToFloat((int) center),
            PackedPoint.getY(center), 1);

        return boxMatrix;
    }
}
