package app.shape;

/**
 * An RTF control word (with its leading backslash) and its kind number.
 */
public final class RtfControlWord {
    public final String word;
    public final int kind;

    public RtfControlWord(String word, int kind) {
        this.word = word;
        this.kind = kind;
    }
}
