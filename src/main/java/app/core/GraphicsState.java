package app.core;

/**
 * Line and fill state of a shape: dash pattern and style, stroke and fill modes, and the line
 * end markers (cap and join of each end).
 */
public final class GraphicsState {
    public int lineStyle;
    public float[] dashArray;
    public int strokeMode;
    public int fillMode;
    public int startStyle;
    public int endStyle;
    public StrokeStyle markers = new StrokeStyle();
}
