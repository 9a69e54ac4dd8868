package app.core;

/**
 * The document type being parsed, owner of its attribute datatypes.
 */
public class ParseContext {
}
