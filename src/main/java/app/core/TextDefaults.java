package app.core;

/**
 * The default text colour as red, green and blue.
 */
public final class TextDefaults {
    public int red;
    public int green;
    public int blue;

    public int getRed() {
        return red;
    }

    public int getBlue() {
        return blue;
    }
}
