package app.shape;

/**
 * The value an expression rule produces.
 */
public abstract class ResultValue {
}
