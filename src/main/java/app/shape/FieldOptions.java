package app.shape;

/**
 * How a document's fields update.
 */
public final class FieldOptions {
    /**
     * The stage of an update that getUpdateStatus answers for: 0 while the code is read, 1 while
     * the result is made.
     */
    public int mode;
}
