package app.core;

/**
 * The constructor fixes map mode 8. Both origins start at left and both extents start at top.
 */
public final class MapModeShape extends MapModeBase {
    public float scaleX, scaleY;
    public long sourceValue = 0;

    @Override
    public final void onLeft(long point) {}

    @Override
    public final void onTop(long point) {}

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
        // Scales the viewport extent per axis: x by scaleX and y by scaleY.
        viewportExtent = CoreUtils.packFloats(Float.intBitsToFloat((int) viewportExtent) * scaleX,
                CoreUtils.unpackY(viewportExtent) * scaleY);
    }

    // Fits the window extent to the viewport's aspect ratio, keeping the signs of the given extent.
    public final void adjustAspect(long value) {
        // A bulge is |x/y|. Example: value (4,2) gives 2 and viewport (3,3) gives 1, so the window
        // becomes (4,4), keeping x and matching ratio 1.
        float bulgeP = Math.abs(Float.intBitsToFloat((int) value) /
                CoreUtils.unpackY(value));
        float bulgeQ = Math.abs(Float.intBitsToFloat((int) viewportExtent) /
                CoreUtils.unpackY(viewportExtent));
        if (bulgeQ < bulgeP) {
            windowExtent = CoreUtils.packFloats(Float.intBitsToFloat((int) value),
                    Math.abs(Float.intBitsToFloat((int) value)) *
                            FloatMath.sign(CoreUtils.unpackY(value)) / bulgeQ);
        }
        else {
            // Otherwise y is kept and x is rescaled, with x keeping its sign.
            windowExtent = CoreUtils.packFloats(Math.abs(CoreUtils.unpackY(value)) *
                    FloatMath.sign(Float.intBitsToFloat((int) value)) * bulgeQ, CoreUtils.unpackY(value));
        }
    }

    @Override
    public final void setExtent(long extent) {
        // Modes 1 to 6 leave the extent unchanged but still recompute the transform. Unknown modes
        // throw before the transform is recomputed.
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
    public final void resetScale() {
        // After this reset, the viewport becomes (scaleX, scaleY) and the window stays (1,1).
        viewportExtent = CoreUtils.packFloats(1, 1.0f);
        windowExtent = CoreUtils.packFloats(1, 1.0f);
        scaleCoords();
    }

    public final void applyUnitFactor(float unitFactor) {
        // The viewport y is negated, so the y axis flips. Example: source (100,100) with factor
        // 0.05 gives viewport (100,-100) and window (2000,2000) before scaling.
        viewportExtent = CoreUtils.packFloats(Float.intBitsToFloat((int) sourceValue), -CoreUtils.unpackY(sourceValue));
        windowExtent = CoreUtils.packFloats(Float.intBitsToFloat((int) sourceValue) / unitFactor,
                CoreUtils.unpackY(sourceValue) / unitFactor);
        scaleCoords();
    }

    @Override
    public final void setLoMetric() {
        // Both metric variants use the same factor.
        applyUnitFactor(0.28346458F);
    }

    @Override
    public final void setLoMetricCompat() {
        applyUnitFactor(0.28346458F);
    }

    @Override
    public final void setHiMetric() {
        applyUnitFactor(0.028346457F);
    }

    @Override
    public final void setLoEnglish() {
        applyUnitFactor(0.71999997F);
    }

    @Override
    public final void setHiEnglish() {
        applyUnitFactor(0.072000004F);
    }

    @Override
    public final void setTwips() {
        applyUnitFactor(0.05F);
    }

    @Override
    public final void applyTransform(PointTransform xfer) {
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
                // In mode 7 the window is refitted to the newly transformed viewport, so the order
                // of these two lines matters.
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
    public final void setStart(long start) {
        // Moves only the window origin; the viewport origin keeps its value.
        windowOrigin = start;
        updateTransform();
    }

}
