package app.core;

/**
 * Writes differences to a prediction as bits: 0 is one 0 bit; any other value is its magnitude
 * in 1 bits, a 0 bit, then the sign (1 for negative), as the compressed 'hdmx' widths are coded.
 */
public final class DeltaWriter {
    public final int kind;
    public final BitWriter bits;

    public DeltaWriter(ByteBuilder out, int kind) {
        this.kind = kind;
        bits = new BitWriter(out, false);
    }

    public void write(short value) {
        if (value == 0) {
            bits.writeBit(false);
            return;
        }
        for (int k = Math.abs(value); k > 0; k--) {
            bits.writeBit(true);
        }
        bits.writeBit(false);
        bits.writeBit(value < 0);
    }
}
