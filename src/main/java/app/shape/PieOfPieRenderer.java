/*
 * Draws a pie chart whose smaller values are split off into a second pie or a stacked bar.
 * drawPlot pushes a plot group and splits the current series' points with isSecondary. The primary
 * set ends with an OtherPoint carrying the sum of the secondary values. Both plots are sized from
 * the pie radius and drawn with layoutSlices or as bar segments. Finally two leader lines link the
 * Other slice to the second plot, using computeTangentPoints and circleIntersections for the
 * geometry. The group pushed at the start must be popped on every exit.
 */
package app.shape;

import app.core.ArcPath;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.Points;
import app.core.Rects;
import app.core.ShapeNode;
import app.layout.ValueHolder;

/**
 * Renders a pie chart whose secondary values are shown as a second pie or as a stacked bar.
 */
public final class PieOfPieRenderer extends PlotBase
{
    public ChartModel chart;

    public PieOfPieRenderer(SeriesModel chart)
    {
        super(chart);
        this.chart = (ChartModel) chart;
    }

    @Override
    public final void drawPlot(RenderState state, ChartStyle canvas)
    {
        // The plot group is pushed first, so the early return below has to pop it as well.
        GroupNode plot = canvas.createGroup(4);
        canvas.groups.push(plot);

        if (getCurrentSeries() == null)
        {
            canvas.popGroup();
            return;
        }

        DataPoint[] points = getCurrentSeries().getData().getPoints().toArray();

        double totalData = sumValues(points);

        // The first pass counts the secondary points so the arrays can be sized. The second pass
        // fills them in the same order, so isSecondary must give the same answer on both passes.
        int freeSlices = 0;

        // Grab the split methods
        for (int i = 0; i < points.length; i++)
        {
            if (isSecondary(points, i, totalData))
                ++freeSlices;
        }

        DataPoint[] primaryPoints;
        DataPoint[] secondaryPoints;

        // With no secondary points, the primary array holds every point and the secondary array
        // holds one zero OtherPoint. Otherwise the primary array keeps a last slot for the
        // OtherPoint; for example, 5 points with 2 secondary give a primary array of 4 and a
        // secondary array of 2.
        if (freeSlices == 0)
        {
            primaryPoints = new DataPoint[points.length];
            secondaryPoints = new DataPoint[1];
        }
        else
        {
            primaryPoints = new DataPoint[points.length - freeSlices + 1];
            secondaryPoints = new DataPoint[freeSlices];
        }

        int primaryIndex = 0;
        int secondaryIndex = 0;

        for (int i = 0; i < points.length; i++)
        {

            if (isSecondary(points, i, totalData))
            {
                secondaryPoints[secondaryIndex++] = points[i];
            }
            else
            {
                primaryPoints[primaryIndex++] = points[i];
            }
        }

        // "Other" value carries the overall sum of secondary points
        if (freeSlices == 0)
            secondaryPoints[0] = new OtherPoint(points.length, 0.0, null);
        else
            primaryPoints[primaryPoints.length - 1] = new OtherPoint(points.length, sumValues(secondaryPoints),
                    null);

        float d = getRadius(state.getPlotBounds());
        // Config entries 29 and 11 are percentages of the pie radius d. For example, d = 100 with
        // entry 29 = 75 gives s = 75.
        float s = ((Integer) chart.getConfig().get(29)).intValue() / 100.0f * d;
        float g = ((Integer) chart.getConfig().get(11)).intValue() / 100.0f * d;

        if (isSplitMode() == false)
            s /= 2;

        float gap = androidx.appcompat.graphics.drawable.a_2.a(s, 2.0F, d * 2.0F, g);

        // The ratio only ever shrinks sizes. When it is below 1, the radius, s and gap are all
        // scaled by the same factor. Bar mode also limits the ratio by the height divided by 4s.
        float ratio = state.getWidth() / gap;

        if (isSplitMode() == false)
        {
            ratio = Math.min(ratio, (state.getHeight() / (4 * s)));
        }

        if (ratio < 1)
        {
            d *= ratio;
            s *= ratio;
            gap *= ratio;
        }

        long c = state.getCenter();

        float secondaryWidth;
        if (isSplitMode())
            secondaryWidth = s;
        else
            secondaryWidth = s * 2;

        long c1 = Points.pack(androidx.core.content.res.a_2.a(state.getBounds().width, gap, 2.0F, d), Points.getY(c));

        // Both centres share the plot centre's Y. The second centre's X is (width + gap) / 2 minus
        // the second plot's width.
        long c2 = Points.pack((state.getBounds().width + gap) / 2 - secondaryWidth, Points.getY(c));

        FloatRect bounds1 = PlotBase.rectAround(c1, d, d);
        FloatRect bounds2 = PlotBase.rectAround(c2, secondaryWidth, s);

        SliceDrawer sliceDrawer = new SliceDrawer(getCurrentSeries(), canvas);

        // Draw the primary pie
        double valuesTotal = sumValues(primaryPoints);
        double startAngle = 0;
        double[] primaryValueAngles = PlotBase.computeAngles(startAngle, primaryPoints,
                (float) valuesTotal, bounds1);

        // Half of the Other slice's sweep becomes the start angle, which centres that slice on
        // angle 0 when the sweeps add up to a full turn. For example, an Other sweep of 60 means
        // the other slices span 30 to 330 and Other spans 330 to 390.
        double halfAngle = primaryValueAngles[primaryValueAngles.length - 1] / 2;

        layoutSlices(primaryPoints, bounds1, halfAngle, canvas.origin, sliceDrawer,
                state.getBounds());

        // Draw the secondary pie
        if (isSplitMode())
        {
            layoutSlices(secondaryPoints, bounds2, halfAngle, canvas.origin,
                    sliceDrawer, state.getBounds());
        }
        else
        {
            // Secondary pie as a stack bar
            valuesTotal = sumValues(secondaryPoints);

            float[] valueHeight = new float[secondaryPoints.length];
            // A zero total gives a scale of 0, which avoids dividing by zero. Missing points get a
            // height of 0. For example, a total of 50 with a bar height of 200 gives a scale of 4,
            // so a value of 10 gets a height of 40.
            double scale = valuesTotal == 0 ? 0 : bounds2.height / valuesTotal;

            for (int i = 0; i < secondaryPoints.length; ++i)
            {
                valueHeight[i] = (float) ((DataPoint.isMissing(secondaryPoints[i])
                        ? 0
                        : secondaryPoints[i].getValue()) * scale);
            }

            float prevStackBottom = bounds2.y;
            for (int i = 0; i < valueHeight.length; ++i)
            {
                int resPos = secondaryPoints[i].index;

                ZStyle style = getCurrentSeries().getStyle(resPos);

                // Segments stack from bounds2.y, and each one starts where the previous one ended.
                FloatRect bounds = FloatRect.fromEdges(bounds2.x, valueHeight[i] + prevStackBottom,
                        bounds2.getRight(), prevStackBottom);

                ChartUtil.fillShape(ShapeNode.fromRect(bounds), canvas.currentGroup(), style,
                        canvas.palette.fills(), resPos);

                long center = Rects.center(bounds);

                // The labels are anchored at the segment's centre X, at its bottom edge and at its
                // top edge.
                long labelBottom = Points.pack(
                        Float.intBitsToFloat((int) center),
                        bounds.getBottom());

                long labelTop = Points.pack(
                        Float.intBitsToFloat((int) center),
                        bounds.y);

                addLabel(DataLabel.forBar(this.labelOptions, resPos, getCurrentSeries(), bounds, labelBottom,
                        labelTop, center));

                prevStackBottom += valueHeight[i];
            }

        }

        // Draw the indicator lines acc. to relevant split methods
        long pointOnPie1;
        long pointOnPie2;
        long pointOnNewPie1;
        long pointOnNewPie2;

        ValueHolder tanPoint1;
        ValueHolder tanPoint2;

        // When half the Other slice's sweep is under 90 degrees, the lines start at the ends of
        // that slice's arc. They end at tangent points on the second pie, or at the bar's top-left
        // and bottom-left corners.
        if (halfAngle < 90)
        {
            ArcPath arcPath = new ArcPath(bounds1, -halfAngle, halfAngle * 2);

            pointOnPie1 = arcPath.getStartPoint();
            pointOnPie2 = arcPath.getEndAngleCurvePoint();

            if (isSplitMode())
            {
                tanPoint1 = new ValueHolder(0L, 1);
                tanPoint2 = new ValueHolder(0L, 1);
                computeTangentPoints(bounds2, pointOnPie1, pointOnPie2, tanPoint1, tanPoint2);
                pointOnNewPie1 = tanPoint1.getValue();
                pointOnNewPie2 = tanPoint2.getValue();
            }
            else
            {
                pointOnNewPie1 = Points.pack(bounds2.x, bounds2.y);
                pointOnNewPie2 = Points.pack(bounds2.x, bounds2.getBottom());
            }
        }
        else if (isSplitMode())
        {
            // For wider Other slices in split mode, the lines run from the top and bottom of the
            // smaller pie's vertical centre line to tangent points on the larger pie.
            FloatRect biggerPie;
            FloatRect smallerPie;

            if (bounds1.height > bounds2.height)
            {
                biggerPie = bounds1;
                smallerPie = bounds2;
            }
            else
            {
                biggerPie = bounds2;
                smallerPie = bounds1;
            }

            pointOnPie1 = Points.pack((smallerPie.getRight() + smallerPie.x) / 2, smallerPie.y);
            pointOnPie2 = Points.pack((smallerPie.getRight() + smallerPie.x) / 2, smallerPie.getBottom());

            tanPoint1 = new ValueHolder(0L, 1);
            tanPoint2 = new ValueHolder(0L, 1);
            computeTangentPoints(biggerPie, pointOnPie1, pointOnPie2, tanPoint1, tanPoint2);
            pointOnNewPie1 = tanPoint1.getValue();
            pointOnNewPie2 = tanPoint2.getValue();
        }
        else
        {
            // In bar mode, the lines start at the bar's left corners. They end at tangent points
            // on the primary pie when it is taller than the bar, and at the primary pie's top and
            // bottom centre otherwise.
            pointOnPie1 = Points.pack(bounds2.x, bounds2.y);
            pointOnPie2 = Points.pack(bounds2.x, bounds2.getBottom());

            if (bounds1.height > bounds2.height)
            {
                tanPoint1 = new ValueHolder(0L, 1);
                tanPoint2 = new ValueHolder(0L, 1);
                computeTangentPoints(bounds1, pointOnPie1, pointOnPie2, tanPoint1, tanPoint2);
                pointOnNewPie1 = tanPoint1.getValue();
                pointOnNewPie2 = tanPoint2.getValue();
            }
            else
            {
                pointOnNewPie1 = Points.pack((bounds1.getRight() + bounds1.x) / 2, bounds1.y);
                pointOnNewPie2 = Points.pack((bounds1.getRight() + bounds1.x) / 2,
                        bounds1.getBottom());
            }
        }

        drawLeaderLine(pointOnPie1, pointOnNewPie1, canvas);
        drawLeaderLine(pointOnPie2, pointOnNewPie2, canvas);

        canvas.popGroup();

    }

