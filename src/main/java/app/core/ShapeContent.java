package app.core;

/**
 * The chunk being read: its type, its length with the header, and where it ends in the source.
 */
public final class ShapeContent {
    public final ChunkOutput output;
    public int type;
    public long length;
    public long end;

    public ShapeContent(ChunkOutput output) {
        this.output = output;
    }
}
