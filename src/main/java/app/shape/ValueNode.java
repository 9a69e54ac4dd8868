package app.shape;

/**
 * A node that holds a value; a Labeler gives the label text of an axis node.
 */
public final class ValueNode {
}
