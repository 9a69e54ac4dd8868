package app.core;

import app.shape.ShapeContentType;
import app.shape.ShapeFlags;

/**
 * The stored format attributes of a shape.
 */
public class ShapeData {
    public ShapeFlags flags;
    public ShapeContentType contentType;
}
