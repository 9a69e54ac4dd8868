package app.shape;

/**
 * The type of a resource that a ResourceDescriptor describes.
 */
public final class ResourceType {
}
