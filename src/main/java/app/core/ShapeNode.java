package app.core;

/**
 * A drawn shape with its graphics state.
 */
public class ShapeNode {
    public GraphicsState state;
}
