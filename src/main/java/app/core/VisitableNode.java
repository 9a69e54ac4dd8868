/*
 * Tree node that stores a level given at construction and a parent set afterwards, and passes
 * itself to the visitor's visitNode in accept.
 */
package app.core;

public final class VisitableNode implements TreeNode {
    public TreeNode parent;
    public int level;

    public VisitableNode(int l) {
        super();
        this.level = l;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visitNode(this);
    }

    @Override
    public final void setParent(TreeNode parent) {
        this.parent = parent;
    }

}
