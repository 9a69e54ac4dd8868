package app.core;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hash table of object keys to int values. Entries fill the slots 0..count-1 in insertion order;
 * hashes[i] holds the slot's hash, non-negative for a used slot. version changes with every put.
 */
public final class ObjectIntMap<K> {
    /** What find returns for a key that is not there. */
    public static final int MISSING = Integer.MIN_VALUE;

    public int[] buckets;
    public int[] next;
    public int[] hashes;
    public int[] values;
    public ArrayList<K> keys;
    public int count;
    public int version;

    public ObjectIntMap() {
        buckets = new int[3];
        Arrays.fill(buckets, -1);
        next = new int[3];
        hashes = new int[3];
        values = new int[3];
        keys = new ArrayList<>();
    }

    public static boolean isMissing(int value) {
        return value == MISSING;
    }

    private int slotOf(K key) {
        int hash = key.hashCode() & 0x7FFFFFFF;
        for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i]) {
            if (hashes[i] == hash && keys.get(i).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /** The value under key, or MISSING. */
    public int find(K key) {
        int i = slotOf(key);
        return i < 0 ? MISSING : values[i];
    }

    /**
     * Puts value under key. With add set, a key already present is an error; otherwise its value
     * is replaced.
     */
    public void put(K key, int value, boolean add) {
        int i = slotOf(key);
        if (i >= 0) {
            if (add) {
                throw new IllegalArgumentException("An item with the same key has already been added.");
            }
            values[i] = value;
            version++;
            return;
        }
        if (count == values.length) {
            grow();
        }
        int hash = key.hashCode() & 0x7FFFFFFF;
        int bucket = hash % buckets.length;
        hashes[count] = hash;
        values[count] = value;
        keys.add(key);
        next[count] = buckets[bucket];
        buckets[bucket] = count;
        count++;
        version++;
    }

    private void grow() {
        int size = values.length * 2 + 1;
        next = Arrays.copyOf(next, size);
        hashes = Arrays.copyOf(hashes, size);
        values = Arrays.copyOf(values, size);
        buckets = new int[size];
        Arrays.fill(buckets, -1);
        for (int i = 0; i < count; i++) {
            int bucket = hashes[i] % size;
            next[i] = buckets[bucket];
            buckets[bucket] = i;
        }
    }
}
