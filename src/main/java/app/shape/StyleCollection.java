package app.shape;

/**
 * The styles of the document being imported; a type only, with no members called yet.
 */
public final class StyleCollection {
}
