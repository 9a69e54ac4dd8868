package app.util;

import app.core.ByteBuilder;
import app.core.ByteSource;

/**
 * Conversions between the library's value and stream types.
 */
public final class Convert {
    private Convert() {
    }

    /** The bytes from the source's position to its end. */
    public static byte[] toBytes(ByteSource source) {
        try {
            ByteBuilder out = new ByteBuilder(0);
            ByteSink.copy(source, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Millimetres to EMUs (36000 per millimetre), rounded. */
    public static long toEmu(double millimetres) {
        return Math.round(millimetres * 36000.0);
    }

    /** Radians to a DrawingML angle in 60000ths of a degree, rounded. */
    public static long toAngle(double radians) {
        return Math.round(Math.toDegrees(radians) * 60000.0);
    }
}
