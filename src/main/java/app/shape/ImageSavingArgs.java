package app.shape;

/**
 * What an image-saving callback is told about one image; it may set a stream to receive it.
 */
public final class ImageSavingArgs {
    public final Feature feature;
    public final boolean splitImage;
    public final String fileName;
    /** An OutputStream set by the callback, or null. */
    public Object stream;
    /** When set, the saver leaves the stream open. */
    public boolean keepOpen;

    public ImageSavingArgs(Feature feature, boolean splitImage, String fileName) {
        this.feature = feature;
        this.splitImage = splitImage;
        this.fileName = fileName;
    }
}
