/*
 * Answers whether an attribute name is in a fixed set of names whose values compare without regard
 * to ASCII case; the name is lower-cased before the lookup, so any casing of a listed name
 * matches.
 */
package app.shape;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * HTML attributes whose values selectors compare ignoring ASCII case (HTML standard, "Case-sensitivity
 * of selectors").
 */
public final class HtmlAttributes {
    private static final Set<String> CASE_INSENSITIVE = new HashSet<>(Arrays.asList(
            "accept", "accept-charset", "align", "alink", "axis", "bgcolor", "charset", "checked",
            "clear", "codetype", "color", "compact", "declare", "defer", "dir", "direction",
            "disabled", "enctype", "face", "frame", "hreflang", "http-equiv", "lang", "language",
            "link", "media", "method", "multiple", "nohref", "noresize", "noshade", "nowrap",
            "readonly", "rel", "rev", "rules", "scope", "scrolling", "selected", "shape", "target",
            "text", "type", "valign", "valuetype", "vlink"));

    private HtmlAttributes() {
    }

    public static boolean isCaseInsensitive(String name) {
        // Locale.ROOT keeps the lowering the same in every default locale, so "LANG" becomes
        // "lang" and matches; a null name throws.
        return CASE_INSENSITIVE.contains(name.toLowerCase(Locale.ROOT));
    }
}
