package app.shape;

/**
 * Whether the document's laid-out pages still match its content.
 */
public final class DocumentLayout {
    public boolean valid = true;

    /** The content changed: the pages must be laid out again. */
    public void invalidate() {
        valid = false;
    }
}
