// Stand-in for the stark base SDK (not served): argument checks.
package stark.common.basic.utils;

import android.text.TextUtils;

public class AssertUtil {
    /** Throws IllegalArgumentException with msg when value is null or empty. */
    public static void assertForEmpty(String value, String msg) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(msg);
    }
}
