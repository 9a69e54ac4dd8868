package app.core;

/**
 * The context text is rendered in.
 */
public class RenderContext {
}
