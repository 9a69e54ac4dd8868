package app.core;

import java.math.BigInteger;

/**
 * Constants and the outcome of a probabilistic primality test.
 */
public final class PrimeTests {
    public static final BigInteger ONE = BigInteger.ONE;
    public static final BigInteger TWO = BigInteger.valueOf(2);

    private PrimeTests() {
    }

    /**
     * provablyComposite: a witness showed the candidate composite; factor: a non-trivial factor
     * found on the way, or null.
     */
    public static final class Result {
        public final boolean provablyComposite;
        public final BigInteger factor;

        public Result(boolean provablyComposite, BigInteger factor) {
            this.provablyComposite = provablyComposite;
            this.factor = factor;
        }

        public static Result withFactor(BigInteger factor) {
            return new Result(true, factor);
        }
    }
}
