package app.core;

/**
 * An ARGB colour. Alpha 239 marks a colour given by reference (a system or scheme colour) rather
 * than by value; EMPTY is no colour at all.
 */
public final class Color {
    public static final Color EMPTY = new Color();
    /** The system colours window (index 17) and window text (index 18), by reference. */
    public static final Color WINDOW = new Color(239, 17, 0, 0);
    public static final Color WINDOW_TEXT = new Color(239, 18, 0, 0);

    public final int argb;
    private final boolean empty;

    private Color() {
        this.argb = 0;
        this.empty = true;
    }

    public Color(int argb) {
        this.argb = argb;
        this.empty = false;
    }

    public Color(int alpha, int red, int green, int blue) {
        this(((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
    }

    /** The colour with another alpha. */
    public Color(int alpha, Color color) {
        this((alpha << 24) | (color.argb & 0xFFFFFF));
    }

    public int getA() {
        return (argb >>> 24) & 0xFF;
    }

    public int getR() {
        return (argb >>> 16) & 0xFF;
    }

    public int getG() {
        return (argb >>> 8) & 0xFF;
    }

    public int getB() {
        return argb & 0xFF;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** Same ARGB value and both empty or both not. */
    public static boolean areEqual(Color a, Color b) {
        return a.argb == b.argb && a.empty == b.empty;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && areEqual(this, (Color) o);
    }

    @Override
    public int hashCode() {
        return empty ? -1 : argb;
    }
}
