package app.shape;

/**
 * One argument of a field code: its value, and the way the code writes it.
 */
public final class FieldArgument implements ArgumentNode, FieldInfo {
    public final String text;
    public final String written;

    public FieldArgument(String text, String written) {
        this.text = text;
        this.written = written;
    }

    /** asWritten gives the argument as the code writes it, quotes and all. */
    public String getText(boolean asWritten) {
        return asWritten ? written : text;
    }

    @Override
    public String getCode() {
        return text;
    }

    @Override
    public NodeRange getResult() {
        return null;
    }
}
