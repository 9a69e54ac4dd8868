package app.core;

/**
 * A node of a drawing that can be copied and whose component references can be renumbered.
 */
public abstract class GraphicNode extends RootNode implements Cloneable {
    public int kind;

    /** A shallow copy; subclasses copy what the copy must own. */
    public GraphicNode copy() {
        try {
            return (GraphicNode) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Renumbers the references this node holds; a plain node holds none. */
    public void remap(ComponentMapper mapper) {
    }
}
