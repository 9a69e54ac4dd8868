package app.core;

/**
 * The GDI mapping state of a metafile: map mode, window and viewport origins and extents, packed
 * as floats (see PackedPoint). transform maps logical (window) points to device (viewport) points.
 * Map modes: 1 text, 2 low metric, 3 high metric, 4 low English, 5 high English, 6 twips,
 * 7 isotropic, 8 anisotropic.
 */
public abstract class CoordinateMapper {
    public int mapMode;
    public long windowOrigin;
    public long windowExtent = PackedPoint.pack(1, 1);
    public long viewportOrigin;
    public long viewportExtent = PackedPoint.pack(1, 1);
    public final AffineTransform transform = new AffineTransform();

    public abstract void setViewportOrigin(long origin);

    public abstract void setWindowOrigin(long origin);

    public abstract void setViewportExtent(long extent);

    public abstract void setWindowExtent(long extent);

    /** Mode 1: one logical unit per device unit. */
    public abstract void applyLogicalMode();

    public abstract void applyLoMetric();

    public abstract void applyHiMetric();

    public abstract void applyLoEnglish();

    public abstract void applyHiEnglish();

    public abstract void applyTwips();

    /** The extents modes 7 and 8 start from. */
    public abstract void applyTextMode();

    /** Passes the viewport extent through xfer. */
    public void applyTransform(PointTransform xfer) {
        viewportExtent = xfer.transform(viewportExtent);
        updateTransform();
    }

    /**
     * Sets the extents of the mode, then the transform. Unknown modes throw.
     */
    public final void setMapMode(int mode) {
        mapMode = mode;
        switch (mode) {
            case 1:
                applyLogicalMode();
                break;
            case 2:
                applyLoMetric();
                break;
            case 3:
                applyHiMetric();
                break;
            case 4:
                applyLoEnglish();
                break;
            case 5:
                applyHiEnglish();
                break;
            case 6:
                applyTwips();
                break;
            case 7:
            case 8:
                applyTextMode();
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        updateTransform();
    }

    /**
     * device = (logical - windowOrigin) * viewportExtent / windowExtent + viewportOrigin, per axis.
     */
    public void updateTransform() {
        float sx = Float.intBitsToFloat((int) viewportExtent) / Float.intBitsToFloat((int) windowExtent);
        float sy = PackedPoint.getY(viewportExtent) / PackedPoint.getY(windowExtent);
        transform.scaleX = sx;
        transform.shearY = 0;
        transform.shearX = 0;
        transform.scaleY = sy;
        transform.dx = Float.intBitsToFloat((int) viewportOrigin) - Float.intBitsToFloat((int) windowOrigin) * sx;
        transform.dy = PackedPoint.getY(viewportOrigin) - PackedPoint.getY(windowOrigin) * sy;
    }

    /** A logical point in device units. */
    public final long map(long point) {
        return transform.mapPoint(point);
    }
}
