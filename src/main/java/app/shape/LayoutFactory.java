/*
 * Declares one operation that resolves a layout node and its options into a layout result.
 */
package app.shape;

public interface LayoutFactory {

    LayoutResult resolve(LayoutNode ast, LayoutOptions options);
}
