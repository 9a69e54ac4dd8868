package app.core;

/**
 * A known-answer test of an engine, run for the provider that makes the engines.
 */
public abstract class SelfTest<T> {
    public final CachedEngineProvider<?> provider;

    protected SelfTest(CachedEngineProvider<?> provider) {
        this.provider = provider;
    }

    /** True if the engine gives the expected answers. */
    public abstract boolean passes(T engine) throws Exception;
}
