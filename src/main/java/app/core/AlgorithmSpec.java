package app.core;

/**
 * An algorithm by name, with an optional mode and padding; toString gives the JCA-style
 * transformation, e.g. "DSA" or "AES/CBC/PKCS5Padding".
 */
public final class AlgorithmSpec {
    public final String name;
    public final String mode;
    public final String padding;

    public AlgorithmSpec(String name, String mode, String padding) {
        this.name = name;
        this.mode = mode;
        this.padding = padding;
    }

    @Override
    public String toString() {
        return mode == null && padding == null ? name : name + "/" + mode + "/" + padding;
    }
}
