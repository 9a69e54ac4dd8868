package app.core;

import java.util.Comparator;

/**
 * Orders strings by their chars, null first.
 */
public final class OrdinalStringComparator implements Comparator<String> {
    public static final OrdinalStringComparator INSTANCE = new OrdinalStringComparator();

    @Override
    public int compare(String a, String b) {
        return StringUtil.compare(a, b);
    }
}
