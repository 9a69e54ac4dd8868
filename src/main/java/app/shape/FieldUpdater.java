package app.shape;

/**
 * Writes a new result into a field.
 */
public abstract class FieldUpdater {
    public final RecordType target;
    /** Whether the old result goes first. */
    public final boolean replace;

    protected FieldUpdater(RecordType target, boolean replace) {
        this.target = target;
        this.replace = replace;
    }

    public void apply() {
        if (replace) {
            target.clearResult();
        }
        run();
    }

    public abstract void run();
}
