package app.shape;

/**
 * A font of a document's font table: its name, its alternate names (comma-separated) and the
 * collection it was read into.
 */
public class FontInfo {
    public String name;
    public String altNames;
    public FontCollection owner;

    public FontInfo(String name) {
        this.name = name;
    }

    /** A copy with the same name, alternate names and owner. */
    public FontInfo copy() {
        FontInfo copy = new FontInfo(name);
        copy.altNames = altNames;
        copy.owner = owner;
        return copy;
    }

    /** Takes other's alternate names when this font has none. */
    public void merge(FontInfo other) {
        if (!app.core.TextUtil.hasText(altNames)) {
            altNames = other.altNames;
        }
    }
}
