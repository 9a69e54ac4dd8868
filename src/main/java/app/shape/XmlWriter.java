package app.shape;

/**
 * Writes XML markup to a StringBuilder. Attributes go on the element last started; a null value is
 * written empty. Booleans are written the VML way, "t" or "f".
 */
public final class XmlWriter {
    public final StringBuilder out = new StringBuilder();
    /** The names of the open elements, innermost last. */
    public final java.util.ArrayDeque<String> open = new java.util.ArrayDeque<>();
    /** Whether the start tag of the innermost element still takes attributes. */
    public boolean inStartTag;

    public void startElement(String name) {
        if (inStartTag) {
            out.append('>');
        }
        out.append('<').append(name);
        open.push(name);
        inStartTag = true;
    }

    public void writeAttribute(String name, String value) {
        out.append(' ').append(name).append("=\"");
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '&': out.append("&amp;"); break;
                    case '<': out.append("&lt;"); break;
                    case '>': out.append("&gt;"); break;
                    case '"': out.append("&quot;"); break;
                    default: out.append(c);
                }
            }
        }
        out.append('"');
    }

    public void writeBoolAttribute(String name, boolean value) {
        writeAttribute(name, value ? "t" : "f");
    }

    /** Closes the innermost element; an empty one as "/>" unless fullEnd asks for an end tag. */
    public void endElement(boolean fullEnd) {
        String name = open.pop();
        if (inStartTag && !fullEnd) {
            out.append("/>");
        } else {
            if (inStartTag) {
                out.append('>');
            }
            out.append("</").append(name).append('>');
        }
        inStartTag = false;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
