package app.shape;

/**
 * The built-in document properties the fields read.
 */
public final class DocumentProperties {
    /** The attached template's path as stored, or null. */
    public String template;
}
