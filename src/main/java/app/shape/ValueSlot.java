/*
 * Record table whose values are read at a width chosen by ValueKinds.isShortValue of the slot's
 * index. The constructor passes 2 or 4 to the base to match that width.
 */
package app.shape;

import app.core.DataReader;

public final class ValueSlot extends RecordTable<IntRecord>
{
    public int value;

    @Override
    public final DataRecord createValue(final DataReader reader)
    {
        // A short read is widened to int, so both widths produce the same IntRecord type.
        return new IntRecord(ValueKinds.isShortValue(this.value) ? (int)reader.readShort() : reader.readInt());
    }

    public ValueSlot(final int index)
    {
        super(ValueKinds.isShortValue(index) ? 2 : 4);
        this.value = index;
    }
}
