package app.core;

/**
 * The page being written.
 */
public class PageContext {
}
