/*
 * Orientation flag whose size is 11 when horizontal and 12 otherwise; flipped does not change the
 * size.
 */
package app.shape;

public final class Orientation extends Copyable {
    public boolean horizontal;
    public boolean flipped;

    public Orientation(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override // app.shape.Copyable
    public final int size() {
        return 1 + (this.horizontal ? 10 : 11);
    }
}
