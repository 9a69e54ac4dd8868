package app.core;

/**
 * The state of one CCITT coding run: the ITU-T T.4 run-length codes (0 bits white, 1 bits black,
 * most significant bit first), the T.4/T.6 two-dimensional modes and a bit writer that buffers
 * whole bytes for output. mode 1 pads each 1D row to a byte, mode 2 to a 16-bit word.
 */
public final class CcittState {
    static final String[] WHITE_CODES = {"00110101", "000111", "0111", "1000", "1011", "1100", "1110",
            "1111", "10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101", "101010",
            "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100", "0101000",
            "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010", "00011011",
            "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
            "00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101",
            "00001010", "00001011", "01010010", "01010011", "01010100", "01010101", "00100100",
            "00100101", "01011000", "01011001", "01011010", "01011011", "01001010", "01001011",
            "00110010", "00110011", "00110100"};
    static final String[] BLACK_CODES = {"0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
            "000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
            "0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100",
            "00000110111", "00000101000", "00000010111", "00000011000", "000011001010", "000011001011",
            "000011001100", "000011001101", "000001101000", "000001101001", "000001101010",
            "000001101011", "000011010010", "000011010011", "000011010100", "000011010101",
            "000011010110", "000011010111", "000001101100", "000001101101", "000011011010",
            "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
            "000001100100", "000001100101", "000001010010", "000001010011", "000000100100",
            "000000110111", "000000111000", "000000100111", "000000101000", "000001011000",
            "000001011001", "000000101011", "000000101100", "000001011010", "000001100110",
            "000001100111"};
    /** Make-up codes for 64 to 1728. */
    static final String[] WHITE_MAKEUP = {"11011", "10010", "010111", "0110111", "00110110", "00110111",
            "01100100", "01100101", "01101000", "01100111", "011001100", "011001101", "011010010",
            "011010011", "011010100", "011010101", "011010110", "011010111", "011011000", "011011001",
            "011011010", "011011011", "010011000", "010011001", "010011010", "011000", "010011011"};
    static final String[] BLACK_MAKEUP = {"0000001111", "000011001000", "000011001001", "000001011011",
            "000000110011", "000000110100", "000000110101", "0000001101100", "0000001101101",
            "0000001001010", "0000001001011", "0000001001100", "0000001001101", "0000001110010",
            "0000001110011", "0000001110100", "0000001110101", "0000001110110", "0000001110111",
            "0000001010010", "0000001010011", "0000001010100", "0000001010101", "0000001011010",
            "0000001011011", "0000001100100", "0000001100101"};
    /** Make-up codes for 1792 to 2560, the same for both colours. */
    static final String[] EXTENDED_MAKEUP = {"00000001000", "00000001100", "00000001101", "000000010010",
            "000000010011", "000000010100", "000000010101", "000000010110", "000000010111",
            "000000011100", "000000011101", "000000011110", "000000011111"};
    /** Vertical mode codes for b1 - a1 from -3 to 3. */
    static final String[] VERTICAL_CODES = {"0000011", "000011", "011", "1", "010", "000010", "0000010"};

    public int mode;
    public boolean skipRtc;
    public boolean skipEol;
    public boolean twoDimensional;
    public ByteSource output;
    public int width;
    public int compression;
    public int rowBytes;
    public int pixelsPerRow;
    public byte[] referenceLine;
    public int bitsLeft;
    public int currentByte;
    public byte[] buffer;
    public int bufferSize;
    public int bufferPos;
    public int bufferMark;
    public byte[] input;
    public int inputOffset;

    /**
     * Back to one-dimensional coding with EOL codes and no row padding; RTC codes follow except
     * in T.6 (compression 4), which ends at its EOFB.
     */
    public void reset() {
        mode = 0;
        skipEol = false;
        skipRtc = compression == 4;
        twoDimensional = false;
    }

    /** Writes the low length bits of value, most significant first. */
    public void writeBits(int value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            currentByte = currentByte << 1 | value >>> i & 1;
            if (--bitsLeft == 0) {
                flushBits();
            }
        }
    }

    /**
     * Puts the current byte, padded with 0 bits, into the buffer unless it holds no bits; a full
     * buffer goes to output.
     */
    public void flushBits() {
        if (bitsLeft == 8) {
            return;
        }
        buffer[bufferPos++] = (byte) (currentByte << bitsLeft);
        currentByte = 0;
        bitsLeft = 8;
        if (bufferPos == bufferSize) {
            output.write(buffer, 0, bufferPos);
            bufferPos = 0;
            bufferMark = 0;
        }
    }

    /** Codes the row at inputOffset as alternating white and black runs, starting with white. */
    public void encodeRow1D() {
        int a0 = 0;
        boolean black = false;
        while (a0 < pixelsPerRow) {
            int a1 = nextChange(input, inputOffset, a0, black);
            writeRun(a1 - a0, black);
            a0 = a1;
            black = !black;
        }
        if (mode == 1 && bitsLeft != 8) {
            flushBits();
        } else if (mode == 2) {
            if (bitsLeft != 8) {
                flushBits();
            }
            if ((bufferPos - bufferMark & 1) != 0) {
                writeBits(0, 8);
            }
        }
    }

    /** Codes the row at inputOffset against referenceLine in pass, vertical and horizontal modes. */
    public void encodeRow2D() {
        int a0 = -1;
        boolean black = false;
        int a1 = nextChange(input, inputOffset, 0, false);
        int b1 = nextChange(referenceLine, 0, 0, false);
        while (true) {
            int b2 = nextChange(referenceLine, 0, b1, pixel(referenceLine, 0, b1));
            if (b2 < a1) {
                writeCode("0001");
                a0 = b2;
            } else if (Math.abs(b1 - a1) <= 3) {
                writeCode(VERTICAL_CODES[b1 - a1 + 3]);
                a0 = a1;
                black = !black;
            } else {
                int a2 = nextChange(input, inputOffset, a1, !black);
                writeCode("001");
                writeRun(a1 - Math.max(a0, 0), black);
                writeRun(a2 - a1, !black);
                a0 = a2;
            }
            if (a0 >= pixelsPerRow) {
                return;
            }
            a1 = nextChange(input, inputOffset, a0, black);
            b1 = nextChange(referenceLine, 0, a0, !black);
            b1 = nextChange(referenceLine, 0, b1, black);
        }
    }

    /** Bits past the row or the array read as white. */
    boolean pixel(byte[] line, int offset, int x) {
        int i = offset + (x >> 3);
        return x < pixelsPerRow && i < line.length && (line[i] >> 7 - (x & 7) & 1) != 0;
    }

    /** The first position from start whose colour is not the given one, or the row width. */
    int nextChange(byte[] line, int offset, int start, boolean black) {
        int x = start;
        while (x < pixelsPerRow && pixel(line, offset, x) == black) {
            x++;
        }
        return Math.min(x, pixelsPerRow);
    }

    void writeRun(int run, boolean black) {
        while (run >= 2624) {
            writeCode(EXTENDED_MAKEUP[12]);
            run -= 2560;
        }
        if (run >= 64) {
            int makeup = run / 64;
            writeCode(makeup > 27 ? EXTENDED_MAKEUP[makeup - 28] : (black ? BLACK_MAKEUP : WHITE_MAKEUP)[makeup - 1]);
            run -= makeup * 64;
        }
        writeCode((black ? BLACK_CODES : WHITE_CODES)[run]);
    }

    void writeCode(String code) {
        writeBits(Integer.parseInt(code, 2), code.length());
    }
}
