package app.core;

/**
 * A table of rows of one value type (kind), each row read from its offset.
 */
public abstract class RowTable {
    public final int kind;
    public final int columnCount;
    public final int rowCount;
    public final int[] rowOffsets;

    public RowTable(int kind, int columnCount, int rowCount) {
        this.kind = kind;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.rowOffsets = new int[rowCount];
    }

    /** Column col of the first row. */
    public abstract int getAt(int col);

    public abstract int getCell(int row, int col);

    public abstract void setCell(int row, int col, int value);
}
