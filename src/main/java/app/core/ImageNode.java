package app.core;

/**
 * An encoded image placed at a packed location with a packed size (see PackedPoint).
 */
public class ImageNode extends RootNode {
    public final long location;
    public final long size;
    public final byte[] data;
    public AffineTransform transform;

    public ImageNode(long location, long size, byte[] data) {
        this.location = location;
        this.size = size;
        this.data = data;
    }

    /** The placed rectangle, before transform. */
    public FloatRect getBounds() {
        return new FloatRect(location, size);
    }

    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    @Override
    public void accept(DrawContext visitor) {
        visitor.visitImage(this);
    }
}
