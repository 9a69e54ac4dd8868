package app.core;

/**
 * An engine provider whose engines pass a self-test once: selfTested is set by SelfTestRunner
 * after the first pass, and later engines skip the test.
 */
public abstract class CachedEngineProvider<T> implements EngineProvider<T> {
    public volatile boolean selfTested;
}
