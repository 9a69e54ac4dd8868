package app.shape;

/**
 * Where a shape's text goes.
 */
public abstract class PageLayoutBase {
}
