package app.shape;

/**
 * One border of a paragraph, cell or page: line style (brcType: 0 none, 1 single, 3 double, 64 on
 * art), width and spacing in points, colour.
 */
public final class BorderFormat {
    public int lineStyle;
    public double width;
    public double spacing;
    public int color;
    public boolean isNone;
    public boolean frame;
    public boolean shadow;
    /** Whether width and spacing still hold defaults rather than values set for this border. */
    public boolean widthIsDefault = true;
    public boolean spacingIsDefault = true;

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** Art borders (brcType 64 on) draw pictures, not lines. */
    public boolean isArtBorder() {
        return lineStyle >= 64;
    }

    public void setWidth(double width, boolean isDefault) {
        this.width = width;
        widthIsDefault = isDefault;
    }

    public void setSpacing(double spacing, boolean isDefault) {
        this.spacing = spacing;
        spacingIsDefault = isDefault;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** A border with no line gets a single one, so that frame and shadow show. */
    public void ensureVisible() {
        isNone = false;
        if (lineStyle == 0) {
            lineStyle = 1;
        }
    }
}
