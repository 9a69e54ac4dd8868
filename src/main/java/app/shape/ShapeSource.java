/*
 * Exposes a shape feature and its enabled, hidden and visible flags.
 */
package app.shape;

public interface ShapeSource {
    Feature getShape();

    boolean isEnabled();

    boolean isHidden();

    boolean isVisible();
}
