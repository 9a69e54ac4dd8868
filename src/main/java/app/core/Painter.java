package app.core;

/**
 * The painter picked for one shape and the options it is painted with; the subclass names the
 * kind of outline (see PdfUtils.selectPainter).
 */
public abstract class Painter {
    public final ShapeNode node;
    public final PaintOptions options;

    protected Painter(ShapeNode node, PaintOptions options) {
        this.node = node;
        this.options = options;
    }
}
