package app.core;

/**
 * A component of a composite glyph: the glyph it draws and its offset.
 */
public final class ComponentRef {
    public int glyphIndex;
    public long offset;

    public ComponentRef(int glyphIndex, long offset) {
        this.glyphIndex = glyphIndex;
        this.offset = offset;
    }
}
