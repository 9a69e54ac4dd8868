package app.core;

/**
 * Data of a kind.
 */
public class DataHolder {
    public final int kind;

    public DataHolder(int kind) {
        this.kind = kind;
    }
}
