package app.shape;

/**
 * Handles one group of RTF control words for a reader; each method returns false for a word it
 * leaves unhandled.
 */
public abstract class ControlWordHandler {
    public final RtfReader reader;
    public final int kind;

    protected ControlWordHandler(RtfReader reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    /** A word that takes no parameter. */
    public abstract boolean processBorderWord(ControlWord controlWord);

    /** A word with a numeric parameter. */
    public abstract boolean processBorderParam(ControlWord controlWord);
}
