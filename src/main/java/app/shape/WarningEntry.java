package app.shape;

/**
 * One warning: its kind (a flag, e.g. 131072 a font substitution), its source and its text.
 */
public final class WarningEntry {
    public final int kind;
    public final int source;
    public final String description;

    public WarningEntry(int kind, int source, String description) {
        this.kind = kind;
        this.source = source;
        this.description = description;
    }
}
