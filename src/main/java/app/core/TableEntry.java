package app.core;

/**
 * One table record of a font's directory: tag, checksum, and where the table lies.
 */
public final class TableEntry {
    public String tag;
    public int checksum;
    public long offset;
    public long length;
}
