package app.shape;

/**
 * A value a field shows: its text, and the nodes of a result it keeps, if any.
 */
public interface FieldInfo {
    String getCode();

    /** The stored result, or null when the value is text only. */
    NodeRange getResult();
}
