/*
 * Holds a grid of doubles, one array per row, behind RowTable's integer cell interface. Reads
 * truncate toward zero through an int cast, and writes store the int as a double.
 */
package app.core;

public final class DoubleRowTable extends RowTable {
    public double[] first;
    public double[][] values;

    public DoubleRowTable(int columnCount, int rowCount) {
        super(5, columnCount, rowCount);
        this.values = new double[rowCount][];
        for (int row = 0; row < rowCount; row++) {
            this.values[row] = new double[columnCount];
        }

        // first aliases row 0, so getAt reads row 0 without any row offset. A rowCount of 0 throws
        // ArrayIndexOutOfBoundsException here.
        this.first = values[0];
    }

    @Override
    public final int getAt(int col) {
        return (int) first[col];
    }

    @Override
    public final int getCell(int row, int col) {
        // The column is shifted by this row's entry in the inherited rowOffsets before indexing.
        return (int) values[row][col + rowOffsets[row]];
    }

    @Override
    public final void setCell(int row, int col, int value) {
        values[row][col + rowOffsets[row]] = value;
    }
}
