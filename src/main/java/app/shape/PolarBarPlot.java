/*
 * Maps angle and radius values onto a circle centred in the plot area, and lays out the polar
 * grid, ticks and labels around that circle. Each value is shifted by its axis minimum. The angle
 * offset is turned into degrees with getAngleStep and the radius offset into a pixel distance from
 * the origin. The final point is read from the end of an arc that starts at the top.
 * layoutElements computes the margins before laying out the axes, and getOriginPoint reads those
 * margins. Depth and bar-width queries throw, because this plane has only two dimensions.
 */
package app.shape;

import app.core.ArcPath;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.PackedPoint;
import app.util.ByteSink;

public final class PolarBarPlot extends PlotBase {

    /**
     * The base constructor gets the provider's end value before its start value, followed by the
     * state, the bounds and the swap flag.
     */
    public PolarBarPlot(RangeProvider provider, RenderState2 state, FloatRect bounds, boolean swapped) {
        super(provider.getEnd(), provider.getStart(), state, bounds, swapped);
    }

    @Override
    public final long getOriginPoint() {
        // The origin is the centre of the area inside the margins, packed into one long;
        // marginLeft 10 and width 200 give x = 110.
        return PackedPoint.pack(marginLeft + getWidth() / 2.0f,
                                marginTop + getHeight() / 2.0f);
    }

    @Override
    public final float getBarWidth(int dimensions, int count, int stride) {
        // A polar plane has no bar width, so this always throws rather than returning a value.
        throw new UnsupportedOperationException("Getting bar width is not supported for this type of plane.");
    }

