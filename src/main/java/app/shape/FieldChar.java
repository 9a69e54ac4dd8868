package app.shape;

/**
 * A field mark: the start of a field, the separator between its code and its result, or its end.
 * Written as the characters 0x13, 0x14 and 0x15 as Word stores them.
 */
public class FieldChar extends Node {
    public static final int START = 22;
    public static final int SEPARATOR = 23;
    public static final int END = 24;

    /** START, SEPARATOR or END. */
    public final int kind;
    /** The field the mark belongs to, once one is made over it. */
    public RecordType field;
    /** On an end mark: its field has a separator, which already closed the field's code. */
    public boolean selfContained;

    public FieldChar(int kind) {
        this.kind = kind;
    }

    @Override
    public int getNodeType() {
        return kind;
    }

    @Override
    public Node cloneNode(boolean deep) {
        return new FieldChar(kind);
    }

    @Override
    public String getText() {
        return String.valueOf((char) (0x13 + kind - START));
    }
}
