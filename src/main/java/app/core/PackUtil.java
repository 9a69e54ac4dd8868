package app.core;

/**
 * Colour channels as bytes and as fractions.
 */
public final class PackUtil {
    private PackUtil() {
    }

    /** A channel 0 to 255 as 0 to 1. */
    public static double toFraction(int channel) {
        return channel / 255.0;
    }

    /** A fraction 0 to 1 as the nearest channel 0 to 255. */
    public static int toByte(double fraction) {
        return (int) Math.round(MathUtils.clampZero(fraction, 1) * 255);
    }
}
