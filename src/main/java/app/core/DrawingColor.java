package app.core;

/**
 * A colour of a drawing style: how it is given (1 for red, green and blue values) and its three
 * components.
 */
public final class DrawingColor {
    public final int kind;
    public final int c1;
    public final int c2;
    public final int c3;

    public DrawingColor(int kind, int c1, int c2, int c3) {
        this.kind = kind;
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
    }
}
