package app.shape;

import java.util.ArrayList;

/**
 * The colours of an RTF \colortbl, as ARGB, in the order they are listed.
 */
public final class ColorTable {
    /** The automatic colour, given for an entry left empty and for an index past the table. */
    public static final int AUTO = 0;

    public final ArrayList<Integer> colors = new ArrayList<>();

    public int getColor(int index) {
        return index >= 0 && index < colors.size() ? colors.get(index) : AUTO;
    }
}
