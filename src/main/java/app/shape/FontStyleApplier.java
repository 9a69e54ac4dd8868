/*
 * Copies CSS font settings into run formatting, writing each size to both the regular and the
 * bidirectional font size. apply reads the context's current style and also turns the top text
 * decoration into strike and underline settings. applyStyle sets only size and family from the
 * declarations it is given.
 */
package app.shape;

import app.core.MathUtil;
import app.core.StringUtils;
import app.core.StyleHandler;

public final class FontStyleApplier extends StyleHandler {
   public boolean applyVerticalAlign;
   public FontResolver defaultFontFamily;

   public FontStyleApplier(boolean applyVerticalAlign, FontResolver defaultFontFamily) {
      super(8);
      this.applyVerticalAlign = applyVerticalAlign;
      this.defaultFontFamily = defaultFontFamily;
   }

   /**
    * Without font-size, the size defaults to 12 points and is written only if vertical-align
    * forces it. Super and sub scale the size by 1.5. With no font-size and super the result is 18;
    * a font-size converting to 10 points with sub gives 15.
    */
   public final void applyFontSize(RunFormatting formatting, StyleDeclarations declarations) {
      StyleProperty fontSize = declarations.properties.find("font-size");
      boolean apply;
      if (fontSize != null) {
         apply = true;
      } else {
         apply = false;
      }

      double size;
      if (fontSize != null) {
         size = CssValues.toPoints(fontSize.value);
      } else {
         size = 12.0D;
      }

      // A conversion result of negative infinity leaves the formatting untouched.
      if (MathUtil.isNegativeInfinity(size)) {
         return;
      }

      if (this.applyVerticalAlign) {
         StyleProperty verticalAlign = declarations.properties.find("vertical-align");
         if (verticalAlign != null) {
            if (verticalAlign.value.isKeyword(CssKeywords.SUPER) || verticalAlign.value.isKeyword(CssKeywords.SUB)) {
               size *= 1.5D;
               apply = true;
            }
         }
      }

      if (apply) {
         formatting.setFontSize(size);
         formatting.setBidiFontSize(size);
      }

   }

   public final void applyFontFamily(RunFormatting formatting, StyleDeclarations declarations) {
      // -aw-font-family takes priority. The generic family lookup with defaultFontFamily runs only
      // when it has no text, and nothing is set when neither yields text.
      String fontName = declarations.getValue("-aw-font-family");
      if (StringUtils.hasText(fontName)) {
         formatting.setFontName(fontName);
      } else {
         fontName = declarations.getFontFamily(this.defaultFontFamily);
         if (StringUtils.hasText(fontName)) {
            formatting.setFontName(fontName);
         }
      }

   }

   @Override
   public final void apply(RunFormatting formatting, ConversionContext context) {
      // Resetting to 12 first means a style with no font-size ends at 12 points rather than
      // keeping an earlier size.
      if (this.applyVerticalAlign) {
         formatting.setFontSize(12.0D);
         formatting.setBidiFontSize(12.0D);
      }

      this.applyFontSize(formatting, context.getCurrentStyle());
      this.applyFontFamily(formatting, context.getCurrentStyle());
      // peek reads the top decoration without removing it. Strike type 1 sets flag 80. Underline
      // type 1 sets underline 1 and, when a color exists, stores it under attribute 450.
      TextDecoration decoration = context.decorations.peek();
      if (decoration.strikeType == 1) {
         formatting.setFlag(80, true);
      }

      if (decoration.underlineType == 1) {
         formatting.setUnderline(1);
         if (decoration.underlineColor != null) {
            formatting.attributes.set(450, decoration.underlineColor);
         }
      }

   }

   @Override
   public final void applyStyle(RunFormatting formatting, int index, StyleDeclarations declarations) {
      this.applyFontSize(formatting, declarations);
      this.applyFontFamily(formatting, declarations);
   }
}
