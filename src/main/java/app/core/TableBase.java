package app.core;

/**
 * A TrueType table or subtable that writes itself big-endian; tag is the table's tag as an int (0
 * where the writer sets it).
 */
public abstract class TableBase {
    public final int tag;

    public TableBase(int tag) {
        this.tag = tag;
    }

    public abstract void writeTo(TableWriter writer);
}
