package app.core;

/**
 * A node of a drawn scene.
 */
public abstract class RootNode {
}
