package app.shape;

/**
 * A field's result text by paragraphs.
 */
public final class FormattedText {
    public final String[] paragraphs;
    /** False: the text takes the format of the field's old result. */
    public final boolean ownFormat;

    public FormattedText(String[] paragraphs, boolean ownFormat) {
        this.paragraphs = paragraphs;
        this.ownFormat = ownFormat;
    }
}
