package app.core;

/**
 * A string drawn from a point in a font (see TextStyle), filled and outlined in colours;
 * Color.EMPTY paints nothing. textTransform, when set, maps the text within the node's transform.
 */
public class TextNode extends RootNode {
    public String text;
    public TextStyle style;
    public long position;
    public Color fill = Color.EMPTY;
    public Color outline = Color.EMPTY;
    public boolean hidden;
    public AffineTransform transform;
    public AffineTransform textTransform;

    public TextNode(String text, TextStyle style, long position) {
        this.text = text;
        this.style = style;
        this.position = position;
    }

    public float getX() {
        return Float.intBitsToFloat((int) position);
    }

    public float getY() {
        return PackedPoint.getY(position);
    }

    public AffineTransform getTextTransform() {
        return textTransform;
    }

    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    @Override
    public void accept(DrawContext visitor) {
        visitor.renderString(this);
    }
}