    public final void drawLeaderLine(long p1, long p2, ChartStyle canvas)
    {
        ShapeNode shape = ShapeNode.line(p1, p2);
        // The line is stroked with the style in config entry 8 and the palette's line colors, then
        // added to the current group.
        ChartUtil.strokeShape(shape, (DrawStyle) chart.getConfig().get(8), null,
                canvas.palette.lines(), 0);
        canvas.currentGroup().addChild(shape);
    }

    public final void layoutSlices(DataPoint[] points, FloatRect pie,
                              double startAngle, long origin, SliceDrawer sliceDrawer, FloatRect outbounds)
    {
        // An empty point set returns before the series cursor is touched.
        if (points.length == 0)
            return;

        float pieRadius = pie.width / 2;
        double totalData = sumValues(points);

        SeriesData seriesCache = getCurrentSeries().getCache();
        RowCursor record = seriesCache.getCursor();
        DataRow newRow = new DataRow(getCurrentSeries().getData().getCategories());
        // A new row is pushed and the current entry is cleared, so the points added below go into
        // that row.
        record.rows.push(newRow);
        record.current = null;
        int count = 0;

        // Add the points to the current row and find the highest point index
        for (DataPoint point : points)
        {
            seriesCache.getCursor().getRow().addPoint(point);
            count = Math.max(count, point.index);
        }

        DataRow currentRow = seriesCache.getCursor().getRow();
        // The column count is the highest point index plus one. For example, indices 0, 2 and 5
        // give 6.
        count++;
        currentRow.columnCount = count;

        double[] pieSlicesAngles = PlotBase.computeAngles(startAngle, points, totalData, pie);

        for (int i = 0; i < pieSlicesAngles.length; i++)
        {
            int resPos = points[i].index;
            ZStyle style = getCurrentSeries().getStyle(resPos);

            // Each slice's bounds are clipped to the pie rectangle.
            FloatRect sliceBounds = PlotBase.sliceBounds(startAngle, pieSlicesAngles[i],
                    pieRadius, pieRadius, style.getOffset(), origin, pie, outbounds).intersect(pie);

            // Slices with a zero sweep are not drawn but still get a label, and the start angle
            // still advances by their sweep.
            if (!MathUtil.isZero(pieSlicesAngles[i]))
            {
                sliceDrawer.drawSlice(startAngle, pieSlicesAngles[i], sliceBounds, FloatRect.EMPTY, resPos);
            }

            FloatRect labelBounds = new FloatRect(Rects.center(sliceBounds), 0L);

            DataLabel dl = DataLabel.forSlice(this.labelOptions, resPos, seriesCache, sliceBounds, labelBounds,
                    0.0F, startAngle, pieSlicesAngles[i]);
            addLabel(dl);

            startAngle += pieSlicesAngles[i];
        }
    }

