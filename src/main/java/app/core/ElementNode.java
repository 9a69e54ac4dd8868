package app.core;

/**
 * An InkML element being read: its XML node and the definitions of its ink document by id
 * (contexts and brushes, referenced as "#id").
 */
public class ElementNode {
    public final ParseNode node;
    public final ResourceMap contexts;
    public final ResourceMap brushes;

    public ElementNode(ParseNode node, ResourceMap contexts, ResourceMap brushes) {
        this.node = node;
        this.contexts = contexts;
        this.brushes = brushes;
    }
}
