/*
 * Holds four Bound edges; the no-argument constructor makes every edge Bound(0, false), while the
 * byte constructor, used for DEFAULT_INSTANCE, sets fixed left/right and top/bottom values.
 */
package app.shape;

public final class BorderSet {
	public static BorderSet DEFAULT_INSTANCE = new BorderSet((byte) 0);
	public Bound leftBorder;
	public Bound rightBorder;
	public Bound topBorder;
	public Bound bottomBorder;

	public BorderSet() {
		leftBorder = new Bound(0, false);
		rightBorder = new Bound(0, false);
		topBorder = new Bound(0, false);
		bottomBorder = new Bound(0, false);
	}

	public BorderSet(byte marker) {
		leftBorder = new Bound(3163);
		rightBorder = new Bound(3163);
		topBorder = new Bound(18437);
		bottomBorder = new Bound(18437);
	}
}
