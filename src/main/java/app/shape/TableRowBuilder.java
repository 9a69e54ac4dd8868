/*
 * Tracks a row being built cell by cell through a numeric state. endCell moves state 3 to 2 and
 * snapshots the current cell's attributes into the cursor. endRow closes any open cell, requires
 * state 2, hands back the row and sets state 1.
 */
package app.shape;

public final class TableRowBuilder
{
    public TableRowBuilder(Cursor cb)
    {
        cell = cb;
    }

    public Cursor cell;
    public TableRow row;
    public Table owner;
    public int state;

    public final void endCell()
    {
        if (state != 3)
        {
            throw new IllegalStateException("Cannot end a cell in this state.");
        }
        state = 2;

        Cursor cb = cell;
        if (cb.getCurrentCell() != null)
        {
            AttributeSet atts = (cb.getCurrentCell()).attributes;
            // The clone's default keys are synced with the cell: keys the cell lacks are removed,
            // and present keys get new AttributeValue copies. Keys outside the defaults keep
            // whatever the clone holds.
            CellProperties propsValue = (CellProperties) atts.cloneAttributes();
            cb.cellProperties = propsValue;

            for (Integer key : CellProperties.DEFAULTS
                    .keys())
            {
                int keyInt;
                keyInt = (int) key;

                if (!atts.contains(keyInt))
                {
                    propsValue.remove(keyInt);
                    continue;
                }

                AttributeValue value = new AttributeValue();
                value.copyFrom((AttributeValue) atts.get(keyInt));
                propsValue.set(keyInt, value);
            }
        }
    }

    public final TableRow endRow()
    {
        // An open cell is closed first, so a caller may end a row directly from inside a cell.
        if (state == 3)
        {
            endCell();
        }
        if (state != 2)
        {
            throw new IllegalStateException("Cannot end a row in this state.");
        }

        TableRow tableRow = row;
        state = 1;
        // The row field is cleared, so another row must be assigned before the next cell is built.
        row = null;
        return tableRow;
    }
}
