package app.core;

/**
 * A callback object holding the two values it was made with.
 */
public abstract class ConverterBase {
    public final Object first;
    public final Object second;

    protected ConverterBase(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** The image bytes data[0, stride) of the given image type as a data: URI. */
    public abstract String encodeDataUri(byte[] data, int stride, int imageType, boolean splitImage);
}
