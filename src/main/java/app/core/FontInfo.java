package app.core;

/**
 * An installed font: its family name and the code points it has glyphs for.
 */
public class FontInfo {
    public String family;
    public FontCoverage coverage;

    public FontInfo(String family, FontCoverage coverage) {
        this.family = family;
        this.coverage = coverage;
    }
}
