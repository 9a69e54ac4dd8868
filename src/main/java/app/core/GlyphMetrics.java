/*
 * A plain holder for one glyph's advance and bounding box, each stored as a 16-bit signed value.
 */
package app.core;

public final class GlyphMetrics {
    public short advance;
    public short xMax;
    public short xMin;
    public short yMax;
    public short yMin;
}
