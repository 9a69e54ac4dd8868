/*
 * Turns per-item property values into runs and hands each to a RunSink with its start, end, key
 * and value. collectAll asks the sink for a lookup key per flag and maps each found object to the
 * OR of the flags it appeared under. emitDictionary reports those pairs for one record, while
 * emitGrouped turns them into one map per item and collectRuns merges neighbouring items with
 * equal values into half-open ranges. Every path ends in emitSorted, which sorts in place only
 * when given a comparator.
 */
package app.shape;

import app.core.FieldComparator;
import app.core.ListUtils;
import app.core.ObjectIntMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public final class Tabulator 
{
    public static Comparator<ValueRun> defaultComparator = (Comparator<ValueRun>)(Comparator)new FieldComparator(2);
    
    public static void emitSorted(final ArrayList<ValueRun> list, final int n, final RunSink sink, final Comparator<ValueRun> comparator) {
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        for (final ValueRun run : list) {
            sink.emit(n, run.start, run.end, run.key, run.value);
        }
    }
    
    public static void emitDictionary(final ItemRecord record, final RunSink sink, final Comparator comparator) {
        final ObjectIntMap<Object> all = collectAll(record, 54836, sink);
        final ArrayList<ValueRun> list = new ArrayList<ValueRun>();
        final int version = all.version;
        int i = 0;
        while (i < all.count) {
            // Negative hashes mark unused slots and are skipped; each kept entry becomes a
            // zero-width run keyed by its combined flags, and a change to the map's version
            // mid-loop throws.
            if (all.hashes[i] >= 0) {
                list.add(new ValueRun(0, 0, all.values[i], all.keys.get(i)));
                if (version != all.version) {
                    throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                }
                ++i;
            }
            else {
                ++i;
            }
        }
        emitSorted(list, 54836, sink, (Comparator<ValueRun>)comparator);
    }
    
    public static void emitGrouped(final ItemCollection items, final int n, final RunSink sink, final Comparator<ValueRun> comparator) {
        int i = 0;
        final ArrayList list = new ArrayList();
        int max = 0;
        // One property map per item; max gathers every flag that was set anywhere
        while (i < items.getCount()) {
            final ObjectIntMap<Object> all = collectAll(items.itemAt(i), n, sink);
            final PropertyMap value = new SimplePropertyMap();
            final int version = all.version;
            int j = 0;
            while (j < all.count) {
                if (all.hashes[j] >= 0) {
                    value.put(all.values[j], all.keys.get(j));
                    if (version != all.version) {
                        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
                    }
                    // E.g. one value under flags 2 and 8 is stored as 10; OR-ing into max means k
                    // from 0 to max reaches every combined flag stored, since each is a subset of
                    // max's bits.
                    max |= all.values[j];
                    ++j;
                }
                else {
                    ++j;
                }
            }
            list.add(value);
            ++i;
        }
        final ArrayList<ValueRun> list2 = new ArrayList<ValueRun>();
        final ArrayList list3 = list;
        for (int k = 0; k <= max; ++k) {
            collectRuns(list2, list3, k);
        }
        emitSorted(list2, n, sink, comparator);
    }
    
    public static void emitSeries(final ItemCollection items, final int n, final int target, final RunSink sink) {
        final ArrayList<ValueRun> list = new ArrayList<ValueRun>();
        collectRuns(list, items, n);
        // No comparator, so runs are emitted in item order and reported under target rather than
        // n.
        emitSorted(list, target, sink, null);
    }
    
    public static <T extends PropertyMap> void collectRuns(final ArrayList<ValueRun> list, final Iterable<T> iterable, final int n) {
        final ArrayList items = ListUtils.toList(iterable);
        int i = 0;
        // Requires at least one item; get(0) fails on an empty collection.
        Object current = ((PropertyMap)items.get(0)).get(n);
        for (int j = 1; j < items.size(); ++j) {
            final Object next = ((PropertyMap)items.get(j)).get(n);
            // Values A, A, null, B give runs [0,2) for A and [3,4) for B; a null stretch ends a
            // run but produces none.
            if (!Objects.equals(current, next)) {
                if (current != null) {
                    list.add(new ValueRun(i, j, n, current));
                }
                current = next;
                i = j;
            }
        }
        if (current != null) {
            list.add(new ValueRun(i, items.size(), n, current));
        }
    }
    
    public static void collectFlag(final ObjectIntMap<Object> map, final ItemRecord record, final int n, final int flag, final RunSink sink) {
        final Object value = record.lookup(sink.keyFor(n, flag));
        if (value == null) {
            return;
        }
        final int found = map.find(value);
        // A value already found under another flag keeps those bits, e.g. found with 2 then 8 it
        // holds 10.
        map.put(value, (ObjectIntMap.isMissing(found) ? 0 : found) | flag, false);
    }
    
    public static ObjectIntMap<Object> collectAll(final ItemRecord record, final int n, final RunSink sink) {
        final ObjectIntMap<Object> map = new ObjectIntMap<Object>();
        // Flags are probed in the order 2, 8, 1, 4, 32, 16, which fixes the order values enter the
        // map.
        collectFlag(map, record, n, 2, sink);
        collectFlag(map, record, n, 8, sink);
        collectFlag(map, record, n, 1, sink);
        collectFlag(map, record, n, 4, sink);
        collectFlag(map, record, n, 32, sink);
        collectFlag(map, record, n, 16, sink);
        return map;
    }
}
