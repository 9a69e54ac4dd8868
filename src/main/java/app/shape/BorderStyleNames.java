package app.shape;

import app.core.StringIntMap;

/**
 * RTF border style words and their line style numbers (brcType of [MS-DOC]).
 */
public final class BorderStyleNames {
    public static final BorderStyleNames INSTANCE = new BorderStyleNames();

    public final StringIntMap styles = new StringIntMap(false);

    private BorderStyleNames() {
        String[] words = {"\\brdrs", "\\brdrth", "\\brdrdb", null, "\\brdrhair", "\\brdrdot", "\\brdrdash",
                "\\brdrdashd", "\\brdrdashdd", "\\brdrtriple", "\\brdrtnthsg", "\\brdrthtnsg", "\\brdrtnthtnsg",
                "\\brdrtnthmg", "\\brdrthtnmg", "\\brdrtnthtnmg", "\\brdrtnthlg", "\\brdrthtnlg", "\\brdrtnthtnlg",
                "\\brdrwavy", "\\brdrwavydb", "\\brdrdashsm", "\\brdrdashdotstr", "\\brdremboss", "\\brdrengrave",
                "\\brdroutset", "\\brdrinset"};
        for (int i = 0; i < words.length; i++) {
            if (words[i] != null) {
                styles.put(words[i], i + 1, true);
            }
        }
    }

    /** The style of word, or Integer.MIN_VALUE for a word that names none. */
    public int lookup(String word) {
        return styles.get(word);
    }
}
