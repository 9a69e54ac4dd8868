/*
 * Collects Markdown into one shared builder, character by character, optionally escaping
 * punctuation; toString returns everything written so far.
 */
package app.shape;

/**
 * Collects Markdown text. With escape set, Markdown punctuation is backslash-escaped.
 */
public final class NodeWriter {
    static final String ESCAPED = "\\`*_[]<>!#";

    public final StringBuilder out = new StringBuilder();

    public void writeText(String text, boolean escape) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // With escape set, a*b is written as a\*b, and a backslash in text is doubled because
            // ESCAPED lists it too.
            if (escape && ESCAPED.indexOf(c) >= 0) {
                out.append('\\');
            }
            out.append(c);
        }
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
