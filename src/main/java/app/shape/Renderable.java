/*
 * Declares an empty marker type that carries no members.
 */
package app.shape;

public interface Renderable {}
