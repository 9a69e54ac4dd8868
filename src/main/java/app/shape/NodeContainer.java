package app.shape;

/**
 * A container of nodes; FallbackRunContainer is the kind set apart by its type alone.
 */
public class NodeContainer {
}
