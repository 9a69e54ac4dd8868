package app.core;

/**
 * A record of the font name table: platform, encoding and language ids.
 */
public final class NameEntry {
    public final int platformId;
    public final int encodingId;
    public final int languageId;

    public NameEntry(int platformId, int encodingId, int languageId) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
    }
}
