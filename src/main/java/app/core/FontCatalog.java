/*
 * Groups a resource table with two string-keyed maps of image and font entries and an operator
 * table created with 15; the shared defaultCommands array holds null followed by Font and Image
 * entries.
 */
package app.core;

public final class FontCatalog {
    public static AndroidMatrix[] defaultCommands = {null, new AndroidMatrix("Font", "F"), new AndroidMatrix("Image", "I")};
    public AndroidMatrix operatorTable = new AndroidMatrix(15);
    public SortedStringMap<ImageEntry> imageEntries = new SortedStringMap<>(true);
    public SortedStringMap<FontEntry> fontEntries = new SortedStringMap<>(true);
    public ResourceTable resources;

    public FontCatalog(ResourceTable resources) {
        this.resources = resources;
    }
}
