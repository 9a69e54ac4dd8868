/*
 * Describes a border style element with visibility, rounded and stroke width settings plus a
 * color. Equality and hashing look only at the rounded flag and the stroke width, on top of the
 * base class check.
 */
package app.shape;

import app.core.DrawingColor;
import app.core.HashUtils;
import app.core.MathUtils;

public final class BorderStyle extends StyleElement {
   public boolean visible = true;
   public boolean rounded = true;
   public double strokeWidth;
   public DrawingColor color;

   public BorderStyle() {
      // A new border starts visible and rounded, with zero width and a color built from (1, 255,
      // 255, 255).
      this.color = new DrawingColor(1, 255, 255, 255);
   }

   @Override
   public final boolean equals(Object other) {
      if (!super.equals(other)) {
         return false;
      } else {
         BorderStyle that = (BorderStyle)other;
         // Widths are compared with MathUtils.closeTo rather than exact equality.
         return that.rounded == this.rounded && MathUtils.closeTo(that.strokeWidth, this.strokeWidth);
      }
   }

   @Override
   public final int getType() {
      return 8;
   }

   @Override
   public final int hashCode() {
      return 8 ^ HashUtils.hashDouble(this.strokeWidth) ^ HashUtils.hashBoolean(this.rounded);
   }
}
