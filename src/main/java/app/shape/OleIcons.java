package app.shape;

import app.core.StringMap;

import java.util.HashMap;

/**
 * Icons shown for embedded OLE objects, by icon name.
 */
public final class OleIcons {
    private OleIcons() {
    }

    /**
     * The icon names whose .ico resources ship with the library, each with its description. This
     * build ships no OLE icons, so the table stays empty.
     */
    public static final HashMap<String, String> iconNames = new HashMap<>();

    /** The icon bytes by name, filled from iconNames on first use; null until then. */
    public static StringMap<byte[]> icons;

    public static final Object lock = new Object();
}
