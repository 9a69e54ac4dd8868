package app.core;

/**
 * Walks a sequence of chunks, each introduced by an 8-byte header holding a type and a length,
 * and hands every chunk to {@link #readChunk()}.
 */
public abstract class ChunkDecoder extends RecordDecoder {
    public ShapeContent chunks;
    public ChunkOutput output;

    public ChunkDecoder(DecodeContext context, DecoderInput input) {
        super(context, input);
    }

    public abstract void begin();

    @Override
    public final GroupNode decode() {
        ByteSource source = context.source;
        source.seek(context.offset);
        output = new ChunkOutput(source);
        chunks = new ShapeContent(output);
        begin();
        try {
            // Stops at the end of the source, or once both state.done and finished are set.
            while (source.getPosition() < source.size() && !(state.done && finished)) {
                // Fewer than 8 bytes left cannot hold a header, so the walk ends instead of
                // reading past the end.
                if (source.getPosition() + 8 > source.size()) {
                    break;
                }
                // Chunk header: type, then an unsigned 32-bit length counted from the header start
                long start = chunks.output.source.getPosition();
                chunks.type = chunks.output.readInt();
                // Masking keeps lengths of 2^31 and above positive. For example, start 100 and
                // length 24 give end 124.
                chunks.end = start + (chunks.length = chunks.output.readInt() & 0xffffffffL);
                // A length under 8 would not cover its own header, so seeking to end would not
                // move forward.
                if (chunks.length < 8) {
                    break;
                }
                // Types 0 and 0x0E end the walk.
                if (chunks.type == 0 || chunks.type == 0x0E) {
                    break;
                }
                readChunk();
                // Jumps to the next header however much readChunk consumed.
                chunks.output.source.seek(chunks.end);
            }
            return result();
        } finally {
            // Runs even when a chunk throws.
            finish();
        }
    }

    public abstract void readChunk();

    public abstract GroupNode result();

    public abstract void finish();
}
