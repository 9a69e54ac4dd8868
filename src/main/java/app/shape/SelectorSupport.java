package app.shape;

/**
 * Which selectors the importer honours: strict keeps to CSS 2.1 selectors unless extended (CSS 3
 * attribute substring selectors) is allowed too.
 */
public final class SelectorSupport {
    public static boolean strict;
    public static boolean extended = true;

    private SelectorSupport() {
    }

    public static boolean isStrict() {
        return strict;
    }

    public static boolean isExtended() {
        return extended;
    }
}
