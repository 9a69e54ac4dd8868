package app.core;

import java.util.ArrayList;

/**
 * A node grouping child nodes, in drawing order.
 */
public class GroupNode extends RootNode {
    public final ArrayList<RootNode> children = new ArrayList<>();
}
