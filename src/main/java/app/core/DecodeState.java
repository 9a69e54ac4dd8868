package app.core;

/**
 * Decoding progress: done is set once the content proper has been read.
 */
public final class DecodeState {
    public boolean done;
}
