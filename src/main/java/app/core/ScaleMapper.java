/*
 * A coordinate mapper whose map mode decides how extents change. Setting an origin always rebuilds
 * the transform. The extent setters change extents only in modes 7 and 8, leave them in modes 1 to
 * 6, throw for any other mode, and otherwise rebuild the transform. In mode 7, normalizeScale
 * reshapes the viewport extent to hold an aspect ratio. The apply methods derive extents from
 * originX, originY and originZ, which each pack two 32-bit ints, and they do not call
 * updateTransform.
 */
package app.core;

public final class ScaleMapper extends CoordinateMapper {
    public static long defaultScale = PackedPoint.pack(1.0F, 1.0F);

    public long originX = 0;
    public long originY = 0;
    public long originZ = 0;

    public ScaleMapper(long originX, long originY, long originZ) {
      super();
      this.originX = originX;
      this.originY = originY;
      this.originZ = originZ;
      this.mapMode = 1;
      this.viewportExtent = defaultScale;
      this.windowExtent = defaultScale;
    }

    /**
     * Returns the absolute ratio of the width to the height of a packed size.
     */
    public static float toFloatScale(long a) {
      // Example: width 200 and height -100 give 2; a zero height makes the float division give
      // infinity or NaN.
      float f = (Float.intBitsToFloat((int) a)) / (PackedPoint.getY(a));
      return Math.abs(f);
    }

    public final void normalizeScale(float extendFactor) {
      float devPart;
      float mapPart;
      // Shrinks the larger axis so that |x| / |y| becomes extendFactor, rounding the new side with
      // toIntSafe. Extent (300, 100) with factor 2: 200 < 300, so x becomes 200 and y stays 100,
      // taking NumberUtils.sign of a positive value as 1. Extent (100, 100) keeps x and gets y 50.
      if ((Math.abs(PackedPoint.getY(viewportExtent)) * extendFactor) < (Math
            .abs(Float.intBitsToFloat((int) viewportExtent)))
        ) {
        float mapPartExact = (NumberUtils.sign(Float.intBitsToFloat((int) viewportExtent)));
        mapPart = (MathUtils.toIntSafe(
            Math.abs(PackedPoint.getY(viewportExtent)) * mapPartExact * extendFactor));
        devPart = PackedPoint.getY(viewportExtent);
      }
      else {
        float devPartExact = (NumberUtils.sign(PackedPoint
          .getY(viewportExtent)));
        devPart = (MathUtils.toIntSafe(
            Math.abs(Float.intBitsToFloat((int) viewportExtent)) * devPartExact / extendFactor));
        mapPart = Float.intBitsToFloat((int) viewportExtent);
      }
      viewportExtent = PackedPoint.pack(mapPart, devPart);
    }

    @Override
    public final void setViewportOrigin(long origin) {
      viewportOrigin = origin;
      updateTransform();
    }

    @Override
    public final void setWindowOrigin(long origin) {
      windowOrigin = origin;
      updateTransform();
    }

    @Override
    public final void setViewportExtent(long xExt) {
      switch (mapMode) {
      case 7: {
        // keeps the previous aspect ratio
        float oldScale = toFloatScale(viewportExtent);
        viewportExtent = xExt;
        // The new extent is trimmed on one axis back to the previous ratio, so it keeps the old
        // shape.
        normalizeScale(oldScale);
        break;
      }
      case 8: {
        viewportExtent = xExt;
        break;
      }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        throw new IllegalStateException("Unexpected map mode.");
      }
      updateTransform();
    }

    @Override
    public final void setWindowExtent(long yExt) {
      switch (mapMode) {
      case 7: {
        // keeps the aspect ratio between the window and the viewport
        float oldScale = toFloatScale(windowExtent);
        float newScale = toFloatScale(yExt);

        // The target viewport ratio scales with the change in window ratio: a viewport ratio of 2
        // with the window going from ratio 1 to 1.5 gives 3.
        float newY = (toFloatScale(viewportExtent)) * newScale / oldScale;
        windowExtent = yExt;
        normalizeScale(newY);

        break;
      }
      case 8: {
        windowExtent = yExt;
        break;
      }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        break;
      default:
        throw new IllegalStateException("Unexpected map mode.");
      }
      updateTransform();
    }

    public final void setUnitScale(final float unit) {
      // originX's halves are read as plain ints, not float bits, and the y half is negated. The
      // window halves come from originY divided by the unit, so with unit 0.1 a half of 210
      // becomes about 2100 before toIntSafe rounds it.
      viewportExtent = PackedPoint.pack((int) originX,
          -(int) (originX >>> 32));
      windowExtent = PackedPoint.pack(
          MathUtils.toIntSafe(
              (int) originY / unit),
          (MathUtils.toIntSafe(
              (int) (originY >>> 32) / unit)));
    }

    @Override
    public final void applyLoMetric() {
      // tenth of mm
      setUnitScale(0.1F);
    }

    @Override
    public final void applyHiMetric() {
      // hundredth of mm
      setUnitScale(0.01F);
    }

    @Override
    public final void applyLoEnglish() {
      // hundredth of inch
      setUnitScale(0.254F);
    }

    @Override
    public final void applyHiEnglish() {
      // thousandth of inch
      setUnitScale(0.0254F);
    }

    /**
     * 0.017638888 is 25.4 / 1440, a twip in millimetres, in line with 0.254 for a hundredth of an
     * inch.
     */
    @Override
    public final void applyTwips() {
      // twip = 1/1440 inch
      setUnitScale(0.017638888F);
    }

    @Override
    public final void applyTextMode() {
      // pixels
      windowExtent = PackedPoint.pack(
          (int) originY * 10,
          (int) (originY >>> 32) * 10);
      // The target ratio is originX's ratio divided by originZ's and multiplied by originY's, each
      // taken after DeviceSizes.toFloatSize; the window set above is originY's halves times ten,
      // in int arithmetic.
      float f = toFloatScale(DeviceSizes.toFloatSize(originX))
          / toFloatScale(DeviceSizes.toFloatSize(originZ))
          * toFloatScale(DeviceSizes
          .toFloatSize(originY));
      this.viewportExtent = PackedPoint.pack(
          (int) originX,
          -(int) (originX >>> 32));
      normalizeScale(f);
    }

    @Override
    public final void applyLogicalMode() {
      // logical units
      viewportExtent = defaultScale;
      windowExtent = defaultScale;
    }
  }
