package app.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * A Markdown line token: after matchBase, text is the line from the start index up to the marker
 * (indent and any text before it), marker the run of marker chars, before the text between the
 * indent and the marker, after the rest of the line, and parts the whitespace-separated words of
 * after.
 */
public abstract class TokenBase {
    public String text;
    public String marker = "";
    public String before = "";
    public String after = "";
    public List<String> parts = new ArrayList<>();
    public int indent;
    public int state;
    public int level;

    /**
     * Splits line from index into indent, text before the marker, the marker and the rest; false
     * when index lies beyond the line. A tab advances the indent to the next multiple of 4.
     */
    public boolean matchBase(String line, int index) {
        if (line == null || index > line.length()) {
            return false;
        }
        int i = index;
        indent = 0;
        while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) {
            indent += line.charAt(i) == '\t' ? 4 - indent % 4 : 1;
            i++;
        }
        int beforeStart = i;
        while (i < line.length() && !isMarkerChar(line.charAt(i))) {
            i++;
        }
        int markerStart = i;
        while (i < line.length() && isMarkerChar(line.charAt(i))) {
            i++;
        }
        text = line.substring(index, markerStart);
        before = line.substring(beforeStart, markerStart);
        marker = line.substring(markerStart, i);
        after = line.substring(i);
        parts = new ArrayList<>();
        for (String part : after.trim().split("\\s+")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return true;
    }

    public int getIndent() {
        return indent;
    }

    public abstract boolean tryMatch(String text, int index);

    /** Columns the token takes before its content. */
    public abstract int getWidth();

    /** Chars of the line the token consumes. */
    public abstract int getLength();

    public abstract byte getKind();

    public abstract boolean isMarkerChar(char ch);
}
