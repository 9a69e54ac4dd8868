package app.core;

/**
 * A node drawn from a path, or from attached data when it has some.
 */
public class TransformNode {
    public PathData path;
    public app.shape.ByteSource data;

    public PathData getPath() {
        return path;
    }

    public app.shape.ByteSource getData() {
        return data;
    }
}
