package app.core;

/**
 * Decodes records from context.source, starting at context.offset, into a group of nodes. The
 * walk may stop once state.done and finished are both set.
 */
public abstract class RecordDecoder {
    public final DecodeContext context;
    public final DecoderInput input;
    public final DecodeState state = new DecodeState();
    public boolean finished;

    public RecordDecoder(DecodeContext context, DecoderInput input) {
        this.context = context;
        this.input = input;
    }

    public abstract GroupNode decode();
}
