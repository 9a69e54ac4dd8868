package app.core;

/**
 * One line of Markdown source as the block parser sees it.
 */
public final class ParserLine {
    public final CharSequence text;

    public ParserLine(CharSequence text) {
        this.text = text;
    }

    /** True when the line holds only whitespace. */
    public boolean isBlank() {
        return text.toString().trim().isEmpty();
    }
}
