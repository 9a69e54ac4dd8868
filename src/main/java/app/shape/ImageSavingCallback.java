package app.shape;

/**
 * Called for each image a document saver writes.
 */
public interface ImageSavingCallback {
    void handle(ImageSavingArgs args);
}
