/*
 * Compares strings through String.CASE_INSENSITIVE_ORDER; a shared INSTANCE suffices since the
 * comparator holds no state.
 */
package app.core;

import java.util.Comparator;

/**
 * Orders strings without regard to case.
 */
public final class IgnoreCaseStringComparator implements Comparator<String> {
    public static final IgnoreCaseStringComparator INSTANCE = new IgnoreCaseStringComparator();

    @Override
    public int compare(String a, String b) {
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