    public static double sumValues(DataPoint[] points)
    {
        double sum = 0;
        for (DataPoint point : points)
        {
            if (DataPoint.isMissing(point))
                continue;

            // Missing points are skipped. An OtherPoint contributes its stored total rather than
            // getValue. For example, 10 plus an Other total of 30 gives 40.
            OtherPoint otherPoint = (OtherPoint) (OtherPoint.class.isInstance(point)
                    ? (OtherPoint) point
                    : null);

            sum += otherPoint != null ? otherPoint.total : point.getValue();
        }

        return sum;
    }

    public final boolean isSecondary(DataPoint[] points, int pointIndex, double total)
    {
        // Config entry 31 selects the method. Any value other than 1, 2 or 4 falls into the
        // default case.
        int splitMethod = (int) chart.getConfig().get(31);

        switch (splitMethod)
        {

            default: // Last values
                // With a NaN threshold, the last point is secondary when there are at most 3
                // points, and the last 2 otherwise. Any other threshold is truncated to a count.
                // For example, 5 points with a NaN threshold make indices 3 and 4 secondary.
                int splitPosition = Double.isNaN(chart.getSplitThreshold())

                        ? (points.length <= 3 ? 1 : 2)
                        : (int) chart.getSplitThreshold();

                return pointIndex >= points.length - splitPosition;
            case 1: // Selected points
                int[] secondaryIndices = (int[]) chart.getConfig().get(27);
                // This method compares the point's own index, not its position in the array,
                // against the indices in config entry 27.
                int valueIndex = points[pointIndex].index;

                for (int index : secondaryIndices)
                {
                    if (valueIndex == index)
                    {
                        return true;
                    }
                }

                return false;
            case 2: // Percentage value less than
                // With a total of 0, the percentage is NaN or infinite and the comparison is
                // false.
                double percentage = (points[pointIndex].getValue() / total) * 100;
                return percentage < chart.getSplitThreshold();

            case 4: // Value less than
                return points[pointIndex].getValue() < chart.getSplitThreshold();
        }
    }

