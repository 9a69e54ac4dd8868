package app.shape;

/**
 * Walks a Markdown inline tree and writes it to writer; enter and exit mark a parent's children.
 * This base writes nothing around them.
 */
public class NodeVisitor {
    public final NodeWriter writer;

    public NodeVisitor(NodeWriter writer) {
        this.writer = writer;
    }

    public void enter(ParentNode node) {
    }

    public void exit(ParentNode node) {
    }
}
