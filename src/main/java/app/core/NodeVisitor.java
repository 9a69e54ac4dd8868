package app.core;

/**
 * Visits tree nodes.
 */
public interface NodeVisitor {
    void visitNode(TreeNode node);
}
