package app.shape;

/**
 * One field as a FieldVisitor receives it.
 */
public final class FieldEntry {
}
