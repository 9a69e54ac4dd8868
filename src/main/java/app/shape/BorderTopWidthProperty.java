/*
 * A border-width property named "border-right-width" when built with 1, and "border-top-width" for
 * any other argument.
 */
package app.shape;

public final class BorderTopWidthProperty extends BorderWidthPropertyBase {

	public BorderTopWidthProperty(int i) {
		super(i != 1 ? "border-top-width" : "border-right-width");
	}

}
