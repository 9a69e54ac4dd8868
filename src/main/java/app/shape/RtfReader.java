package app.shape;

import java.util.ArrayList;

/**
 * State of an RTF read that the control word handlers share.
 */
public final class RtfReader {
    /** The borders that border words apply to, e.g. those a \brdrt or \clbrdrb opened. */
    public final ArrayList<BorderFormat> activeBorders = new ArrayList<>();
    public final ColorTable colorTable = new ColorTable();
}
