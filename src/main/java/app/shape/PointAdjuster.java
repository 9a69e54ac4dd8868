/*
 * Combines guides into an adjusted guide, returning null when the adjustment does not apply.
 */
package app.shape;

import app.core.ValueUtil;

public final class PointAdjuster extends GuideAdjuster
{
   public final Guide adjust(Guide defaultGuide, Guide actualGuide,
      CoordinateAdjust coordAdjust)
   {
      boolean ok;
      Guide adjusted;
      // In relative mode with an adjust, only mode 0 proceeds, and the offset is added. Otherwise
      // a zero actual value yields null. Both paths add base, defaultGuide and actualGuide.
      if (relative && coordAdjust != null)
      {
         ok = coordAdjust.getMode() == 0;
         if (!ok)
            return null;
         adjusted = Guide.add(Guide.add(base, defaultGuide), offset);
      }
      else
      {
         ok = !ValueUtil.isZero(actualGuide.value);
         if (!ok)
            return null;
         adjusted = Guide.add(base, defaultGuide);
      }
      return Guide.add(adjusted, actualGuide);
   }

   public PointAdjuster(Anchor anch, Guide pt3, Guide pt1,
      Guide pt4, Guide pt2, boolean useDefaultValue, boolean indirect)
   {
      super(anch, pt3, pt1, pt4, pt2, useDefaultValue, indirect);
   }
}
