package app.shape;

import app.core.ShapeData;

/**
 * The value text a shape format stores.
 */
public final class ShapeContentType {
    public String value;

    public ShapeContentType(String value) {
        this.value = value;
    }

    /** The content type the data holds, or null. */
    public static ShapeContentType of(ShapeData data) {
        return data.contentType;
    }
}
