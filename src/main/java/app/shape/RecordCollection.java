/*
 * Holds record entries in a keyed list, with indexed access, iteration and a deep copy. addItem
 * stores each entry under its own key. copy takes a shallow clone of the collection, then gives it
 * a fresh keyed list filled with each entry's deepClone() result. Iteration goes through
 * RecordIterator, which wraps the keyed list's value iterator.
 */
package app.shape;

import java.util.Iterator;

public final class RecordCollection
        implements Cloneable, Iterable<RecordEntry> {

    public common.KeyedList<RecordEntry> items = new common.KeyedList<>(0);
    public String name;
    public boolean readOnly;
    public boolean locked;
    public int version;

    public RecordCollection() {
        readOnly = false;
        locked = false;
    }

    public RecordCollection(boolean isReadOnly, boolean isLocked) {
        this.readOnly = isReadOnly;
        this.locked = isLocked;
    }

    public final int getCount() {
        return items.size();
    }

    public final RecordEntry getItem(int index) {
        return items.getAt(index);
    }

    /**
     * Null items are ignored without error, so getCount does not change for them.
     */
    public final void addItem(RecordEntry item) {
        if (item != null) {
            items.put(item.getKey(), item, false);
        }
    }

    public final RecordCollection copy() {
        try {
            RecordCollection result;
            result = (RecordCollection) clone();
            // Without this reassignment the shallow clone would share one items list with the
            // source, and adding to either would change both.
            result.items = new common.KeyedList<>(0);
            for (RecordEntry item : (Iterable<RecordEntry>) items.values()) {
                result.addItem(item.deepClone());
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Iterator<RecordEntry> iterator() {
        return new RecordIterator(this);
    }

    /**
     * Read-only iteration: remove always throws UnsupportedOperationException.
     */
    public static final class RecordIterator
            implements Iterator<RecordEntry> {
        public common.KeyedList<RecordEntry>.ValueIterator cursor;

        public RecordIterator(RecordCollection col) {
            cursor = col.items.new ValueIterator(col.items);
        }

        @Override
        public final boolean hasNext() {
            return cursor.hasNext();
        }

        @Override
        public final RecordEntry next() {
            return (RecordEntry) cursor.next();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
