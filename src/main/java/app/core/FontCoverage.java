package app.core;

import java.util.BitSet;

/**
 * The code points a font maps to glyphs, for its regular face and, when it has one, its bold face;
 * without a bold face, bold text is drawn from the regular one.
 */
public final class FontCoverage {
    public final BitSet regular = new BitSet();
    public BitSet bold;

    /** Adds the inclusive range to the regular face, or to the bold face (made on first use). */
    public void add(int first, int last, boolean boldFace) {
        if (boldFace && bold == null) {
            bold = new BitSet();
        }
        (boldFace ? bold : regular).set(first, last + 1);
    }

    public boolean covers(int codePoint, boolean boldFace) {
        return (boldFace && bold != null ? bold : regular).get(codePoint);
    }
}
