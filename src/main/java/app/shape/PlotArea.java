/*
 * SegmentBuilder subclass that passes dim and extent to its parent and carries six public slots;
 * only bounds is created here, the rest stay null until assigned.
 */
package app.shape;

import app.core.Bounds;
import app.core.NumberWords;
import app.core.TickSet;

public final class PlotArea extends SegmentBuilder
{
    public Bounds bounds;
    public PathSmoother frame;
    public LegendInfo legend;
    public ScaleInfo scaleInfo;
    public NumberWords axisInfo;
    public TickSet tickSet;
    
    public PlotArea(final float dim, final float extent) {
        super(dim, extent);
        this.bounds = new Bounds();
    }
}
