package app.core;

import java.math.BigInteger;
import java.util.Random;

/**
 * Uniformly random BigIntegers.
 */
public final class RandomIntegers {
    private RandomIntegers() {
    }

    /** A value in [min, max], drawn by rejection; min greater than max is an IllegalArgumentException. */
    public static BigInteger inRange(BigInteger min, BigInteger max, Random random) {
        int cmp = min.compareTo(max);
        if (cmp >= 0) {
            if (cmp > 0) {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }
            return min;
        }
        BigInteger span = max.subtract(min);
        BigInteger x;
        do {
            x = new BigInteger(span.bitLength(), random);
        } while (x.compareTo(span) > 0);
        return x.add(min);
    }
}
