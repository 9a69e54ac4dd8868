package app.core;

/**
 * Supplies engines: currentKey gives one ready for use.
 */
public interface EngineProvider<T> {
    T currentKey();
}
