/*
 * Field record type whose classify maps the two switches in SUPPORTED_WORDS to 1 and any other
 * line to 0. createTarget builds a FieldTextBox paired with a new DefaultFieldHandler. The nested
 * Factory returns the same kind of handler, and callers share it through the static FACTORY
 * instance.
 */
package app.shape;

import java.util.Objects;

/**
 * Field node that recognises the \k and \m switches.
 */
public class ControlWordNode extends RecordType implements SwitchClassifier {

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public int classify(String line) {
        // indexOf gives 0 for \k and 1 for \m; any other result, including a miss, makes classify
        // return 0.
        int n = SUPPORTED_WORDS.indexOf(line);
        if (n != 0 && n != 1) {
            return 0;
        }
        return 1;
    }

    @Override
	public final FieldTarget createTarget()
	{
		// Throws NullPointerException through requireNonNull when the start node has no document,
		// before any target is built.
		Document doc = getStart().getDocument();
		getIntent();
		Objects.requireNonNull(doc);
		DefaultFieldHandler visitor = new DefaultFieldHandler(0);

		return new FieldTextBox(this, visitor);
	}

    /**
     * Concrete factory.
     */
    public static final class Factory implements LayoutFactory {

        public Factory(byte b) {
        }

        @Override
        public final FieldHandler resolve(Document doc, Intent intent) {
            Objects.requireNonNull(doc);
            return new DefaultFieldHandler(0);
        }
    }

    /**
     * Factory instance.
     */
	public static LayoutFactory FACTORY = new Factory((byte) 0);
    /**
     * Order matters: classify treats only positions 0 and 1 as supported.
     */
    public final static app.core.StringSwitch SUPPORTED_WORDS = new app.core.StringSwitch("\\k", "\\m");
}
