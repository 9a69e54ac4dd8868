package app.shape;

/**
 * The class whose class loader finds the library's resources.
 */
public final class ResourceAnchor {
    private ResourceAnchor() {
    }
}
