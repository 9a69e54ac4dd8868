package app.core;

/**
 * The declared type of a DTD attribute: checks and normalizes the values given to the attribute.
 * strict limits name chars to the XML 1.0 letter and digit classes; undefined lets chars that
 * Unicode leaves unassigned pass.
 */
public abstract class AttributeDatatype {
    public final ParseContext owner;
    public final AttributeDef attribute;
    public final int kind;
    public final boolean strict;
    public final boolean undefined;

    public AttributeDatatype(ParseContext owner, AttributeDef attribute, int kind, boolean strict, boolean undefined) {
        this.owner = owner;
        this.attribute = attribute;
        this.kind = kind;
        this.strict = strict;
        this.undefined = undefined;
    }

    /**
     * Checks chars[start, end); returns the normalized value when normalize is set and it differs,
     * else null. Errors go to the reader.
     */
    public abstract String parseNmtoken(ParseReader reader, char[] chars, int start, int end, boolean normalize);

    public abstract AttributeDatatype cloneWithType(int kind);

    public abstract int getTokenType();

    public abstract void applyValue(ValueHolder holder);

    public void fail(ParseReader reader, String message) {
        reader.reportError(attribute.name + ": " + message);
    }

    public void fail0(ParseReader reader, char c, String message) {
        reader.reportError(attribute.name + ": '" + c + "' " + message);
    }

    /** The held value, normalized. */
    public String readValue(ValueHolder holder) {
        String normalized = parseNmtoken(holder.reader, holder.chars, holder.start, holder.end, true);
        return normalized != null ? normalized : new String(holder.chars, holder.start, holder.end - holder.start);
    }
}
