/*
 * Declares how a value node used as an axis is turned into a label string.
 */
package app.shape;

public interface Labeler {
    String label(ValueNode axis);
}
