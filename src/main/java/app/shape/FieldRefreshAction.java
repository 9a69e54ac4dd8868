/*
 * Applies the table style part at the given index, when it exists and is defined, onto the
 * PropertyMap held in argument; the base action is built with 4.
 */
package app.shape;

public final class FieldRefreshAction extends app.core.IndexedAction {

	@Override
	public final void apply(int index) {
		StylePartTable table = (StylePartTable) this.source;
		TableStylePart part = table.parts[index];
		if (part != null && part.isDefined()) {
			(part.getProperties()).applyTo((PropertyMap) this.argument, null);
		}
	}

	public FieldRefreshAction() {
		super(4);
	}
}
