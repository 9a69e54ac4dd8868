/*
 * Wraps one FieldInfo as a FieldSource. Both getters pass straight through to that field, and
 * getResult returns the field's own result.
 */
package app.shape;

/**
 * A result source that is one value.
 */
public final class SimpleFieldSource implements FieldSource {
    public final FieldInfo field;

    public SimpleFieldSource(FieldInfo field) {
        this.field = field;
    }

    @Override
    public FieldInfo getField() {
        return field;
    }

    @Override
    public NodeRange getResult() {
        return field.getResult();
    }
}
