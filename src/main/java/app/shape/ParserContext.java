package app.shape;

/**
 * The context a package part is parsed in.
 */
public final class ParserContext {
}
