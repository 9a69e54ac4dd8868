package app.core;

/**
 * Where the library gets its scratch streams.
 */
public final class StreamSources {
    private StreamSources() {
    }

    /** An empty stream that grows as it is written. */
    public static Provider<ByteSource> provider = () -> new MemoryStream(0);
}
