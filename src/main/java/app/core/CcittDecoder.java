/*
 * Encodes rows of one-bit-per-pixel data into CCITT-style bit codes and writes them to the
 * inherited target stream. Each decodeRows call builds a fresh CcittState, configures it from the
 * compression scheme, sizes the row and reference line, and feeds the rows through encodeRow1D or
 * encodeRow2D. It then appends end codes and finally flushes the state's 8192-byte staging buffer
 * to the output.
 */
package app.core;

import java.util.Arrays;

public final class CcittDecoder extends StreamFilter {
    public int compressionType;
    public float pixelScale;
    public int rowWidth;

    @Override
    public final void decodeRows(byte[] input, int byteStart, int numRows) {
        CcittState c = new CcittState();
        c.mode = 1;
        c.skipRtc = false;
        c.skipEol = false;
        int scheme = this.compressionType;
        int width = this.rowWidth;
        c.output = this.target;
        c.width = width;
        c.compression = scheme;
        // Only schemes 2, 3, 4 and 32771 are accepted, and any other value throws
        // IllegalStateException before any bits are written. Schemes 2 and 32771 skip both the
        // per-row code and the closing sequence, 32771 also sets mode 2, and 4 switches on
        // two-dimensional coding.
        if (scheme != 2) {
            if (scheme != 3) {
                if (scheme != 4) {
                    if (scheme == 32771) {
                        c.reset();
                        c.mode = 2;
                        c.skipEol = true;
                        c.skipRtc = true;
                    } else {
                        throw new IllegalStateException("Unexpected CCITT compression scheme.");
                    }
                } else {
                    c.reset();
                    c.twoDimensional = true;
                }
            } else {
                c.reset();
            }
        } else {
            c.reset();
            c.mode = 1;
            c.skipEol = true;
            c.skipRtc = true;
        }
        // one bit per pixel, rounded up to whole bytes
        int pixels = c.width;
        int rowBits = pixels * 1;
        if (rowBits / 1 != pixels) {
            rowBits = 0;
        }
        // Example: width 100 gives rowBits 100, and 100 >> 3 = 12 whole bytes, which the 4
        // leftover bits round up to 13.
        int rowBytes = rowBits >> 3;
        if ((rowBits & 7) != 0) {
            rowBytes++;
        }
        c.rowBytes = rowBytes;
        c.pixelsPerRow = pixels;
        boolean twoDim = c.compression == 4;
        // Line bits are the width rounded up to 32-bit words: width 100 gives 4 words and 128
        // bits, doubled to 256 for scheme 4. The labelled block is left early when doubling would
        // pass the int range, and referenceLine is then not assigned.
        long words = (pixels + 31L) / 32L;
        int lineBits = (words > 2147483647L ? 0 : (int) words) * 32;
        sizing: {
            if (twoDim) {
                long doubled = lineBits * 2L;
                if (doubled > 2147483647L) {
                    break sizing;
                }
                lineBits = (int) doubled;
            }
            if (lineBits != 0 && lineBits * 2L <= 2147483647L) {
                // Only scheme 4 gets a reference line; it is one byte longer than a row and is
                // zero-filled below, so the first row is coded against an all-zero line.
                c.referenceLine = twoDim ? new byte[rowBytes + 1] : null;
            }
        }
        // A bitsLeft of 8 with currentByte 0 means no partial output byte is pending, which is why
        // the flush checks below compare against 8.
        c.bitsLeft = 8;
        c.currentByte = 0;
        byte[] line = c.referenceLine;
        if (line != null) {
            Arrays.fill(line, 0, line.length + 0, (byte) 0);
        }
        c.buffer = new byte[8192];
        c.bufferSize = 8192;
        c.bufferPos = 0;
        c.bufferMark = 0;
        if (c.twoDimensional) {
            // The byte count is capped by what input holds past byteStart, so a short input
            // encodes fewer rows. A trailing partial row still gets one more pass, because length
            // stays positive.
            int length = Math.min(numRows * c.rowBytes, input.length - byteStart);
            c.input = input;
            c.inputOffset = byteStart;
            while (length > 0) {
                c.encodeRow2D();
                // After coding, the current row becomes the reference for the next row; copying
                // min(rowBytes, length) keeps the copy within the bytes that remain.
                ArrayUtil.copy(c.input, c.inputOffset, c.referenceLine, 0, Math.min(c.rowBytes, length));
                c.inputOffset += c.rowBytes;
                length -= c.rowBytes;
            }
        } else {
            int length = Math.min(numRows * c.rowBytes, input.length - byteStart);
            c.input = input;
            c.inputOffset = byteStart;
            while (length > 0) {
                // Without skipEol, every row is preceded by a 12-bit code of value 1.
                if (!c.skipEol) {
                    c.writeBits(1, 12);
                }
                c.encodeRow1D();
                c.inputOffset += c.rowBytes;
                length -= c.rowBytes;
            }
        }
        if (c.twoDimensional) {
            // Two-dimensional output ends with two 12-bit codes of value 1, and any partial byte
            // is flushed after them.
            c.writeBits(1, 12);
            c.writeBits(1, 12);
            if (c.bitsLeft != 8) {
                c.flushBits();
            }
        } else if (c.bitsLeft != 8) {
            c.flushBits();
        }
        // Unless skipRtc is set, six more 12-bit codes of value 1 close the data, followed by a
        // flush.
        if (!c.skipRtc) {
            for (int i = 0; i < 6; i++) {
                c.writeBits(1, 12);
            }
            c.flushBits();
        }
        // Bytes still in the staging buffer go to the output here, since the state object is
        // dropped when the method returns.
        int pending = c.bufferPos;
        if (pending >= 0 && pending > 0) {
            c.output.write(c.buffer, 0, pending);
            c.bufferPos = 0;
            c.bufferMark = 0;
        }
    }

    public CcittDecoder(ByteSource sourceStream, int compType, float pixScale, int width) {
        super(sourceStream);
        this.compressionType = compType;
        this.pixelScale = pixScale;
        this.rowWidth = width;
    }
}
