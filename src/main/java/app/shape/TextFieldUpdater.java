package app.shape;

import java.util.HashMap;

/**
 * Makes text the field's result.
 */
public final class TextFieldUpdater extends FieldUpdater {
    public final FormattedText text;
    public final HashMap<Integer, Object> format;

    public TextFieldUpdater(RecordType field, String text) {
        this(field, new FormattedText(TextParser.parse(text), false), 0);
    }

    /**
     * Text without its own format takes the attributes of the old result's run at runIndex (read
     * now, before the old result goes).
     */
    public TextFieldUpdater(RecordType field, FormattedText text, int runIndex) {
        super(field, true);
        this.text = text;
        format = text.ownFormat ? null : field.getResultFormat(runIndex);
    }

    @Override
    public void run() {
        SaveWriter writer = new SaveWriter(target.getEnd());
        writer.setOptions(format);
        writer.write(String.join("\r", text.paragraphs), false);
    }
}
