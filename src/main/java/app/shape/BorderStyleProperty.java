/*
 * A border-style property named "-aw-border-bottom-style" when built with 1, and
 * "-aw-border-insidev-style" for any other argument.
 */
package app.shape;

public final class BorderStyleProperty extends BorderStylePropertyBase {

	public BorderStyleProperty(int i) {
		super(i != 1 ? "-aw-border-insidev-style" : "-aw-border-bottom-style");
	}

}
