package app.shape;

/**
 * A node of a parsed Markdown inline tree.
 */
public abstract class TreeNode {
    public ParentNode parent;

    public abstract void accept(NodeVisitor visitor);
}
