/*
 * Builds the painter for a numbered table style from static tables. The fill and effect are chosen
 * by the style's group of eight, and the entry table by style id and variant. Styles 33 to 40
 * replace the group's fill with a specific one; the tint for style 33 depends on whether the style
 * is dark.
 */
package app.shape;

public final class FontTableProvider extends StyleProvider {
   public FontTableProvider(RenderState2 state, boolean variant) {
      super(state);
      int styleId = state.style.styleId;
      boolean dark = this.isDarkStyle();
      StyleTables.checkStyleId(styleId);
      // styles come in groups of eight
      int group = (styleId - 1) / 8;
      FillStyle fill = StyleTables.FILLS[group];
      switch(styleId) {
      case 33:
         // A dark style gets a 92.5 tint; otherwise the tint is 50.
         if (dark) {
            ColorTransform darkTint = ColorPresets.tint(92.5D);
            fill = new FillStyle(0, darkTint);
         } else {
            ColorTransform lightTint = ColorPresets.tint(50.0D);
            fill = new FillStyle(0, lightTint);
         }
         break;
      case 34:
         // Style 34 uses a gradient fill built from the preset positions and colors.
         int[] positions = ColorPresets.GRADIENT_POSITIONS;
         StyleEntry[] colors = ColorPresets.GRADIENT_COLORS;
         fill = new FillStyle(positions, colors);
         break;
      case 35: {
         // Styles 35 to 40 share a tint of 50 and differ only in the first FillStyle argument, 4
         // through 9.
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(4, tint);
         break;
      }
      case 36: {
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(5, tint);
         break;
      }
      case 37: {
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(6, tint);
         break;
      }
      case 38: {
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(7, tint);
         break;
      }
      case 39: {
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(8, tint);
         break;
      }
      case 40: {
         ColorTransform tint = ColorPresets.tint(50.0D);
         fill = new FillStyle(9, tint);
         break;
      }
      default:
         break;
      }

      EntryTable entries = StyleTables.createEntryTable(state.style.styleId, variant);
      // The id is reread and checked again before the same group indexes EFFECTS.
      styleId = state.style.styleId;
      StyleTables.checkStyleId(styleId);
      group = (styleId - 1) / 8;
      EffectStyle effect = StyleTables.EFFECTS[group];
      this.painter = new AxisPainter(fill, entries, effect);
   }

   @Override
   public final StyleEntry getTableEntry(int index) {
      // Entries come from the entry table stored in the painter that the constructor builds.
      return this.selectEntry(index, (StyleEntry[])((EntryTable)this.painter.entryTable).entries);
   }
}
