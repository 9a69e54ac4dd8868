package app.core;

/**
 * An XML element name, compared ordinally with the names a reader gives.
 */
public final class ElementTag {
    public final String name;

    public ElementTag(String name) {
        this.name = name;
    }

    /** 0 when other is this name; otherwise the sign of the ordinal order. */
    public int compareTo(String other) {
        return StringUtil.compare(name, other);
    }
}
