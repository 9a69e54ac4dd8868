/*
 * Image decoder whose decode throws UnsupportedOperationException on every call; the constructor
 * keeps neither argument.
 */
package app.core;

public final class YCbCrDecompressor extends ImageDecoder {

    public YCbCrDecompressor(ImageDecoder prev, boolean reversed) {

    }

    @Override
    public final void decode(byte[] dst, int offset, int length, int scanline) {
        throw new UnsupportedOperationException("TIFFYCbCrDecompressor is not implemented yet");
    }
}
