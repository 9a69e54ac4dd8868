package app.core;

/**
 * String helpers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** Replaces each {n} in pattern with args[n]; "{{" and "}}" stand for braces. */
    public static String format(String pattern, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if ((c == '{' || c == '}') && i + 1 < pattern.length() && pattern.charAt(i + 1) == c) {
                sb.append(c);
                i++;
            } else if (c == '{') {
                int end = pattern.indexOf('}', i);
                sb.append(args[Integer.parseInt(pattern.substring(i + 1, end).trim())]);
                i = end;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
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
