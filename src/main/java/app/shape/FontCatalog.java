package app.shape;

import app.core.FontSource;
import app.core.FontTables;
import app.core.StringUtil;
import java.util.ArrayList;

/**
 * Facts about the fonts a document names, from its font table and, for names the table lacks, the
 * well-known East Asian families.
 */
public final class FontCatalog implements FontSource {
    public final ArrayList<FontFamily> families;

    public FontCatalog(ArrayList<FontFamily> families) {
        this.families = families;
    }

    /** What is known of the font named; a font of a CJK character set or a CJK family is East Asian. */
    public Entry lookup(String name, int fontType) {
        for (FontFamily family : families) {
            if (StringUtil.matches(family.name, name)) {
                final int charset = family.charset;
                return new Entry(name, charset == 128 || charset == 129 || charset == 130 || charset == 134 || charset == 136);
            }
        }
        for (String eastAsian : FontTables.names) {
            if (StringUtil.matches(eastAsian, name)) {
                return new Entry(name, true);
            }
        }
        return new Entry(name, false);
    }

    public static final class Entry {
        public final String name;
        public final boolean isEastAsian;

        public Entry(String name, boolean isEastAsian) {
            this.name = name;
            this.isEastAsian = isEastAsian;
        }
    }
}
