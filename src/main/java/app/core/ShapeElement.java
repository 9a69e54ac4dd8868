package app.core;

/**
 * Wraps what was read for an InkML element: an ElementNode, or the model built from it (a trace
 * format's Document).
 */
public class ShapeElement {
    public final Object source;

    public ShapeElement(Object source) {
        this.source = source;
    }

    /** The XML element of an ElementNode source. */
    public final ParseNode node() {
        return ((ElementNode) source).node;
    }
}
