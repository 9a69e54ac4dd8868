/*
 * Collects RangePoint entries for one axis and reduces them to a single bound, alongside two hint
 * values that fix a position. setMinHint and setMaxHint pass values through ShapeMath.adjust with
 * the owner's kind, and getPosition prefers the value held in maxValue, falling back to minValue
 * when that is infinite. computeRange gives a RangeResult only after markHasData has been called
 * and at least one point is included. buildNodes wraps every point in a PointNode at the current
 * position. Positive infinity serves as the unset marker throughout.
 */
package app.shape;

import java.util.ArrayList;

public class AxisRange implements RangeSource 
{
    public AxisInfo owner;
    public GraphicsState window;
    public boolean hasData;
    public boolean autoScale;
    public float minValue;
    public float maxValue;
    public ArrayList<RangePoint> points;
    public boolean closed;
    
    /**
     * Both hint fields start at positive infinity, so getPosition is infinite and buildNodes
     * returns an empty list until a hint is set.
     */
    public AxisRange(final AxisInfo owner, final GraphicsState window) {
        this.minValue = Float.POSITIVE_INFINITY;
        this.maxValue = Float.POSITIVE_INFINITY;
        this.autoScale = true;
        this.closed = false;
        this.owner = owner;
        this.window = window;
        this.points = new ArrayList<RangePoint>();
    }
    
    @Override
    public final void markHasData() {
        this.hasData = true;
    }
    
    @Override
    public final void reset() {
        // With autoScale on, both hints go back to the infinite unset marker; after invalidate has
        // turned it off they are reset from 0 instead.
        this.setMaxHint(this.autoScale ? Float.POSITIVE_INFINITY : 0.0f);
        this.setMinHint(this.autoScale ? Float.POSITIVE_INFINITY : 0.0f);
        this.closed = false;
    }
    
    /**
     * Writes the adjusted value into maxValue, which getMinimum returns and getPosition checks
     * first.
     */
    @Override
    public final void setMinHint(final float value) {
        this.maxValue = ShapeMath.adjust(this.owner.kind, value);
    }
    
    @Override
    public final float getPosition() {
        return Float.isInfinite(this.maxValue) ? this.minValue : this.maxValue;
    }
    
    @Override
    public final void setMaxHint(final float value) {
        this.minValue = ShapeMath.adjust(this.owner.kind, value);
    }
    
    @Override
    public final void noop(final boolean closed) {
    }
    
    @Override
    public final boolean isClosed() {
        return this.closed;
    }
    
    @Override
    public final RangeResult computeRange() {
        // Null comes back in three cases: markHasData was never called, no point is marked
        // included, or every point level is infinite.
        if (!this.hasData) {
            return null;
        }
        boolean anyIncluded = false;
        for (final RangePoint point : this.points) {
            if (point.included) {
                anyIncluded = true;
                break;
            }
        }
        if (!anyIncluded) {
            return null;
        }
        // One point preferring the maximum makes the whole range take the largest level
        boolean useMax = false;
        for (final RangePoint point : this.points) {
            if (point.preferMax) {
                useMax = true;
                break;
            }
        }
        // Infinite levels are skipped; the first finite level seeds bound and later ones fold in
        // by min or max. Example: levels 4, infinity, 2 give 2, or 4 when any point prefers the
        // maximum.
        float bound = Float.POSITIVE_INFINITY;
        for (final RangePoint point : this.points) {
            if (!Float.isInfinite(point.level)) {
                if (Float.isInfinite(bound)) {
                    bound = point.level;
                }
                else {
                    final float level = point.level;
                    bound = (useMax ? Math.max(bound, level) : Math.min(bound, level));
                }
            }
        }
        if (Float.isInfinite(bound)) {
            return null;
        }
        return new RangeResult(bound, this);
    }
    
    @Override
    public final GraphicsState getWindow() {
        return this.window;
    }
    
    @Override
    public final void markClosed(final boolean closed) {
        this.closed = true;
    }
    
    @Override
    public final float getInfinity() {
        return Float.POSITIVE_INFINITY;
    }
    
    @Override
    public final boolean hasDataFlag() {
        return this.hasData;
    }
    
    @Override
    public final AxisInfo getOwner() {
        return this.owner;
    }
    
    @Override
    public final float getMinimum() {
        return this.maxValue;
    }
    
    @Override
    public final float getMaximum() {
        return this.minValue;
    }
    
    @Override
    public final int getType() {
        return this.owner.kind;
    }
    
    @Override
    public final ArrayList<RangeNode> buildNodes() {
        final ArrayList<RangeNode> list = new ArrayList<RangeNode>();
        final float position = this.getPosition();
        // No nodes are built while neither hint holds a finite value.
        if (Float.isInfinite(position)) {
            return list;
        }
        for (final RangePoint point : this.points) {
            list.add(new PointNode(position, point));
        }
        return list;
    }
    
    @Override
    public final void invalidate() {
        // Only affects the next reset, which then resets both hints from 0 rather than infinity.
        this.autoScale = false;
    }
}
