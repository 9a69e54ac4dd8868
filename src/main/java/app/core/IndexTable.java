package app.core;

public final class IndexTable extends DataRange {


    @Override
    public final void writeTo(TableWriter cl) {
        cl.writeShort(12); // format
        cl.writeShort(0); // reserved
        // Header size: 2 + 2 bytes of shorts plus three 4-byte ints is 16.
        int offsetTable = 8 + 8;

        // header plus 12 bytes per group
        int offset = offsetTable + this.mappings.size * 12;

        // Example: 3 mappings give 16 + 3 * 12 = 52.
        cl.writeInt(offset);
        cl.writeInt(this.language);
        cl.writeInt(this.mappings.size); // number of groups

        // one group per entry: start code, end code, value
        int i = 0;
        while (i < this.mappings.size) {
            int key = this.mappings.keyAt(i);
            int value = this.mappings.valueAt(i).intValue();

            // Start and end are the same key, so each group covers exactly one code.
            cl.writeInt(key);
            cl.writeInt(key);

            cl.writeInt(value);

            i++;
        }


    }

    public IndexTable(int version, int storeOffset, SparseMap<Integer> index, int indexIgnoreOffset) {
        super(version, storeOffset, indexIgnoreOffset, index);

    }
}
