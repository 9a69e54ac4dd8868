package app.core;

/**
 * Turns the bytes of one embedded object into a scene node.
 */
public abstract class FilterBase {
    public final byte[] data;

    public FilterBase(byte[] data) {
        this.data = data;
    }

    public abstract RootNode decode();
}
