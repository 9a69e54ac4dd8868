/*
 * Pairs a text block anchor with an x and y offset and the shape path placed there.
 */
package app.shape;

public final class PlacedItem {

    public double offsetX;

    public double offsetY;

    public ShapePath shape;

    public TextBlock anchor;

    public PlacedItem(TextBlock text, double x, double y, double y1, ShapePath nodes) {
        anchor = text;
        offsetX = x;
        offsetY = y;
        shape = nodes;
    }
}
