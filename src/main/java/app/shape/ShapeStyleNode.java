/*
 * Gives each chart element an axis style entry taken from one of two static tables by the layout's
 * style index. Vertical elements, and elements whose document settings report rotation, use the
 * scaled table, whose painters carry a 75-degree angle; all others use the normal table.
 */
package app.shape;

import app.util.StyleEntry;

public class ShapeStyleNode extends ChartElement
{
    public static StyleTable normalStyles;
    public static StyleTable scaledStyles;
    
    public ShapeStyleNode(final ChartStyle context) {
        super(context);
        StyleTable styleTable;
        if (this.isVertical()) {
            styleTable = ShapeStyleNode.scaledStyles;
        }
        else {
            final Document document = (Document)((Feature)this.style.layout.owner).getDocument();
            // A missing document counts as not rotated, so the normal table is used.
            final boolean rotated = document != null && document.settings.isRotated();
            if (!rotated) {
                styleTable = ShapeStyleNode.normalStyles;
            }
            else {
                styleTable = ShapeStyleNode.scaledStyles;
            }
        }
        final StyleEntry entry = styleTable.get(context.layout.styleIndex);
        this.styleEntry = entry;
    }
    
    static {
        // Only indexes 1, 33 and 41 are filled, and 41 only in the normal table.
        ShapeStyleNode.normalStyles = new StyleTable(14, (StyleEntry)null);
        ShapeStyleNode.scaledStyles = new StyleTable(14, (StyleEntry)null);
        ShapeStyleNode.normalStyles.set(1, new AxisPainter(new ChartFormat(12, null)));
        ShapeStyleNode.normalStyles.set(33, new AxisPainter(new ChartFormat(0, null)));
        ShapeStyleNode.normalStyles.set(41, new AxisPainter(new ChartFormat(1, null)));
        ShapeStyleNode.scaledStyles.set(1, new AxisPainter(new ChartFormat(12, Angles.fromDegrees(75.0))));
        ShapeStyleNode.scaledStyles.set(33, new AxisPainter(new ChartFormat(0, Angles.fromDegrees(75.0))));
    }
}
