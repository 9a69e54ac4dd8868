package app.shape;

import app.core.SortedStringMap;

/**
 * Reads numeric algorithm parameters.
 */
public final class ParamReader {
    private ParamReader() {
    }

    /** The parameter as an integer, or def when it is absent or not a number. */
    public static int getInt(SortedStringMap<String> params, String key, int def) {
        String value = params.getOrDefault(key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
