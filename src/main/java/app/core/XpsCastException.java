package app.core;

@SuppressWarnings("serial")
public class XpsCastException extends ClassCastException {
	/**
	 * The error number is never stored, so callers cannot read it back.
	 */
	public XpsCastException(String message, int errorNumber) {
		// The second argument does not change the message.
		super(message);
	}
}
