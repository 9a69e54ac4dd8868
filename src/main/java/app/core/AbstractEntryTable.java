/*
 * Serializes a table built from sub-ranges. writeTo asks the subclass for its DataRange children
 * and encodes each one into its own byte array. It then writes a header of a zero short and the
 * child count, then one directory entry per child, and then the bytes of every child in order. The
 * two static lookups scan a NameEntry array linearly and return the first match, or null when none
 * matches.
 */
package app.core;

import java.util.ArrayList;
import java.util.Objects;

public abstract class AbstractEntryTable extends TableBase {
    public int count;
    public ValueList<Integer> sizes;

    /**
     * Matches on platformId == target and languageId == key. It returns null for an empty array
     * and throws NullPointerException if an element before the match is null.
     */
    public static NameEntry findEntry(NameEntry[] records, int target, int key) {
        for (int i = 0; i < records.length; i++) {
            NameEntry name = records[i];
            if (name.platformId == target && name.languageId == key) {
                return name;
            }
        }

        return null;
    }

    public abstract boolean hasFlag();

    /**
     * Only records whose platformId is 3 can match. The parameter named platformId is compared
     * against each record's encodingId.
     */
    public static NameEntry findTypedEntry(NameEntry[] records, int platformId, int languageId) {
        for (int i = 0; i < records.length; i++) {
            NameEntry name = records[i];
            if (name.platformId == 3 && name.encodingId == platformId && name.languageId == languageId) {
                return name;
            }
        }

        return null;
    }

    public abstract DataRange[] getChildren();

    @Override
    public final void writeTo(TableWriter out) {
        DataRange[] children = this.getChildren();
        ArrayList<byte[]> encoded = new ArrayList<>();

        // Every child is encoded before the header is written, because the directory needs each
        // encoded length to compute the offsets.
        for (int i = 0; i < children.length; ++i) {
            DataRange table = children[i];
            Objects.requireNonNull(table);

            ByteBuilder builder = new ByteBuilder(0);
            byte[] buffer;

            try {
                table.writeTo(new TableWriter(builder, 0));
                buffer = builder.toByteArray();
            } finally {
                builder.close();
            }

            encoded.add(buffer);
            encoded.size();
        }

        out.writeShort(0);
        out.writeShort(children.length);
        // child data starts after the header and the 8-byte directory entries
        int nextOffset = children.length * 8 + 4;

        // Offsets are cumulative from the end of the directory. For example, two children of 10
        // and 6 bytes get offsets 20 (2*8+4) and 30.
        for (int i = 0; i < children.length; ++i) {
            out.writeShort(children[i].first);
            out.writeShort(children[i].last);
            out.writeOffset(nextOffset);
            nextOffset += encoded.get(i).length;
        }

        for (int i = 0; i < children.length; ++i) {
            out.writeBytes(encoded.get(i));
        }
    }

    public AbstractEntryTable(ValueList<Integer> sizes, int count) {
        super(0);
        this.sizes = sizes;
        this.count = count;
    }
}
