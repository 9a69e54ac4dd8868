package app.core;

/**
 * The node parsed text goes into.
 */
public class RenderedNode {
}
