package app.shape;

/**
 * A target node; WeightedTarget pairs one with a weight.
 */
public final class TargetNode {
}
