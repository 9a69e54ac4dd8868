package app.core;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Replaces each {n} in pattern with args[n]; "{n:x2}" writes an integer as at least two
     * lower-case hex digits ("X" upper-case); "{{" and "}}" stand for braces.
     */
    public static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if ((c == '{' || c == '}') && i + 1 < pattern.length() && pattern.charAt(i + 1) == c) {
                sb.append(c);
                i++;
            } else if (c == '{') {
                int end = pattern.indexOf('}', i);
                String item = pattern.substring(i + 1, end);
                int colon = item.indexOf(':');
                Object arg = args[Integer.parseInt((colon < 0 ? item : item.substring(0, colon)).trim())];
                String spec = colon < 0 ? "" : item.substring(colon + 1);
                if (spec.startsWith("x") || spec.startsWith("X")) {
                    String width = spec.length() > 1 ? spec.substring(1) : "1";
                    sb.append(String.format("%0" + width + (spec.charAt(0) == 'x' ? "x" : "X"), ((Number) arg).longValue()));
                } else {
                    sb.append(arg);
                }
                i = end;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** a followed by b; null counts as "". */
    public static String concat(String a, String b) {
        return (a == null ? "" : a) + (b == null ? "" : b);
    }

    /** Ordinal order, null first; the sign of the difference. */
    public static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return Integer.signum(a.compareTo(b));
    }

    /** Reference labels match without regard to case; null matches only null. */
    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Compares as .NET's StringComparison says: 4 ordinal, 5 ordinal ignoring case (also 1 and 3,
     * the culture forms ignoring case); other values compare as ordinal. null equals only null.
     */
    public static boolean areEqual(String a, String b, int comparison) {
        if (a == null || b == null) {
            return a == b;
        }
        return comparison == 1 || comparison == 3 || comparison == 5 ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** Whether s starts with prefix, compared as in areEqual. */
    public static boolean startsWith(String s, String prefix, int comparison) {
        return s.regionMatches(comparison == 1 || comparison == 3 || comparison == 5, 0, prefix, 0, prefix.length());
    }

    /** The first index of part in s, compared as in areEqual, or -1. */
    public static int indexOf(String s, String part, int comparison) {
        boolean ignoreCase = comparison == 1 || comparison == 3 || comparison == 5;
        for (int i = 0; i + part.length() <= s.length(); i++) {
            if (s.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    /** Ordinal equality; null equals only null. */
    public static boolean areEqual(String a, String b) {
        return areEqual(a, b, 4);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** s without c at its start, however many times it stands there. */
    public static String trimStart(String s, char c) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == c) {
            i++;
        }
        return s.substring(i);
    }

    /** s without c at its end, however many times it stands there. */
    public static String trimEnd(String s, char c) {
        int i = s.length();
        while (i > 0 && s.charAt(i - 1) == c) {
            i--;
        }
        return s.substring(0, i);
    }
}
