/*
 * Turns theme colour references into concrete RgbColor values on style objects. Each helper passes
 * an index, tint and mode to ChartSupport.resolveColor with the theme, and only when a colour
 * comes back does it clear the object's cache and store the colour. The node, row and cell helpers
 * walk a fill plus every colour slot listed in a key table. The entity helper writes only when the
 * change is large enough.
 */
package app.shape;

import app.core.*;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class LayoutApplier {
    
    /**
     * A null theme or spec returns without change; when resolution yields null, the existing
     * colour is kept.
     */
    public static void applyToSlot(final ColorSpec colorSpec, final Theme theme) {
        if (theme == null || colorSpec == null) {
            return;
        }
        final RgbColor color = ChartSupport.resolveColor(colorSpec.colorIndex, colorSpec.colorTint, colorSpec.colorMode, theme);
        if (color != null) {
            colorSpec.invalidate();
            colorSpec.color = color;
        }
    }
    
    /**
     * Has no null guard, so fillSpec must be present. The foreground and background colours
     * resolve independently, so either one can update without the other.
     */
    public static void applyToBoard(final FillSpec fillSpec, final Theme theme) {
        final RgbColor color = ChartSupport.resolveColor(fillSpec.colorIndex, fillSpec.colorTint, fillSpec.colorMode, theme);
        if (color != null) {
            fillSpec.clearCache();
            fillSpec.color = color;
        }
        final RgbColor backColor = ChartSupport.resolveColor(fillSpec.backIndex, fillSpec.backTint, fillSpec.backMode, theme);
        if (backColor != null) {
            fillSpec.clearCache();
            fillSpec.backColor = backColor;
        }
    }
    
    /**
     * For a TableStyleRecord, it first updates the fill of each defined part that has one. Then
     * any record type gets every slot in StyleKeys.SLOTS, using each entry's value as the property
     * key.
     */
    public static void applyToNode(final StyleRecord tableStyleRecord, final Theme theme) {
        TableStyleRecord candidate;
        if (TableStyleRecord.class.isInstance(tableStyleRecord)) {
            candidate = (TableStyleRecord)tableStyleRecord;
        }
        else {
            candidate = null;
        }
        final TableStyleRecord tableRecord = candidate;
        if (tableRecord != null) {
            for (final TableStylePart tableStylePart : (ArrayList<TableStylePart>)(ArrayList)tableRecord.getParts().getItems()) {
                if (tableStylePart != null && tableStylePart.isDefined() && tableStylePart.getProperties().getFill() != null) {
                    applyToBoard(tableStylePart.getProperties().getFill(), theme);
                }
            }
        }
        final PropertyMap properties = tableStyleRecord.properties;
        final Iterator<Map.Entry<Integer, Integer>> iterator = StyleKeys.SLOTS.iterator();
        while (iterator.hasNext()) {
            applyToSlot((ColorSpec)properties.get((int)iterator.next().getValue()), theme);
        }
    }
    
    public static void applyToEntity(final PropertyMap2 propertyMap2, final Theme theme) {
        // Key 500 holds the colour reference, and keys 520 and 510 are passed as its tint and
        // mode; without key 500 nothing happens.
        final Object value = propertyMap2.get(500);
        if (value == null) {
            return;
        }
        final RgbColor color = ChartSupport.resolveColor(value, propertyMap2.get(520), propertyMap2.get(510), theme);
        // Auto colours are never written.
        if (color != null && !color.isAuto()) {
            final RgbColor current = propertyMap2.getColor();
            final int abs = Math.abs(current.getRed() - color.getRed());
            final int abs2 = Math.abs(current.getGreen() - color.getGreen());
            final int abs3 = Math.abs(current.getBlue() - color.getBlue());
            // only replace the colour when it differs noticeably
            if (Math.max(Math.max(abs, abs2), abs3) > 3) {
                propertyMap2.set(160, color);
            }
        }
    }
    
    /**
     * Takes the theme from the row's document and stops when there is none. The fill under key
     * 4330 is applied only if present, then every slot key in RowAccess.slots.
     */
    public static void applyToRoot(final TableRow tableRow) {
        final Theme theme = tableRow.getDocument().getTheme();
        if (theme == null) {
            return;
        }
        final PropertyMap properties = tableRow.properties;
        if (properties.contains(4330)) {
            applyToBoard((FillSpec)properties.getValue(4330), theme);
        }
        final Iterator<Integer> iterator = RowAccess.slots.keys().iterator();
        while (iterator.hasNext()) {
            applyToSlot((ColorSpec)properties.get((int)iterator.next()), theme);
        }
    }
    
    /**
     * Same pattern as applyToRoot for a cell, using fill key 3170 and the keys in WidthValue.KEYS.
     */
    public static void applyToView(final TableCell tableCell) {
        final Theme theme = tableCell.getDocument().getTheme();
        if (theme == null) {
            return;
        }
        final WidthValue properties = tableCell.properties;
        if (properties.contains(3170)) {
            applyToBoard(properties.getFill(), theme);
        }
        final int[] keys = WidthValue.KEYS;
        for (int length = keys.length, i = 0; i < length; ++i) {
            applyToSlot((ColorSpec)properties.get(keys[i]), theme);
        }
    }
}
