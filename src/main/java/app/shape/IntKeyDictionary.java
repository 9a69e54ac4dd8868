/*
 * Stores values under int keys in an IntMap and makes independent copies of itself. copy() clones
 * the object, gives the clone its own map rebuilt from the occupied slots of the source, and then
 * stamps a fresh identity on the clone. The rebuild reads the source's version once and throws if
 * that version changes before the walk reaches the end.
 */
package app.shape;

import app.core.Base;
import app.core.IntMap;

public final class IntKeyDictionary extends Base implements Cloneable {
    public IntKeyDictionary() {
        super(4);
    }

    public final IntKeyDictionary copy() {
        IntKeyDictionary result;
        try {
            // Object.clone is shallow, so until the map is rebuilt below the clone shares this.map
            // with the original.
            result = (IntKeyDictionary) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        if (this.map != null) {
            result.map = new IntMap<Object>(0);
            IntMap<Object> source = this.map;

            // copy every used entry; fails if the source changes meanwhile
            int version = source.version;
            int index = -1;
            // Each pass moves to the next slot whose state is non-negative and skips slots with a
            // negative state. Going past count ends the walk with found set to false.
            while (version == source.version) {
                boolean found;
                while (true) {
                    index++;
                    if (index >= source.count) {
                        index = -1;
                        found = false;
                        break;
                    }
                    if (source.states[index] >= 0) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // On both return paths the copy gets a new identity rather than keeping the
                    // original's.
                    result.identity = newIdentity();
                    return result;
                }

                IntMap<Object> target = result.map;
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                int key = source.keys[index];
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }
                target.put(key, source.values.get(index), true);
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }

        result.identity = newIdentity();
        return result;
    }

    public final void putBoolean(int key, boolean value) {
        map.put(key, value, false);
    }

    /**
     * Starts as an empty map. copy() treats a null map as having nothing to copy.
     */
    public IntMap<Object> map = new IntMap<Object>(0);
}
