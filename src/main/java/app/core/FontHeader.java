package app.core;

/**
 * The offset table opening a TrueType font: the sfnt version and the number of tables.
 */
public final class FontHeader {
    public int version;
    public int numTables;
}
