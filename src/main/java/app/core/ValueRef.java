package app.core;

/**
 * A value passed by reference: the callee may replace it.
 */
public final class ValueRef {
    public Object value;

    public ValueRef(Object value) {
        this.value = value;
    }
}
