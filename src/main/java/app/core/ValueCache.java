/*
 * Shared constants and small helpers: boxing that reuses cached Integer and Long instances, an
 * overlap test between two collections, and array growth by reflection.
 */
package app.core;

import java.lang.reflect.Array;
import java.util.Collection;

public final class ValueCache {
    public static final char[] EMPTY_CHARS = new char[0];
    public static final Long MAX_LONG;
    public static final Integer[] INTEGER_CACHE;

    static {
        INTEGER_CACHE = new Integer[100];
        for (int i = 0; i < INTEGER_CACHE.length; i++) {
            INTEGER_CACHE[i] = new Integer(i);
        }
        MAX_LONG = new Long(Long.MAX_VALUE);
    }

    public static Integer boxInt(int i) {
        // Values 0 to 99 return the same cached instance every time; boxInt(100) or boxInt(-1)
        // creates a new Integer.
        if (i >= 0 && i < INTEGER_CACHE.length) {
            return INTEGER_CACHE[i];
        }
        return new Integer(i);
    }

    public static Long boxLong(long i) {
        // Only Long.MAX_VALUE is shared; every other value is newly boxed.
        if (i == Long.MAX_VALUE)
            return MAX_LONG;
        return new Long(i);
    }

    public static <T> boolean containsAny(Collection<T> c1, Collection<T> c2) {
        // Iterates the smaller collection and calls contains on the larger one; if either is empty
        // the result is false.
        if (c1.size() > c2.size()) {
            Collection<T> temp = c1;
            c1 = c2;
            c2 = temp;
        }

        for (T key : c1) {
            if (c2.contains(key)) {
                return true;
            }
        }

        return false;
    }

    // Returns a copy of the array, half again as long.
    public static Object growArray(Object array) {
        if (array != null) {
            int l = Array.getLength(array);
            // For example, length 10 grows to 15. Lengths 0 and 1 grow by one, because l >> 1 is
            // 0.
            int size = Math.max(l + (l >> 1), l + 1);
            // The new array keeps the runtime component type, so an int[] grows into an int[]; a
            // non-array argument makes Array.getLength throw IllegalArgumentException.
            Object newArray = Array.newInstance(array.getClass().getComponentType(), size);
            System.arraycopy(array, 0, newArray, 0, l);
            return newArray;
        } else {
            throw new IllegalArgumentException("Illegal to pass null; can not determine component type");
        }
    }
}
