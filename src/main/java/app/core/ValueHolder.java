package app.core;

/**
 * An attribute value as read: chars[start, end) and the reader it came from.
 */
public final class ValueHolder {
    public final ParseReader reader;
    public final char[] chars;
    public final int start;
    public final int end;

    public ValueHolder(ParseReader reader, String value) {
        this.reader = reader;
        this.chars = value.toCharArray();
        this.start = 0;
        this.end = chars.length;
    }
}
