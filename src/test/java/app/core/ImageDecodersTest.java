/*
 * Drives the image decoders by setting their fields directly. It checks the bytes of LZW-decoded
 * strips, both plain and with horizontal differencing, and rows whose bits are reversed. It also
 * checks the exceptions for an out-of-table code, a decoder without input and YCbCr decoding.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import org.junit.Test;

public class ImageDecodersTest {

    /** Packs 9-bit codes most significant bit first. */
    static byte[] codes(int... codes) {
        // Bits are rounded up to whole bytes: five codes take 45 bits, which is 6 bytes.
        byte[] out = new byte[(codes.length * 9 + 7) / 8];
        int bit = 0;
        for (int code : codes) {
            for (int i = 8; i >= 0; i--, bit++) {
                if ((code >> i & 1) != 0) {
                    // The bit position counts from the start of the stream, so the first bit of
                    // each byte lands at 0x80.
                    out[bit / 8] |= (byte) (0x80 >> bit % 8);
                }
            }
        }
        return out;
    }

    /**
     * Decodes a single row of width one-byte pixels, with the whole buffer given as the header
     * size.
     */
    static byte[] lzw(byte[] compressed, int predictor, int width, int outLength) throws IOException {
        LzwDecoder d = new LzwDecoder();
        d.input = compressed;
        d.reader = new ImageStream(compressed);
        d.headerSize = compressed.length;
        d.predictor = predictor;
        d.width = width;
        d.height = 1;
        d.bytesPerPixel = 1;
        byte[] out = new byte[outLength];
        d.decode(out, 0, outLength, width);
        return out;
    }

    @Test
    public void lzwStripsDecode() throws IOException {
        // 256 clears and 257 ends. Reading A then B adds 258 = "AB", so code 258 emits AB and the
        // output is ABAB. In the differenced case, 10, 10 + 5 = 15 and 15 + 250 = 265, which wraps
        // to 9.
        assertArrayEquals("ABAB".getBytes(), lzw(codes(256, 'A', 'B', 258, 257), 1, 4, 4));
        // a code one past the table: the previous string plus its own first byte
        assertArrayEquals("AAA".getBytes(), lzw(codes(256, 'A', 258, 257), 1, 3, 3));
        // horizontal differencing, wrapping modulo 256
        assertArrayEquals(new byte[] {10, 15, 9}, lzw(codes(256, 10, 5, 250, 257), 2, 3, 3));
        // After a clear and one byte, the next free code is 258, so 300 must raise IOException.
        try {
            lzw(codes(256, 300, 257), 1, 1, 1);
            throw new AssertionError("code 300 accepted");
        } catch (IOException expected) {
        }
        try {
            // A decoder whose input is never set throws IllegalStateException.
            new LzwDecoder().decode(new byte[1], 0, 1, 1);
            throw new AssertionError("decoded without input");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void leastSignificantBitFirstRowsAreReversed() {
        InvertedBytesFilter f = new InvertedBytesFilter();
        // start = 2 skips the two leading 9 bytes.
        f.source = f.reader = new ImageStream(new byte[] {9, 9, 0x01, (byte) 0x80, (byte) 0xF0, 0x03});
        f.start = 2;
        f.bitsPerComponent = 1;
        f.rows = 2;
        byte[] pixels = new byte[4];
        // Sixteen bits a row is two bytes per row, each bit-reversed: 0x01 becomes 0x80, 0x80
        // becomes 0x01, 0xF0 becomes 0x0F and 0x03 becomes 0xC0.
        f.decodeRows(pixels, 0, 16, 2);
        assertArrayEquals(new byte[] {(byte) 0x80, 0x01, 0x0F, (byte) 0xC0}, pixels);
        byte[] padded = new byte[4];
        f.decodeRows(padded, 0, 8, 2);   // one byte a row, rows two bytes apart
        // The second call reads from offset 2 again, so the rows take 0x01 and 0x80 and the bytes
        // between rows stay zero.
        assertArrayEquals(new byte[] {(byte) 0x80, 0, 0x01, 0}, padded);
        try {
            // Building YCbCrDecompressor over this filter with flag false makes decode throw
            // UnsupportedOperationException.
            new YCbCrDecompressor(f, false).decode(pixels, 0, 1, 1);
            throw new AssertionError("YCbCr decoded");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
