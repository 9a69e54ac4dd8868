package app.shape;

/**
 * The style sheet a selector was read from.
 */
public final class SelectorContext {
}
