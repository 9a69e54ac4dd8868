package app.core;

import java.io.IOException;

/**
 * Decodes one strip or tile of a TIFF image: headerSize compressed bytes read by reader from source
 * at start, into rows of width samples of bitsPerComponent bits (bytesPerPixel bytes a pixel);
 * predictor 2 means horizontal differencing. This base copies the bytes as they are.
 */
public abstract class ImageDecoder {
    /** The stream the decoder was given; null until set. */
    public Object input;
    public ImageStream source;
    public ImageStream reader;
    public long start;
    public int headerSize;
    public int width;
    public int height;
    public int rows;
    public int bitsPerComponent;
    public int bytesPerPixel;
    public int predictor = 1;

    public void decode(byte[] dst, int offset, int length, int scanline) throws IOException {
        source.seek(start);
        byte[] data = new byte[Math.min(length, headerSize)];
        reader.readFully(data);
        System.arraycopy(data, 0, dst, offset, data.length);
    }
}
