/*
 * Maps between a window and a viewport, each given by an origin and an extent packed as a float
 * pair in a long. It starts in map mode 8. The unit methods size both extents from sourceValue and
 * a per-unit factor and then scale the viewport by scaleX and scaleY. Window-extent, window-origin
 * and transform changes end in updateTransform, while the viewport origin and extent setters do
 * nothing.
 */
package app.core;

public final class MapModeShape extends CoordinateMapper {
    public float scaleX, scaleY;
    public long sourceValue = 0;

    @Override
    public final void setViewportOrigin(long point) {}

    @Override
    public final void setViewportExtent(long point) {}

    /**
     * Both origins start at left and both extents at top; value is kept for applyUnitFactor.
     */
    public MapModeShape(long value, long left, long top, float sx, float sy) {
        mapMode = 8;
        viewportExtent = top;
        windowExtent = top;
        viewportOrigin = left;
        windowOrigin = left;
        sourceValue = value;
        scaleX = sx;
        scaleY = sy;
    }

    public final void scaleCoords() {
        viewportExtent = PackedPoint.pack(Float.intBitsToFloat((int) viewportExtent) * scaleX,
                PackedPoint.getY(viewportExtent) * scaleY);
    }

    // Fits the window extent to the viewport's aspect ratio, keeping the signs of the given extent.
    public final void adjustAspect(long value) {
        // bulgeP is |x / y| of the requested extent and bulgeQ that of the viewport. When the
        // viewport is narrower, x is kept and y recomputed; otherwise y is kept and x recomputed.
        // Requested (200, 100) against viewport (100, 100): 1 < 2, so the window becomes (200,
        // 200). Requested (100, 200): 1 >= 0.5, so x = 200 * 1 and the window is again (200, 200).
        float bulgeP = Math.abs(Float.intBitsToFloat((int) value) /
                PackedPoint.getY(value));
        float bulgeQ = Math.abs(Float.intBitsToFloat((int) viewportExtent) /
                PackedPoint.getY(viewportExtent));
        if (bulgeQ < bulgeP) {
            windowExtent = PackedPoint.pack(Float.intBitsToFloat((int) value),
                    Math.abs(Float.intBitsToFloat((int) value)) *
                            NumberUtils.sign(PackedPoint.getY(value)) / bulgeQ);
        }
        else {
            windowExtent = PackedPoint.pack(Math.abs(PackedPoint.getY(value)) *
                    NumberUtils.sign(Float.intBitsToFloat((int) value)) * bulgeQ, PackedPoint.getY(value));
        }
    }

    @Override
    public final void setWindowExtent(long extent) {
        // Modes 1 to 6 ignore the new extent, 7 fits it to the viewport's aspect and 8 takes it as
        // given; any other mode throws before updateTransform runs.
        switch (mapMode) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;

            case 7:
                adjustAspect(extent);
                break;

            case 8:
                windowExtent = extent;
                break;

            default:
                throw new IllegalStateException("Unexpected map mode.");
        }

        updateTransform();
    }

    @Override
    public final void applyLogicalMode() {
        // Both extents reset to (1, 1), and the viewport is then scaled to (scaleX, scaleY).
        viewportExtent = PackedPoint.pack(1, 1.0f);
        windowExtent = PackedPoint.pack(1, 1.0f);
        scaleCoords();
    }

    public final void applyUnitFactor(float unitFactor) {
        // The viewport takes sourceValue with y negated, and the window takes sourceValue divided
        // by the factor. sourceValue (10, 20) with factor 0.05 gives viewport (10, -20) and window
        // (200, 400) before the viewport is scaled.
        viewportExtent = PackedPoint.pack(Float.intBitsToFloat((int) sourceValue), -PackedPoint.getY(sourceValue));
        windowExtent = PackedPoint.pack(Float.intBitsToFloat((int) sourceValue) / unitFactor,
                PackedPoint.getY(sourceValue) / unitFactor);
        scaleCoords();
    }

    @Override
    public final void applyLoMetric() {
        // Lo-metric and text mode pass the same factor.
        applyUnitFactor(0.28346458F);
    }

    @Override
    public final void applyTextMode() {
        applyUnitFactor(0.28346458F);
    }

    @Override
    public final void applyHiMetric() {
        applyUnitFactor(0.028346457F);
    }

    @Override
    public final void applyLoEnglish() {
        applyUnitFactor(0.71999997F);
    }

    @Override
    public final void applyHiEnglish() {
        applyUnitFactor(0.072000004F);
    }

    @Override
    public final void applyTwips() {
        applyUnitFactor(0.05F);
    }

    @Override
    public final void applyTransform(PointTransform xfer) {
        // Mode 7 transforms the viewport and refits the current window extent to its new aspect,
        // mode 8 transforms only the viewport, and modes 1 to 6 change nothing but still update.
        switch (mapMode) {

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                break;

            case 7:
                viewportExtent = xfer.transform(viewportExtent);
                adjustAspect(windowExtent);
                break;

            case 8:
                viewportExtent = xfer.transform(viewportExtent);
                break;

            default:
                throw new IllegalStateException("Unexpected map mode.");
        }

        updateTransform();
    }

    @Override
    public final void setWindowOrigin(long start) {
        windowOrigin = start;
        updateTransform();
    }

}
