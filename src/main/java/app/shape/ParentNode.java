package app.shape;

import java.util.ArrayList;

/**
 * A named tree node that takes children through attach.
 */
public abstract class ParentNode extends TreeNode {
    public String name = "";
    public final ArrayList<TreeNode> children = new ArrayList<>();

    public abstract byte getKind();

    public String getName() {
        return name;
    }

    /** Whether the node's opening syntax starts at index of text. */
    public abstract boolean matchesAt(String text, int index);

    /** How many operands the node takes. */
    public abstract int getArity();

    /** Makes node a child; false when refused. */
    public abstract boolean attach(TreeNode node);
}
