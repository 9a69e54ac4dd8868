/*
 * Style snapshot with a dirty flag and border and shadow line styles that start at shared
 * defaults. copy clones the object and then gives the clone its own copies of both line styles,
 * while duplicate returns a plain clone that keeps the same line style objects.
 */
package app.shape;

public final class StyleSnapshot extends Copyable {
    public boolean dirty;
    public LineStyle shadowStyle = LineStyle.defaultShadow;
    public LineStyle borderStyle = LineStyle.defaultBorder;

    @Override
    public final Copyable copy() {
        try {
            StyleSnapshot clone = (StyleSnapshot)super.clone();
            clone.borderStyle = this.borderStyle.copy();
            clone.shadowStyle = this.shadowStyle.copy();
            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final int size() {
        return 0xD;
    }

    @Override
    public final Object duplicate() {
        try {
            return clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
