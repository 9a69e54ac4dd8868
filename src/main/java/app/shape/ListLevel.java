package app.shape;

/**
 * One level of a list definition: numbering, its text and the formatting of its paragraphs.
 */
public final class ListLevel {
    public boolean tentative;
    public int flags;
    public int start;
    public int numberStyle;
    /** The level after which numbering restarts; -1 for never. */
    public int restartLevel;
    public boolean legal;
    /** 0 tab, 1 space, 2 nothing. */
    public int trailingCharacter;
    /** The number text; characters 0 to 9 stand for the numbers of levels 1 to 10. */
    public String numberFormat;
    public int pictureBulletId;
    public int legacySpace;
    public int legacyIndent;
    public boolean legacy;
    /** 0 left, 1 centre, 2 right. */
    public int alignment;
    public final FormatProperties paragraphFormat = new FormatProperties();
    public final FormatProperties runFormat = new FormatProperties();

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setNumberStyle(int numberStyle) {
        this.numberStyle = numberStyle;
    }

    public void setRestartLevel(int restartLevel) {
        this.restartLevel = restartLevel;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }

    public void setTrailingCharacter(int trailingCharacter) {
        this.trailingCharacter = trailingCharacter;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setPictureBulletId(int pictureBulletId) {
        this.pictureBulletId = pictureBulletId;
    }

    public void setLegacySpace(int legacySpace) {
        this.legacySpace = legacySpace;
    }

    public void setLegacyIndent(int legacyIndent) {
        this.legacyIndent = legacyIndent;
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public FormatProperties getParagraphFormat() {
        return paragraphFormat;
    }

    public FormatProperties getRunFormat() {
        return runFormat;
    }
}
