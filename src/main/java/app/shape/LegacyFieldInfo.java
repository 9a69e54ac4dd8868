package app.shape;

/**
 * What a field type tells of itself for older document formats.
 */
public interface LegacyFieldInfo {
    /** The text the field shows when it is written without its result. */
    String getText();

    /** Whether the field's result is kept as it is when the document is written. */
    boolean isPreserved();

    boolean isLocked();
}
