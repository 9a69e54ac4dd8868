/*
 * Writes the inherited element encoding between a sequence start and a sequence end.
 */
package app.core;

public final class SequenceEncoder extends ElementEncoder {
    @Override
    public final void encode(EncodingStream out) {
        out.startSequence();
        super.encode(out);
        out.endSequence();
    }
}
