package app.shape;

/**
 * How a node range becomes a field's result: whether copied runs keep their own attributes, and
 * whether the range's paragraphs keep their breaks.
 */
public final class FieldResultOptions {
    public final NodeRange range;
    public final boolean keepFormatting;
    public final boolean keepParagraphs;

    public FieldResultOptions(NodeRange range, boolean keepFormatting, boolean keepParagraphs) {
        this.range = range;
        this.keepFormatting = keepFormatting;
        this.keepParagraphs = keepParagraphs;
    }
}
