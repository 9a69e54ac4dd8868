/*
 * Pairs a target node with a float weight, both held in public mutable fields.
 */
package app.shape;

public final class WeightedTarget
{
	public TargetNode target;
	public float weight;
	
	public WeightedTarget(final TargetNode target, final float weight) {
        this.target = target;
        this.weight = weight;
    }
}
