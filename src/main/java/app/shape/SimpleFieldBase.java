package app.shape;

/**
 * A field with no result of its own: updating it keeps the result it has (RecordType.evaluate
 * gives null).
 */
public abstract class SimpleFieldBase extends RecordType {
}
