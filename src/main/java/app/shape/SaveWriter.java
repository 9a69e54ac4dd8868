package app.shape;

import java.util.HashMap;

/**
 * Writes text into a document before a target node, as runs with the given attributes; '\r'
 * breaks the paragraph.
 */
public final class SaveWriter {
    public final Node target;
    public HashMap<Integer, Object> options;
    /** Whether write first removes the result of the field that target ends. */
    public boolean replace;

    public SaveWriter(Node target) {
        this.target = target;
    }

    public void setOptions(HashMap<Integer, Object> options) {
        this.options = options;
    }

    public void setEnabled(boolean replace) {
        this.replace = replace;
    }

    /** With endParagraph the paragraph also breaks after the text. */
    public void write(String text, boolean endParagraph) {
        if (replace) {
            ((FieldChar) target).field.clearResult();
            replace = false;
        }
        String[] paragraphs = TextParser.parse(text);
        for (int i = 0; i < paragraphs.length; i++) {
            if (i > 0) {
                ((Paragraph) target.getParentNode()).splitBefore(target);
            }
            if (!paragraphs[i].isEmpty()) {
                target.getParentNode().insertNode(new Run(paragraphs[i], options), target, false);
            }
        }
        if (endParagraph) {
            ((Paragraph) target.getParentNode()).splitBefore(target);
        }
    }
}
