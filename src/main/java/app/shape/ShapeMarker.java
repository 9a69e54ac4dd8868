/*
 * Declares an empty interface in app.shape; it has no members.
 */
package app.shape;

public interface ShapeMarker {
}
