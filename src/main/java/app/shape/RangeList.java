/*
 * Holds SpanBounds entries plus a flag that decides which bounds getUpper and getLower report;
 * out-of-range indexes throw from ArrayList.
 */
package app.shape;

import java.util.ArrayList;

public final class RangeList
{
    public ArrayList<SpanBounds> entries;
    public boolean useMax;
    
    /**
     * With useMax, it returns the larger of the minimum extent and maxUpper; for example, extent 5
     * and maxUpper 8 give 8. Without useMax, it returns the extent alone.
     */
    public final int getUpper(final int n) {
        final SpanBounds spanBounds = this.entries.get(n);
        if (useMax) {
            return Math.max(spanBounds.getMinExtent(), spanBounds.range.maxUpper);
        }
        return spanBounds.getMinExtent();
    }
    
    /**
     * Unlike getUpper, no comparison is made: the flag just picks maxLower or lower.
     */
    public final int getLower(final int n) {
        final SpanBounds spanBounds = this.entries.get(n);
        if (this.useMax) {
            return spanBounds.range.maxLower;
        }
        return spanBounds.range.lower;
    }
    
    public RangeList(final boolean useMax) {
        this.entries = new ArrayList<>();
        this.useMax = useMax;
    }
    
    public final int size() {
        return this.entries.size();
    }
    
    public final SpanBounds get(final int index) {
        return this.entries.get(index);
    }
}
