/*
 * Holds an element's owner, layout and style reference plus dirty, locked and visible flags; the
 * constructor sets only the first three, so all flags start false.
 */
package app.shape;

public final class ElementContext {
    public ElementOwner owner;

    public LayoutInfo layout;

    public DrawOptions styleRef;

    public boolean dirty;
    public boolean locked;
    public boolean visible;

    public ElementContext(ElementOwner owner, LayoutInfo layout, DrawOptions style) {
        this.owner = owner;
        this.layout = layout;
        this.styleRef = style;
    }
}
