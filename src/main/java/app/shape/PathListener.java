/*
 * Declares an empty interface with no methods in app.shape.
 */
package app.shape;

public interface PathListener {
}
