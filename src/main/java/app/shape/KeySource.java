package app.shape;

/**
 * Where a cached template comes from; equal sources share cache entries.
 */
public interface KeySource {
}
