package app.core;

/**
 * Packs bits into bytes of a ByteBuilder, the first bit into the high bit unless lowBitFirst.
 */
public final class BitWriter {
    private final ByteBuilder out;
    private final boolean lowBitFirst;
    private int current;
    private int count;

    public BitWriter(ByteBuilder out, boolean lowBitFirst) {
        this.out = out;
        this.lowBitFirst = lowBitFirst;
    }

    public void writeBit(boolean bit) {
        if (bit) {
            current |= lowBitFirst ? 1 << count : 0x80 >> count;
        }
        if (++count == 8) {
            flush();
        }
    }

    /** Writes a started byte, its unused bits 0. */
    public void flush() {
        if (count > 0) {
            out.write(current);
            current = 0;
            count = 0;
        }
    }
}
