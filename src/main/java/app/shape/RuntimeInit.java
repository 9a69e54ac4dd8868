package app.shape;

/**
 * Made once when BoundingBox is loaded; it holds no state.
 */
public final class RuntimeInit {
}