    public final boolean isSplitMode()
    {
        // Split mode (config entry 28 equal to 1) draws the secondary points as a second pie, and
        // any other value draws a stacked bar.
        return (int) chart.getConfig().get(28) == 1;
    }

    public static void computeTangentPoints(FloatRect pie, long start, long end,
                                             ValueHolder tanPoint1, ValueHolder tanPoint2)
    {
        long center = Points.pack((pie.getRight() + pie.x) / 2,
                (pie.getBottom() + pie.y) / 2);

        // solve the triangle below:
        double triHorizontal = Math.pow(Float.intBitsToFloat((int) start)
                - Float.intBitsToFloat((int) center), 2);

        double triHypotenuse = Math.sqrt(Math.pow(Points.getY(start) - Points.getY(center), 2)
                + triHorizontal);

        // The tangent from an outside point is perpendicular to the radius, so the tangent length
        // is the square root of (distance squared minus radius squared). For example, a centre at
        // (0,0), radius 3 and a start at (5,0) give 4.
        double side2 = Math.sqrt(Math.pow(triHypotenuse, 2) - Math.pow(pie.width / 2, 2));

        // Intersecting a circle of that tangent length around each point with the pie yields its
        // two tangent points. In the example they are (1.8, -2.4) and (1.8, 2.4).
        long[] tanPoints1 = circleIntersections(start, side2, center, pie.width / 2);
        long[] tanPoints2 = circleIntersections(end, side2, center, pie.width / 2);

        // The start point takes the tangent point with the smaller Y, and the end point takes the
        // one with the larger Y.
        tanPoint1.setValue(Points.getY(tanPoints1[0]) < Points.getY(tanPoints1[1])
                ? tanPoints1[0]
                : tanPoints1[1]);

        tanPoint2.setValue(Points.getY(tanPoints2[0]) > Points.getY(tanPoints2[1])
                ? tanPoints2[0]
                : tanPoints2[1]);
    }

