package app.core;

/**
 * A merged class; only the horizontal metrics role (kind 16) is written here: the advance widths
 * of an 'hmtx' table.
 */
public final class AndroidMatrix {
    public final int kind;
    private final int[] advances;

    /** Reads numLongMetrics advance width and side bearing pairs; later glyphs share the last advance. */
    public AndroidMatrix(TableReader reader, int numLongMetrics, int numGlyphs, int kind) {
        this.kind = kind;
        advances = new int[Math.max(numGlyphs, numLongMetrics)];
        for (int i = 0; i < numLongMetrics; i++) {
            advances[i] = reader.readShort() & 0xFFFF;
            reader.readShort(); // left side bearing
        }
        for (int i = numLongMetrics; i < advances.length && i > 0; i++) {
            advances[i] = advances[numLongMetrics - 1];
        }
    }

    /** The advance width of the glyph. */
    public int getWidth(int glyph) {
        return advances[glyph];
    }
}
