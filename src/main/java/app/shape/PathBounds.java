/*
 * Stores a NaN-unset origin, a minimum width starting at Double.MAX_VALUE and a point buffer;
 * copy() clones shallowly, sharing the buffer.
 */
package app.shape;

public final class PathBounds implements Cloneable {
	public double left, top, minWidth;
	public PointBuffer points;

	public PathBounds() {
		this.left = Double.NaN;
		this.top = Double.NaN;
		this.minWidth = Double.MAX_VALUE;
		points = new PointBuffer(0);
	}

	public final PathBounds copy() {
		try {
			return (PathBounds) this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