    public static long[] circleIntersections(long center1, double radius1,
                                              long center2, double radius2)
    {

        double dx = Float.intBitsToFloat((int) center2) - Float.intBitsToFloat((int) center1);
        double dy = Points.getY(center2) - Points.getY(center1);
        double dist = Math.sqrt(dx * dx + dy * dy);

        // No points are returned when the circles are too far apart or one circle lies inside the
        // other.
        if (dist > radius1 + radius2)
        {
            return new long[] {};
        }

        if (dist < Math.abs(radius1 - radius2))
        {
            return new long[] {};
        }

        double radius1Squared = radius1 * radius1;
        // a is the distance from center1 to the chord's midpoint, and h scaled by dist gives the
        // perpendicular offset. In the example, a = (25 + 16 - 9) / 10 = 3.2 and the half-chord is
        // 2.4.
        double a = (dist * dist + (radius1Squared - radius2 * radius2)) / (2.0 * dist);
        double x2 = dx * a / dist + Float.intBitsToFloat((int) center1);
        double y2 = dy * a / dist + Points.getY(center1);
        double h = Math.sqrt(radius1Squared - a * a) / dist;
        double rx = -dy * h;
        double ry = dx * h;

        long point1 = Points.pack((float) (x2 + rx), (float) (y2 + ry));
        long point2 = Points.pack((float) (x2 - rx), (float) (y2 - ry));

        return new long[] {point1, point2};
    }

}
