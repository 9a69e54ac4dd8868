package app.shape;

/**
 * Where a field's new result comes from.
 */
public interface FieldSource {
    FieldInfo getField();

    NodeRange getResult();
}
