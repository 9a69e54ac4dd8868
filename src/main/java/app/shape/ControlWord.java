package app.shape;

/**
 * One RTF control word as read: the word with its backslash and its numeric parameter (0 when it
 * has none).
 */
public final class ControlWord {
    public final String word;
    public final int parameter;

    public ControlWord(String word, int parameter) {
        this.word = word;
        this.parameter = parameter;
    }

    public String getWord() {
        return word;
    }

    public int getParameter() {
        return parameter;
    }
}
