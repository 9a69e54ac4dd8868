package app.core;

/**
 * Makes a new value on each call.
 */
public interface Provider<T> {
    T get();
}
