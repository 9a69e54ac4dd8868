package app.core;

import java.util.Iterator;

/**
 * A merged class; two roles are written here: the horizontal metrics role (kind 16), the advance
 * widths of an 'hmtx' table, and a cursor over an iterator's items.
 */
public final class AndroidMatrix {
    public final int kind;
    private final int[] advances;
    private Iterator<?> items;
    /** The item the last advance moved to. */
    public Object value;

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

    /** The cursor role: walks the items one advance at a time. */
    public AndroidMatrix(Iterator<?> items) {
        this.kind = 0;
        this.advances = null;
        this.items = items;
    }

    /** Moves to the next item; false once there is none. */
    public boolean advance() {
        if (!items.hasNext()) {
            value = null;
            return false;
        }
        value = items.next();
        return true;
    }
}
