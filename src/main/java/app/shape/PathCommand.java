package app.shape;

/**
 * One command of a DrawingML path (ECMA-376 20.1.9.15): a start, a line, an arc, a curve or a close.
 */
public abstract class PathCommand {
}
