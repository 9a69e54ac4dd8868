/*
 * Inline layout node holding left and right offsets, start and end nodes, and a cached join
 * decision. getOffset uses the left offset when the owner's parent is fixed and the right one
 * otherwise. recompute copies both offsets from the following node before the superclass
 * recomputes. findNodeAt walks the InlineItem children, summing their lengths from the left
 * offset. findTarget resolves a node to a Target through the owner chain or through the start and
 * end nodes.
 */
package app.shape;

import java.util.Objects;

public final class InlineNode extends SpanNode {
    public int leftOffset;
    public int rightOffset;
    public Node startNode;
    public Node endNode;
    public short cacheState = 0;
    public boolean flagged;

    public final int getOffset() {
        if (((Fixed) ((ContainerNode) this.owner).parent).isFixed) {
            return this.leftOffset;
        }
        return this.rightOffset;
    }

    @Override
    public final void recompute() {
        // The last node in the chain keeps its own offsets and skips the superclass recompute.
        if (this.next != null) {
            InlineNode following = (InlineNode) this.next;
            this.leftOffset = following.leftOffset;
            this.rightOffset = following.rightOffset;
            super.recompute();
        }
    }

    /**
     * Returns the child that begins exactly at offset i, or null if i falls inside a child or the
     * match is the end marker. For example, with leftOffset 0 and child lengths 3 and 4, i = 3
     * returns the second child, while i = 2 stops at a summed length of 3 and gives null.
     */
    public final InlineItem findNodeAt(int i, boolean canEqual) {
        int len = this.leftOffset;
        InlineItem child = (InlineItem) this.head;
        while (len < i && child != null) {
            len += child.getLength();
            child = (InlineItem) child.next;
        }
        if (canEqual ? len != i : len > i) {
            child = null;
        }
        if (child == null || !child.isEnd()) {
            return child;
        }
        return null;
    }

    // The result is cached: 0 = not computed, 1 = true, -1 = false.
    public final boolean canJoinNext() {
        // A fixed parent always allows joining. Otherwise joining needs a non-leaf node whose
        // child can join, and items up to the end marker that are all of kind 2 or 3, or that
        // include some of those kinds when the context style is valid.
        if (this.cacheState == 0) {
            if (((Sized) this.parent).isFixed) {
                this.cacheState = 1;
            } else {
                this.cacheState = -1;
                if (!isLeaf() && ((InlineNode) this.child).canJoinNext()) {
                    boolean allFillable = true;
                    boolean anyFillable = false;
                    InlineItem item = (InlineItem) this.head;
                    while (!item.isEnd()) {
                        boolean isFillable = (item.getKind() == 3) || (item.getKind() == 2);
                        anyFillable |= isFillable;
                        allFillable &= isFillable;
                        item = (InlineItem) item.next;
                    }
                    if (allFillable || (anyFillable && getContext().getStyle().isValid())) {
                        this.cacheState = 1;
                    }
                }
            }
        }
        if (this.cacheState == 1) {
            return true;
        }
        return false;
    }

    public final boolean isInlineFlag() {
        return ((Fixed) ((ContainerNode) this.owner).parent).isFixed;
    }

    public final LineInfo getLastLine() {
        return ((InlineItem) this.tail).getLine();
    }

    @Override
    public final Target findTarget(Node node) {
        node.refresh();
        // Nodes of type 8, the type this class reports for itself, are resolved by the owner's
        // owner.
        if (8 == node.getType()) {
            return ((ContainerNode) this.owner).owner.findTarget(node);
        }
        Node start = this.startNode;
        if (start == null) {
            resolveChild(null, null, new PlaceholderNode(), true);
        } else {
            if (start == this.endNode) {
                return (Target) start;
            }
            Node found = node.refresh().findChild(node);
            // A found child is used only if the node has an owner; otherwise the start node is
            // returned.
            if (node.owner != null && found != null) {
                return found.getTarget();
            }
            Objects.requireNonNull(node.refresh());
        }
        return (Target) this.startNode;
    }

    @Override
    public final LayoutNode copyNode() {
        // Only the offsets and parent are copied; the start node, end node, children and cached
        // join state start fresh.
        InlineNode inlineNode = new InlineNode();
        inlineNode.leftOffset = this.leftOffset;
        inlineNode.rightOffset = this.rightOffset;
        inlineNode.setParent(this.parent);
        return inlineNode;
    }

    @Override
    public final void setEndNode(Node node) {
        this.endNode = node;
    }

    @Override
    public final void setStartNode(Node node) {
        this.startNode = node;
    }

    @Override
    public final Node getEndNode() {
        return this.endNode;
    }

    @Override
    public final Node getStartNode() {
        return this.startNode;
    }

    @Override
    public final int getNodeType() {
        return 8;
    }
}
