package app.core;

/**
 * Type with no state of its own; its id is fixed at 0.
 */
public final class DefaultType extends AbstractType {

	/** 
	 * Returns the type id, always 0.
	 */
	@Override
	public int getType() {
		return 0;
	}

}
