/*
 * Reads packed sample rows from start and replaces every byte with its entry in
 * ByteTables.INVERSE.
 */
package app.core;

/**
 * Reads rows of raw sample bytes and maps every byte through the inversion table.
 */
public final class InvertedBytesFilter extends ImageDecoder {

    public final void decodeRows(byte[] pixels, int off, int width, int stride) {
        source.seek(start);
        int rowBytes = IntMath.mulAddDiv(bitsPerComponent, width, 7, 8);
        // Rows without padding are contiguous, so all rows are read and mapped in one pass.
        if (rowBytes == stride) {
            int total = rowBytes * rows;
            reader.read(pixels, off, total);
            int end = off + total;
            for (int i = off; i < end; i++) {
                pixels[i] = ByteTables.INVERSE[pixels[i] & 0xff];
            }
        } else {
            for (int y = 0; y < rows; y++) {
                reader.read(pixels, off, rowBytes);
                int end = off + rowBytes;
                for (int i = off; i < end; i++) {
                    pixels[i] = ByteTables.INVERSE[pixels[i] & 0xff];
                }
                // Moves to the next row, leaving any bytes between rowBytes and stride untouched.
                off += stride;
            }
        }
    }
}
