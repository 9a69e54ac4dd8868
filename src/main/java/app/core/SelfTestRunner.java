package app.core;

/**
 * Runs an engine's self-test before the engine is handed out.
 */
public final class SelfTestRunner {
    private SelfTestRunner() {
    }

    /**
     * Returns the engine once the test has passed for its provider; a failed test, or one that
     * throws, is an IllegalStateException and the engine is not handed out.
     */
    public static <T> T validate(AlgorithmSpec algorithm, T engine, SelfTest<T> test) {
        if (!test.provider.selfTested) {
            boolean passed;
            try {
                passed = test.passes(engine);
            } catch (Exception e) {
                throw new IllegalStateException("Self-test failed: " + algorithm, e);
            }
            if (!passed) {
                throw new IllegalStateException("Self-test failed: " + algorithm);
            }
            test.provider.selfTested = true;
        }
        return engine;
    }
}
