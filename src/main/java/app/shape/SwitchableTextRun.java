/*
 * A run whose mode, fixed at construction, changes how it reports content, how it is visited and
 * how it caches its value. The string constructor always gives mode 0; the other constructor takes
 * the mode and passes null data.
 */
package app.shape;

import app.util.ByteSink;
import app.visitor.NodeVisitor;

public final class SwitchableTextRun extends RunNode {
	public final int mode;

	public SwitchableTextRun(final ParentNode text, final int generation) {
		super(text, null);
		this.mode = generation;
	}

	public SwitchableTextRun(final ParentNode text, final String updateData) {
		super(text, updateData);
		this.mode = 0;
	}

	@Override
	public boolean hasContent() {
		// Mode 0 has no content when it is forced, or when its text is empty or starts with char 0
		// and the count is 0.
		return switch (mode) {
			case 0 -> !(getProperties().isForced() || (getProperties().getText().length() == 0 ||
				getProperties().getText().charAt(0) == 0) && getProperties().getCount() == 0);
			default -> true;
		};
	}

	@Override
	public final void accept(final NodeVisitor visitor) {
		switch (mode) {
			case 0 -> visitor.visitRun(this);
			default -> {
				// Other modes are visited as field runs only when a parent exists.
				if ((TypedParentNode) parent != null) {
					visitor.visitFieldRun(this);
				}
			}
		}
	}

	@Override
	public boolean isLinkable() {
		return switch (mode) {
			case 0 -> runText.length() > 1 && getProperties().isLinked();
			default -> false;
		};
	}

	@Override
	public long getCachedValue() {
		return switch (mode) {
			// Mode 1 encodes the property data once, converts it to a long and caches it behind
			// valueCached.
			case 1 -> {
				if (!valueCached) {
					cachedValue = ByteSink.toLong(
						ByteSink.encode(getProperties().getData(), 0));
					valueCached = true;
				}
				yield cachedValue;
			}
			default -> super.getCachedValue();
		};
	}

	public boolean isSecondary() {
		return ((TypedParentNode) parent).getType() == 2;
	}
}