    @Override
    public final float getDepth() {
        // Polar planes have no Z axis, so both depth queries throw.
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    @Override
    public final float getDepthOffset() {
        throw new UnsupportedOperationException("Z axis is not available for polar plane.");
    }

    @Override
    public final long toPoint(double x,
                              double y,
                              boolean interpolate) {
        // The swap flag decides which argument is the angle. With swapped set, x is the angle and
        // y the radius; otherwise y is the angle and x the radius. NaN becomes 0, and the
        // interpolate flag is not read.
        double xval = swapped ? x : y;
        double yval = swapped ? y : x;

        return toPackedPoint(Double.isNaN(xval)? 0 : xval,
                             Double.isNaN(yval)? 0 : yval);
    }

    public final long toPackedPoint(double xval, double yval) {
        // Both values become offsets from their axis minimum, so an angle offset of 0 lands at the
        // top and a radius offset of 0 lands at the centre.
        xval -= angleAxis.getChartAxis().getMinimum();
        yval -= radiusAxis.getChartAxis().getMinimum();

        // A radius offset that MathUtil.isTiny treats as negligible, or one outside the radius
        // axis, collapses to the origin instead of producing an arc.
        if (MathUtil.isTiny(yval)) {
            return getOriginPoint();
        }

        if (ChartUtil.isOutOfRange(radiusAxis, yval)) {
            return getOriginPoint();
        }

        // Degrees are the offset times the step; with an angle range of 12 the step is 30, so an
        // offset of 3 gives 90 degrees.
        float angle = getAngleStep() * (float)xval;
        float radius = getRadius();
        // This gives pixels per radius unit: a radius of 100 px over a radius range of 50 gives 2
        // px per unit, which computeRadialOffset combines with the value offset.
        radius /= (float)radiusAxis.getChartAxis().getRange();

        float distance = computeRadialOffset(yval, radius, radiusAxis);

        long origin = getOriginPoint();

        // The low 32 bits of the packed origin are read back as the x float bits; y comes from
        // PackedPoint.unpackY.
        float x0 = Float.intBitsToFloat((int) origin);
        float y0 = PackedPoint.unpackY(origin);

        // A square of side 2 * distance centred on the origin bounds the circle of that radius.
        // The arc starts at -90 degrees, which placeLabel treats as the top, and the arc's end
        // point is the mapped position.
        FloatRect bounds = new FloatRect(x0 - distance,
                                         y0 - distance,
                                         distance * 2,
                                         distance * 2);
        return new ArcPath(bounds, -90, angle).getEndAngleCurvePoint();
    }

    @Override
    public final int getDataCount() {
        return radiusAxis.getData().count;
    }

    @Override
    public final void clearCache() {}

    @Override
    public final void layoutElements() {
        computeMargins();
        layoutAxis();
    }

    @Override
    public final void placeLabel(DataPoint point, boolean vertical) {
        // Points whose text is "#N/A" get no label at all.
        if ("#N/A".equals(point.getText())) {
            return;
        }

        AxisModel axis = vertical ? radiusAxis
                                  : angleAxis;

        // Anchor 22 and the remaining arguments match the call in computeMargins, so a label is
        // measured the same way when margins are sized and when it is placed.
        int anchor = 22;
        // Radius labels sit at the angle axis maximum, an angle offset equal to the whole range,
        // which is 360 degrees, at the point's radius. Angle labels sit on the outer ring at the
        // point's angle.
        long where = toPackedPoint(vertical? angleAxis.getChartAxis().getMaximum()
                                           : point.getValue(),
                                   vertical? point.getValue()
                                           : radiusAxis.getChartAxis().getMaximum());

        LabelPosition layout = LabelLayouter.layoutLabel(point, // point
                                                         canvas.getTextStyle(),
                                                         anchor, // anchor
                                                         axis.getLabelFont(),
                                                         axis.getLabelColor(),
                                                         canvas,
                                                         true);

        // calculate where to place label on the plot
        float x = Float.intBitsToFloat((int) where);
        float y = PackedPoint.unpackY(where);

        if (vertical) {
            // A radius label ends left of its point by the axis offset and is centred vertically
            // on it.
            x = Float.intBitsToFloat((int) where) - (radiusAxis.getOffset() + layout.size.width);
            y = PackedPoint.unpackY(where) - layout.size.height / 2.0f;
        } else {
            // use angle in [0, 360] degrees
            float angle = (float)(point.getValue() - angleAxis.getChartAxis().getMinimum());
            angle *= getAngleStep();

            if (MathUtil.isZero(angle)) {
                // label is on the top
                x = Float.intBitsToFloat((int) where) - layout.size.width / 2.0f;
                y = PackedPoint.unpackY(where) - (angleAxis.getOffset() + layout.size.height);
            } else
            if (angle > 0.0f && angle < 180.0f) {
                // label is on the right side (but not on the top)
                x = Float.intBitsToFloat((int) where) + angleAxis.getOffset();
                y = PackedPoint.unpackY(where) - layout.size.height / 2.0f;
            } else
            if (MathUtil.nearlyEqualFloat(angle, 180.0f)) {
                // label is on the bottom
                x = Float.intBitsToFloat((int) where) - layout.size.width / 2.0f;
                y = PackedPoint.unpackY(where) + angleAxis.getOffset();
            } else
            if (angle > 180.0f && angle < 360.0f) {
                // label is on the left side (but not on the bottom)
                x = Float.intBitsToFloat((int) where) - layout.size.width -
                angleAxis.getOffset();
                y = PackedPoint.unpackY(where) - layout.size.height / 2.0f;
            }
        }
        where = PackedPoint.pack(x, y);

        // The adjusted x and y become the label shape's position before the shape joins the label
        // group.
        layout.shape.position.set(Float.intBitsToFloat((int) where),
                                  PackedPoint.unpackY(where));

        // place the shape
        GroupNode labels = canvas.createGroup(21);
        labels.add(layout.shape);
    }

    @Override
    public final GroupNode buildGrid() {
        // plot radial grid lines
        GroupNode gridLayer = canvas.createGroup(3);

        // calculate origin
        long origin = getOriginPoint();
        for (DataPoint xi : angleAxis.getChartAxis().getPoints()) {
            long from = toPackedPoint(xi.getValue(),
                                      radiusAxis.getChartAxis().getMaximum());
            addGridLine(origin,
                        from,
                        radiusAxis.getGridStyle(), // style
                        gridLayer, // target
                        radiusAxis.getLabelColor());
        }

        // plot radius-axis ticks
        for (int i = 0; i < radiusAxis.getChartAxis().getPoints().length; i++) {
            // The pixel spacing between radius ticks is the radius split into one gap fewer than
            // there are points, and computeTickInterval turns that spacing into a stride. With 5
            // points, radius 200 and a stride of 2, ticks 0, 2 and 4 are drawn.
            int interval =
            ChartUtil.computeTickInterval(getRadius() /
            (radiusAxis.getChartAxis().getPoints().length - 1), radiusAxis.getLabelFont(), canvas);

            if ((i % interval) == 0) {
                drawTick(radiusAxis.getChartAxis().getPoints()[i],
                         true /* vertical */);
            }
        }

        return gridLayer;
    }

    /**
     * Layouts the polar grid.
     *
     * @param outer  the value of <code>true</code> to layout
     *               outer polar grid, or value <code>false</code>
     *               to layout inner polar grid
     */
    public final void layoutGridLines(boolean outer) {
        // calculate y values for radius grid
        ChartAxis ticks = radiusAxis.getChartAxis();
        // Outer grids use the axis points and inner grids use the cached ticks. Each value becomes
        // a polygon through every angle tick at that radius, so the grid is polygonal rather than
        // round.
        DataPoint[] yTicks = outer ? ticks.getPoints()
                                   : ticks.getCachedTicks();

        AxisModel axis = radiusAxis;
        DrawStyle gridStyle = outer ? axis.getOuterStyle().style
                                    : axis.getInnerStyle().style;

        for (DataPoint yi : yTicks) {
            long[] points = new long[angleAxis.getChartAxis().getPoints().length];
            for (int i = 0; i < angleAxis.getChartAxis().getPoints().length; i++) {
                // Each vertex goes through toPoint, so the swap flag decides which of the two
                // arguments is read as the angle.
                points[i] = toPoint(angleAxis.getChartAxis().getPoints()[i].getValue(),
                                    yi.getValue(),
                                    true /* interpolate */);
            }

            drawPolygon(points, // points
                        gridStyle, // style
                        outer);
        }
    }

    @Override
    public final void layoutGrids() {
        // Each grid is laid out only when its style exists, and the inner one is laid out before
        // the outer one.
        if (radiusAxis.getInnerStyle() != null) {
            layoutGridLines(false /* inner */);
        }

        if (radiusAxis.getOuterStyle() != null) {
            layoutGridLines(true /* outer */);
        }
    }

    @Override
    public final GroupNode buildLabels() {
        // Tick labels for every angle tick are drawn through drawTick; the group returned below is
        // created here and nothing is added to it in this method.
        DataPoint[] angleTicks = angleAxis.getChartAxis().getPoints();

        // place tick labels on each angle tick
        for (DataPoint xi : angleTicks) {
            drawTick(xi,
                     false /* vertical */);
        }

        GroupNode labels = canvas.createGroup(3);

        return labels;
    }

    @Override
    public final DataPoint[] getTickValues() {
        return radiusAxis.getChartAxis().getPoints();
    }

    @Override
    public final int getDimensions() {
        return 2; // 2 dimensions, always on this plane
    }

    public final float getRadius() {
        // Half the smaller side keeps the circle inside the area; 300 wide by 200 high gives a
        // radius of 100.
        return (getWidth() > getHeight() ? getHeight() : getWidth()) / 2.0f;
    }

    public final void computeMargins() {
        // Inside the loop, margins are only raised with Math.max, so values left from an earlier
        // call carry over. A hidden angle axis instead gets a fixed 6.5 scaled dp on every side.
        float extent = 0;
        if (angleAxis.isHidden()) {
            extent = ByteSink.scaledDp(6.5);
            marginRight = extent;
            marginLeft = extent;
            marginTop = extent;
            marginBottom = extent;
        } else {
            // The top margin fits the angle axis extent plus its offset, since labels at the top
            // sit above the circle.
            extent = angleAxis.getExtent() + angleAxis.getOffset();
            marginTop = extent;

            // go through all the angles on the angle
            // axis and check how far on left/right side
            // you need to go to fit the label
            for (DataPoint point : angleAxis.getChartAxis().getPoints()) {
                float angle = (float)(point.getValue() - angleAxis.getChartAxis().getMinimum());
                angle *= getAngleStep();
                // Degrees are converted to radians for the sin and cos calls below.
                double angleRad = angle * (Math.PI / 180.0);

                LabelPosition label = LabelLayouter.layoutLabel(point,
                                                                canvas.getTextStyle(),
                                                                22, // anchor
                                                                angleAxis.getLabelFont(),
                                                                angleAxis.getLabelColor(),
                                                                canvas,
                                                                true);

                extent = label.size.width;
                extent += angleAxis.getOffset();

                // check if label is on vertical axis (top or bottom)
                if (MathUtil.isZero(angle) || MathUtil.nearlyEqualFloat(angle, 180.0f)) {
                    // Top and bottom labels are centred, so half their width plus offset overhangs
                    // each side; only the part beyond the radius needs margin.
                    extent /= 2.0f; // 1/2 from both sides
                    // center it
                    marginLeft = Math.max(marginLeft, extent - getRadius());
                    marginRight = Math.max(marginRight, extent - getRadius());
                }

                // check for other angles (between [0 < angle < 360])
                extent = angleAxis.getOffset() + label.size.width -
                         (getRadius() - getRadius() *
                          (float)Math.abs(Math.sin(angleRad)));

                if (angle > 0.0f&& angle < 180.0f) {
                    marginRight = Math.max(marginRight, extent);
                } else {
                    // [180 < angle < 360]
                    if (angle > 180.0f && angle < 360.0f) {
                        marginLeft = Math.max(marginLeft, extent);
                    }
                }

                // bottom margin from the top margin and the
                // vertical position on the circle
                marginBottom = Math.max(marginBottom,
                                        marginTop -
                                        (getRadius() * (float)Math.cos(angleRad) +
                                         getRadius()));
            }
        }

        // If the radius comes out negative, all four margins reset to 0.
        if (MathUtil.lessFloat(getRadius(), 0.0f)) {
            // no room for the plot, reset margins
            marginLeft = 0;
            marginRight = 0;
            marginTop = 0;
            marginBottom = 0;
        }

        // hMar and vMar are the free space on each side of a centred circle; bounds 400 wide with
        // radius 100 give hMar 100. When both margins of a pair fit within that space, both are
        // set to it so the circle is centred.
        float hMar = (bounds.width - getRadius() * 2) / 2;
        float vMar = (bounds.height - getRadius() * 2) / 2;

        // center the plot horizontally when both
        // margins are smaller than the free space
        if (marginLeft < hMar && marginRight < hMar) {
            marginLeft = hMar;
            marginRight = hMar;
        }

        // same for vertical margins
        if (marginTop < vMar && marginBottom < vMar) {
            marginTop = vMar;
            marginBottom = vMar;
        }
    }

    public final float getAngleStep() {
        // This gives degrees per angle-axis unit; a range of 12 gives 30.
        return 360.0f / (float)angleAxis.getChartAxis().getRange();
    }

}
