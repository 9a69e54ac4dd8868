/*
 * Holds a shared unmodifiable empty list for reuse; any attempt to add to it throws
 * UnsupportedOperationException.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReadOnlyLists {
    public static List emptyList = Collections.unmodifiableList(new ArrayList());

    static {
        Set emptySet = Collections.unmodifiableSet(new HashSet());
    }
}
