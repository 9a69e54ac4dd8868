/*
 * ValueSet holding an IntList of entries plus an integer tag, with value equality over both; copy
 * gives the new object its own list holding the same entries and the same tag.
 */
package app.shape;

import app.core.IntList;

public class KeyedValues implements ValueSet
{
    public IntList entries;
    public int tag;
    
    public KeyedValues() {
        this.entries = new IntList();
    }
    
    public KeyedValues(final IntList entries) {
        this.entries = entries;
    }
    
    @Override
    public boolean isEmpty() {
        // Reports non-empty in every case, even when entries holds no values.
        return false;
    }
    
    @Override
    public ValueSet copy() {
        final IntList list = new IntList(this.entries.length);
        list.addAll(this.entries);
        final KeyedValues keyedValues = new KeyedValues(list);
        keyedValues.tag = this.tag;
        return keyedValues;
    }
    
    public static boolean isTagged(final KeyedValues keyedValues) {
        // Null-safe: a null argument yields false rather than throwing.
        return keyedValues != null && keyedValues.tag == 2;
    }
    
    @Override
    public boolean equals(final Object objA) {
        if (objA == null) {
            return false;
        }
        if (this == objA) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never compares equal to a
        // KeyedValues.
        if (objA.getClass() != KeyedValues.class) {
            return false;
        }
        final KeyedValues keyedValues = (KeyedValues)objA;
        return this.entries.equals(keyedValues.entries) && this.tag == keyedValues.tag;
    }
    
    @Override
    public int hashCode() {
        // XORs the tag with each entry, e.g. tag 2 and entries 1, 3 give 2^1^3 = 0; equal objects
        // share tag and entries and so get the same hash.
        int tag = this.tag;
        for (int i = 0; i < this.entries.length; ++i) {
            tag ^= this.entries.get(i);
        }
        return tag;
    }
}
