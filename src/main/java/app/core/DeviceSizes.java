package app.core;

/**
 * Sizes packed as two ints: width in the low 32 bits, height in the high 32 bits.
 */
public final class DeviceSizes {
    private DeviceSizes() {
    }

    /** The same size packed as floats (see PackedPoint). */
    public static long toFloatSize(long intSize) {
        return PackedPoint.pack((int) intSize, (int) (intSize >>> 32));
    }
}
