package app.shape;

/**
 * Image saving state of one output: the callback and the names given to saved images.
 */
public final class ImageSaveContext {
    public ImageSavingCallback callback;
    /** The output's file name without extension. */
    public final String baseName;
    public int imageCount;

    public ImageSaveContext(String baseName, ImageSavingCallback callback) {
        this.baseName = baseName;
        this.callback = callback;
    }

    /** The next image's file name: base name, a running number and the extension, e.g. "doc.001.png". */
    public String buildFileName(String extension) {
        imageCount++;
        return String.format("%s.%03d%s", baseName, imageCount, extension);
    }
}
