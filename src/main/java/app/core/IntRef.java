package app.core;

/**
 * An int passed by reference: the callee sets or counts it.
 */
public final class IntRef {
    public int value;

    public IntRef(int value) {
        this.value = value;
    }
}
