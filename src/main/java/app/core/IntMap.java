package app.core;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hash table of int keys. Entries fill the slots 0..count-1 in insertion order; states[i] holds the
 * slot's hash, non-negative for a used slot. version changes with every put.
 */
public final class IntMap<T> {
    public int[] buckets;
    public int[] next;
    public int[] states;
    public int[] keys;
    public ArrayList<T> values;
    public int count;
    public int version;

    public IntMap(int capacity) {
        int size = Math.max(capacity, 3);
        buckets = new int[size];
        Arrays.fill(buckets, -1);
        next = new int[size];
        states = new int[size];
        keys = new int[size];
        values = new ArrayList<>(size);
    }

    /**
     * Puts value under key. With add set, a key already present is an error; otherwise its value
     * is replaced.
     */
    public void put(int key, T value, boolean add) {
        int hash = key & 0x7FFFFFFF;
        for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i]) {
            if (states[i] == hash && keys[i] == key) {
                if (add) {
                    throw new IllegalArgumentException("An item with the same key has already been added.");
                }
                values.set(i, value);
                version++;
                return;
            }
        }
        if (count == keys.length) {
            grow();
        }
        int bucket = hash % buckets.length;
        states[count] = hash;
        keys[count] = key;
        values.add(value);
        next[count] = buckets[bucket];
        buckets[bucket] = count;
        count++;
        version++;
    }

    /** The value under key, or null. */
    public T get(int key) {
        int hash = key & 0x7FFFFFFF;
        for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i]) {
            if (states[i] == hash && keys[i] == key) {
                return values.get(i);
            }
        }
        return null;
    }

    public int size() {
        return count;
    }

    /** The values in insertion order. */
    public ArrayList<T> values() {
        return values;
    }

    private void grow() {
        int size = keys.length * 2 + 1;
        next = Arrays.copyOf(next, size);
        states = Arrays.copyOf(states, size);
        keys = Arrays.copyOf(keys, size);
        buckets = new int[size];
        Arrays.fill(buckets, -1);
        for (int i = 0; i < count; i++) {
            int bucket = states[i] % size;
            next[i] = buckets[bucket];
            buckets[bucket] = i;
        }
    }
}
