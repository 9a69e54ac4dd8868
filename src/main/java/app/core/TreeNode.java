package app.core;

/**
 * A node that takes a visitor and knows its parent.
 */
public interface TreeNode {
    void accept(NodeVisitor visitor);

    void setParent(TreeNode parent);
}
