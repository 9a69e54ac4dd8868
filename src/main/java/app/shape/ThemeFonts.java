package app.shape;

/**
 * The fonts of a document's theme: a major (headings) and a minor (body) set, each naming a Latin,
 * an East Asian and a complex-script font.
 */
public final class ThemeFonts {
    /** By group (0 major, 1 minor), then script (0 Latin, 1 East Asian, 2 complex script). */
    public final String[][] names = new String[2][3];

    public void set(boolean major, String latin, String eastAsian, String complexScript) {
        names[major ? 0 : 1] = new String[] {latin, eastAsian, complexScript};
    }

    /**
     * The name for a theme font id: 65536 major or 131072 minor, plus the region in the low bits
     * (1 Ascii and 4 HAnsi the Latin font, 2 Bidi the complex-script one, 3 EastAsia). The group
     * alone gives the Latin font; other ids, and names not set, give "".
     */
    public String getFontName(int themeFont) {
        final int group = themeFont & 0xFF0000;
        if (group != 65536 && group != 131072) {
            return "";
        }
        final int script;
        switch (themeFont & 0xFFFF) {
            case 0:
            case 1:
            case 4:
                script = 0;
                break;
            case 2:
                script = 2;
                break;
            case 3:
                script = 1;
                break;
            default:
                return "";
        }
        final String name = names[group == 65536 ? 0 : 1][script];
        return name == null ? "" : name;
    }
}
