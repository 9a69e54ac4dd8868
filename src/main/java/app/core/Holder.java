package app.core;

/**
 * A value handed back through an argument.
 */
public final class Holder {
    public Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
