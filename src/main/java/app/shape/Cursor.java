/*
 * Gives access to a Row of data points built from a Source's Range. The row is created lazily on
 * first use, and is null while the source has no range. Width and point lookups treat a missing
 * row as empty. copy duplicates the source and, if a row exists, copies it with the original
 * source's range.
 */
package app.shape;

public final class Cursor implements Cloneable {
    public Row row;
    public Source source;

    public Cursor(Source source) {
        this.source = source;
    }

    public final boolean isValid() {
        return getRow() != null && getRow().isValid();
    }

    public final boolean hasNoRange() {
        return this.source.getRange() == null;
    }

    public final int getWidth() {
        return getRow() != null ? getRow().size() : 0;
    }

    public final Row getRow() {
        if (this.row == null) {
            if (this.source.getRange() == null) {
                return null;
            }
            this.row = new Row(this.source.getRange());
        }
        return this.row;
    }

    public final Range getRange() {
        return this.source.getRange();
    }

    public final DataPoint getPointAt(int i) {
        // Without a row, Row.pointAt is still called with null points, so its handling of that
        // case decides the result.
        return getRow() != null ? Row.pointAt(getRow().getPoints(), i) : Row.pointAt(null, i);
    }

    public final Cursor copy() {
        Cursor clone;
        try {
            clone = (Cursor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        clone.source = this.source.copy();
        Row current = this.row;
        if (current != null) {
            clone.row = current.copyWith(this.source.getRange());
        }
        return clone;
    }
}
