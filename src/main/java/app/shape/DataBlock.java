/*
 * Mutable holder for a kind byte, offset, count and a growable list of block entries.
 */
package app.shape;

import java.util.ArrayList;

public final class DataBlock {
    public byte kind;
    public int offset;
    public int count;
    public ArrayList<BlockEntry> entries;

    public DataBlock() {
        kind = 0;
        offset = 0;
        count = 0;
        entries = new ArrayList<>();
    }
}
