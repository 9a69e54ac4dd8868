package app.core;

import java.io.InputStream;

/**
 * A stream over the content of one ASN.1 element read from source; limit is the most it may
 * read. signalEnd tells an enclosing indefinite-length element that this one has ended, so it
 * looks for its own 00 00 trailer again.
 */
public abstract class LimitedStream extends InputStream {
    public final InputStream source;
    public final int limit;

    public LimitedStream(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    public void signalEnd() {
        if (source instanceof TrailerAwareReader) {
            TrailerAwareReader parent = (TrailerAwareReader) source;
            parent.trailerCheck = true;
            parent.atEndMarker();
        }
    }
}
