/*
 * Declares a value-node transform that also exposes its style and source node.
 */
package app.shape;

public interface Transformer {
    ValueNode transform(ValueNode value);
    StyleInfo getStyle();
    ValueNode getSource();
}
