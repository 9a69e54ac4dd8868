package app.core;

/**
 * An image whose size is known; close releases it.
 */
public interface ImageReader {
    int getWidth();

    int getHeight();

    void close();
}
