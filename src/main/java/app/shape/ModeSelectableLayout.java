/*
 * A measure rule whose variant selects the strategy and the code: variant 0 gives PrimaryStrategy
 * and the first code, and any other value gives the alternate ones. Priority is fixed at 1 and the
 * maximum value is Integer.MAX_VALUE.
 */
package app.shape;

public abstract class ModeSelectableLayout extends MeasureRule {
	public final int variant;

	public ModeSelectableLayout(final RuleOwner parent, final int measureIndex, final int mode) {
		super(parent, measureIndex, 1);
		this.variant = mode;
	}

	@Override
	public final RuleStrategy createStrategy() {
		switch (variant) {
			case 0:
				return new PrimaryStrategy();
			default:
				return new AlternateStrategy();
		}
	}

	@Override
	public final int getPriority() {
		return 1;
	}

	@Override
	public final int getMaxValue() {
		return Integer.MAX_VALUE;
	}

	@Override
	public final int getCode() {
		switch (variant) {
			case 0:
				return -2147483645;
			default:
				return -2147483644;
		}
	}
}
