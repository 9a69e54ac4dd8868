package app.shape;

/**
 * What a field's evaluation gives: run writes it as the field's new result.
 */
public abstract class FieldUpdateResult {
    public final RecordType owner;

    protected FieldUpdateResult(RecordType owner) {
        this.owner = owner;
    }

    /** The node the result goes before: the field's end. */
    public Node getTarget() {
        return owner.getEnd();
    }

    public abstract void run();
}
