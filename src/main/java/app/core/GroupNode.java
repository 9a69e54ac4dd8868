package app.core;

import java.util.ArrayList;

/**
 * A node grouping child nodes, in drawing order.
 */
public class GroupNode {
    public final ArrayList<Object> children = new ArrayList<>();
}
