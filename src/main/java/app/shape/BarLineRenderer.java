/*
 * Lays out the bars of a chart under layer 6 of the render state, then draws the overlay and the
 * axes after that layer is closed. render picks one of two passes by layout type and sets
 * barWidth. It then hands each data point's start and end positions either to drawSeries, which
 * draws multi-face bars through a SeriesStyle cached per series, or to drawSeriesPoints, which
 * draws one rectangle. Both place bars through barRect and barAnchor, which read the shared
 * barWidth. Line layouts also share the lazily built baseValues and the per-call lastValue with
 * computeFractions. Packed points keep x as float bits in the low 32 bits, and y behind
 * Points.getY.
 */
package app.shape;

import app.core.ArcPath;
import app.core.FloatMath;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.IdMap;
import app.core.MathUtil;
import app.core.PathUtil;
import app.core.PointMath;
import app.core.Points;
import app.core.Quad;
import app.core.SegmentPath;
import app.core.ShapeNode;
import java.util.ArrayList;

public final class BarLineRenderer extends ChartRenderer {

    /**
     * Same object as the constructor argument, viewed as ChartModel2; a model of any other type
     * makes the constructor throw ClassCastException.
     */
    public ChartModel2 model;

    /**
     * 柱形的宽度。
     */
    public float barWidth;

    /**
     * Keyed by series id and filled on a series' first drawSeries call; later calls reuse the
     * entry, so the arguments of that first call stick.
     */
    public IdMap<SeriesStyle> seriesStates = new IdMap<SeriesStyle>(0);

    public BarLineRenderer(ChartModel model) {
        super(model);
        this.model = (ChartModel2) model;
    }

    @Override
    public final void render(LayoutEngine context, RenderState2 ctx) {

        // Bars are added under the layer-6 group; the pop near the end keeps the overlay and axes
        // out of it.
        GroupNode root = ctx.getLayer(6);

        ctx.stack.push(root);

        // Layouts 1 and 2 stack each category's values: a bar runs from where the previous series
        // ended in that category to this point's position.
        if (model.getLayoutType() == 1 || model.getLayoutType() == 2) {
            // Effects mode sizes bars as a single slot; otherwise there is one slot per series.
            int visibleCount = model.hasEffects() ? 1 : model.getSeriesCollection().getCount();

            barWidth = context.computeBarWidth(visibleCount, model.getOverlap(), model
                    .getGapWidth());

            // Positive and negative values keep separate running ends, so negative bars grow from
            // the baseline independently of positive ones; both arrays start at the baseline point
            // from initialValues.
            long[] posPos = initialValues(model, context);

            long[] posNeg = initialValues(model, context);

            context.reset();

            for (int seriesIndex = 0; seriesIndex < model.getSeriesCollection().getCount(); seriesIndex++) {

                SeriesData sd = model.getSeriesCollection().getSeries(seriesIndex);

                for (int pointIndex = 0; pointIndex < sd.getPointCount(); pointIndex++) {

                    DataPoint pointA = sd.getPositions().get(pointIndex);

                    DataPoint pointB = sd.getValues().get(pointIndex);
                    DataPoint nextCategory = sd.getValues().getSource().pointAt(pointIndex);

                    // Skips points with an empty position or source value, and positions below the
                    // category axis minimum.
                    boolean hasData = !DataPoint.isEmpty(pointA)
                            && !DataPoint.isEmpty(nextCategory)
                            && !(model.getCategoryAxis().getScale().getMin() > pointA.getValue());

                    if (hasData == false)
                        continue;

                    double nbt;

                    // In effects mode the value is clamped so the bar never passes the value-axis
                    // maximum.
                    if (model.hasEffects()) {
                        nbt = Math.min(model.getValueAxis().getScale().getMax(), pointB.getValue());
                    } else {
                        nbt = pointB.getValue();
                    }

                    long posValueB = context.toPoint(pointA.getValue(), nbt);

                    long[] posValueArray;
                    // The value's sign picks which running end this bar continues from.
                    if (pointB.getValue() < 0) {
                        posValueArray = posNeg;
                    } else {
                        posValueArray = posPos;
                    }

                    if (model.hasEffects()) {
                        drawSeries(visibleCount, pointIndex, 0, posValueArray[pointIndex],
                                posValueB, sd, context, ctx);
                    } else {
                        drawSeriesPoints(visibleCount, pointIndex, posValueArray[pointIndex],
                                posValueB, sd, ctx);
                    }

                    // Stores this bar's end, so the next series in the same category starts from
                    // it.
                    posValueArray[pointIndex] = posValueB;
                }

            }
        }

        else {
            // Layout 3 in effects mode uses one slot; every other case uses one slot per listed
            // series.
            barWidth = context.computeBarWidth(model.hasEffects() && model.getLayoutType() == 3 ? 1
                    : model.getSeriesList().size(), model.getOverlap(), model
                    .getGapWidth());

            // lastPoint is never advanced in this loop, so every bar in this pass starts at the
            // axis origin.
            long lastPoint = context.getOrigin();

            context.reset();

            // Series are visited in getSeriesOrder order, but drawSeries receives si, the visiting
            // position, as its index.
            for (int si = 0; si < model.getSeriesList().size(); si++) {

                int i = model.getSeriesOrder(si);

                SeriesData sd = model.getSeriesList().get(i);

                for (int pointIndex = 0; pointIndex < sd.getPointCount(); pointIndex++) {

                    DataPoint pointA = sd.getCategories().get(pointIndex);

                    DataPoint pointB = sd.getValues().get(pointIndex);

                    // Without effects, values outside the value axis count as missing, and the end
                    // collapses to the origin. drawSeriesPoints then draws no shape but still adds
                    // a label.
                    if (model.hasEffects() == false && pointB != null
                            && ChartUtil.isOutOfRange(model.getValueAxis(), pointB.getValue())) {
                        pointB = null;
                    }

                    // With effects, a missing value produces neither a bar nor a label.
                    if (model.hasEffects() && pointB == null) {
                        continue;
                    }

                    long thisPoint = lastPoint;

                    if (pointA != null && pointB != null) {
                        thisPoint = context.toPoint(pointA.getValue(), pointB.getValue());
                    } else {
                        thisPoint = lastPoint;
                    }

                    if (model.hasEffects()) {
                        drawSeries(model.getSeriesList().size(), pointIndex, si, lastPoint, thisPoint, sd, context,
                                ctx);
                    } else {
                        drawSeriesPoints(model.getSeriesList().size(), pointIndex, lastPoint, thisPoint,
                                sd, ctx);
                    }

                }
            }

        }

        // Closes the layer-6 group pushed at the start.
        ctx.pop();

        this.getOverlay().draw(context, ctx);

        AxisPainter.paint(model, context, ctx);

    }

    /**
     * Builds the quad joining the two rectangles' left edges (horizontal) or bottom edges
     * (vertical). Horizontally, a and b lie on lineRect and c and d on barRect. Vertically, a and
     * d lie on barRect and b and c on lineRect.
     */
    public final Quad getBarQuad(FloatRect barRect, FloatRect lineRect) {
        if (isHorizontal()) {
            return new Quad(Points.pack(lineRect.x, lineRect.y), Points
                    .pack(lineRect.x, lineRect.getBottom()), Points.pack(barRect.x,
                    barRect.getBottom()), Points.pack(barRect.x, barRect.y));
        } else {
            return new Quad(Points.pack(barRect.x, barRect.getBottom()), Points
                    .pack(lineRect.x, lineRect.getBottom()), Points.pack(lineRect.getRight(),
                    lineRect.getBottom()), Points.pack(barRect.getRight(),
                    barRect.getBottom()));
        }
    }

    /**
     * Counterpart of getBarQuad on the opposite side: right edges when horizontal, top edges when
     * vertical. Horizontally, a and b lie on lineRect's right edge; vertically, a and d lie on
     * barRect's top edge.
     */
    public final Quad getLineQuad(FloatRect barRect, FloatRect lineRect) {
        if (isHorizontal()) {
            return new Quad(Points.pack(lineRect.getRight(), lineRect.y), Points
                    .pack(lineRect.getRight(), lineRect.getBottom()), Points
                    .pack(barRect.getRight(), barRect.getBottom()), Points.pack(barRect
                    .getRight(), barRect.y));
        } else {
            return new Quad(Points.pack(barRect.x, barRect.y), Points.pack(lineRect.x,
                    lineRect.y), Points.pack(lineRect.getRight(), lineRect.y), Points.pack(
                    barRect.getRight(), barRect.y));
        }
    }

    /**
     * Paints a rounded bar body from the two end-region quads, then one full elliptical cap. If
     * neither bounding box is thin, the outline is a half ellipse in r1, a line, and a half
     * ellipse in r2 that starts 180 degrees later. If either box is thin, the union rectangle is
     * used instead. Nothing is drawn for the body when the union has zero width or height.
     */
    public final void fillArea(Quad lineQuad, Quad barQuad, SeriesStyle st, int index) {

        FloatRect r1 = lineQuad.getBounds();
        FloatRect r2 = barQuad.getBounds();

        boolean horizontal = isHorizontal();

        FloatRect area = FloatRect.union(r1, r2);

        if (!MathUtil.isZero(area.width) && !MathUtil.isZero(area.height)) {
            ShapeNode shape = new ShapeNode();
            ArrayList segments;
            SegmentPath path;
            if (!SeriesStyle.isThin(r1) && !SeriesStyle.isThin(r2)) {
                // 两端各用半圆连接
                float startAngle;
                // The first arc starts at -90 degrees (horizontal) or -180 (vertical); the second
                // starts 180 later, e.g. -90 then 90.
                if (horizontal) {
                    startAngle = -90.0F;
                } else {
                    startAngle = -180.0F;
                }
                path = new SegmentPath();
                ArcPath first = new ArcPath(r1, startAngle, 180.0);
                ArcPath second = new ArcPath(r2, startAngle + 180.0F, 180.0);
                if (!PathUtil.isEmpty(first.extent)) {
                    path.addArc(first);
                }
                // An arc with an empty extent is not added; the joining line then uses that
                // rectangle's center instead of the arc's endpoint.
                path.lineTo(PathUtil.isEmpty(first.extent) ? first.center() : first.end(),
                        PathUtil.isEmpty(second.extent) ? second.center() : second.start());
                if (!PathUtil.isEmpty(second.extent)) {
                    path.addArc(second);
                }
                path.closed = true;
                segments = shape.path.segments;
            } else {
                segments = shape.path.segments;
                path = SegmentPath.fromRect(area);
            }
            PathUtil.append(segments, path);
            ChartUtil.applyStyle(shape, st.series.getFill(index), st.getStroke(), st.series.id);
            // The gradient follows the bar's orientation: applyGradient gets !horizontal and the
            // union area.
            shape.paint = SeriesStyle.applyGradient(shape.paint, !horizontal, area);
            st.renderState.current().add(shape);
        }

        // The cap moves from r1 to r2 when, in both quads, a is not before d in x (horizontal) or
        // a's y is not less than b's (vertical).
        if ((isHorizontal() ? (!(Float.intBitsToFloat((int) lineQuad.a) < Float.intBitsToFloat((int) lineQuad.d))
                && !(Float.intBitsToFloat((int) barQuad.a) < Float.intBitsToFloat((int) barQuad.d)))
                : (!(Points.getY(lineQuad.a) < Points.getY(lineQuad.b))
                && !(Points.getY(barQuad.a) < Points.getY(barQuad.b))))) {
            r1 = r2;
        }

        // The cap is a full 360-degree ellipse shaded by 50, skipped when the chosen box has zero
        // width or height.
        if (!MathUtil.isZero(r1.width) && !MathUtil.isZero(r1.height)) {
            ShapeNode shape = new ShapeNode();
            SegmentPath path = new SegmentPath();
            path.addArc(new ArcPath(r1, 0.0, 360.0));
            PathUtil.append(shape.path.segments, path);
            ChartUtil.applyStyle(shape, st.series.getFill(index), st.getStroke(), st.series.id);
            shape.paint = SeriesStyle.applyShade(shape.paint, 50.0F);
            st.renderState.current().add(shape);
        }
    }

    /**
     * 绘制某一个系列在某个分类上的图形。
     *
     * @param allVisibleCount 可以看到的数据个数。
     * @param pointIndex    在列表中所处的分类位置。
     * @param seriesIndex   在列表中所处的系列位置。
     * @param startPoint    包围的起始点。
     * @param endPoint      包围的结束点。
     * @param si            所在的系列。
     * @param ls            操作的布局参数
     * @param ctx
     */
    public final void drawSeries(int allVisibleCount, int pointIndex, int seriesIndex,
                              long startPoint, long endPoint,
                              SeriesData si, LayoutEngine ls, RenderState2 ctx) {

        // Layout 0 (isStacked) puts the bar in one of allVisibleCount side-by-side slots at the
        // series' list index; other layouts use a single full slot at index 0. rectIndex is used
        // only by the SeriesStyle constructor.
        int rectSize = allVisibleCount, rectIndex = seriesIndex;

        if (isStacked()) {
            rectIndex = 0;
        } else {
            rectSize = 1;
        }

        int seriesIndex2 = (isStacked()) ? model.getSeriesList().indexOf(si)
                : 0;

        // A series' first call builds its SeriesStyle with model property 10.
        SeriesStyle st = seriesStates.get(si.id);

        if (st == null) {
            st = new SeriesStyle(ls, si, ctx, rectIndex, (Integer) model.getProperties().get(10));
            seriesStates.put(si.id, st, false);
        }

        FloatRect rectSds = barRect(rectSize, seriesIndex2, startPoint, endPoint);

        // The outer face is derived from the bar rectangle, and the back face from the outer one.
        FloatRect outBar = st.outer.apply(rectSds);
        FloatRect backBar = st.back.apply(outBar);


        // barRect gives a negative extent when end.x < start.x (horizontal) or end.y > start.y
        // (vertical); that sign marks a reversed bar.
        boolean isDiffDirection = isHorizontal() ? rectSds.width < 0
                : rectSds.height < 0;

        // Line layouts with forward bars push a fresh group. Layout 3 and reversed bars outside
        // layout 0 insert at index 0. All others insert at (pointIndex + 1) * seriesIndex2 +
        // pointIndex, e.g. point 2 of series 1 gives 3 * 1 + 2 = 5.
        if (isLine() && isDiffDirection == false) {

            GroupNode lineArea = new GroupNode();
            ctx.current().add(lineArea);
            ctx.stack.push(lineArea);

        } else if (model.getLayoutType() == 3 ||
                (isDiffDirection && isStacked() == false)) {
            GroupNode shapeGroup = new GroupNode();
            ctx.insert(0, shapeGroup);
        } else {
            GroupNode shapeGroup = new GroupNode();
            ctx.insert((pointIndex + 1) * seriesIndex2 + pointIndex, shapeGroup);
        }

        int barStyle = si.style;
        // Style 6 defers to the model-wide bar style in property 16.
        if (barStyle == 6) {
            barStyle = (Integer) model.getProperties().get(16);
        }

        if (isLine()) {

            // baseValues is built once, on the first line-layout call, from series 0's positions
            // and the style of the series then being drawn. It is kept for later calls, and
            // categories with an empty position stay 0.
            if (baseValues == null) {
                double[] bt = ChartUtil.getBaseValues(model);
                baseValues = new long[bt.length];

                SeriesData ds = model.getSeriesCollection().getSeries(0);
                for (int i = 0; i < bt.length; i++) {

                    DataPoint point = ds.getPositions().get(i);

                    if (DataPoint.isEmpty(point)) {
                        continue;
                    }

                    double nbt = bt[i];

                    // Layout 1 uses value 1 for every category instead of the computed base value.
                    if (model.getLayoutType() == 1) {
                        nbt = 1;
                    }

                    long lastPoint = ls.toPoint(point.getValue(), nbt);

                    long baselineCenter = st.transform(lastPoint);

                    long mapped = st.back.map(baselineCenter);

                    // Each base point is the transformed position combined with its back-mapped
                    // counterpart through PointMath.blend and FloatMath.blend with factor 2.
                    baseValues[i] = PointMath.blend(mapped, Points
                            .getY(baselineCenter), 2, FloatMath.blend((int) mapped,
                            Float.intBitsToFloat((int) baselineCenter), 2));
                }
            }

            // lastValue is recomputed from the axis origin on every line-layout call, with the
            // same transform and blend; computeFractions measures from it.
            long intialValue = ls.getOrigin();

            long baselineCenter = st.transform(intialValue);

            long mapped = st.back.map(baselineCenter);

            lastValue = PointMath.blend(mapped,
                    Points.getY(baselineCenter), 2, FloatMath.blend((int) mapped,
                    Float.intBitsToFloat((int) baselineCenter), 2));
        }


        // Styles 1 and 2 fill a rounded body after computing fractions, and 4 and 5 draw flat
        // faces after computing fractions. Style 3 fills without fractions, and any other style
        // draws faces without fractions.
        switch (barStyle) {
            case 1:
            case 2: {
                // Despite the names, barPoints holds the getLineQuad result and linePoints the
                // getBarQuad one, and computeFractions receives them in that order.
                Quad barPoints = getLineQuad(backBar, outBar);

                Quad linePoints = getBarQuad(backBar, outBar);

                computeFractions(pointIndex, isDiffDirection, barPoints, linePoints);

                fillArea(barPoints, linePoints, st, pointIndex);

            }
            break;
            case 4:
            case 5: {

                Quad linePoints = getLineQuad(backBar, outBar);

                Quad barPoints = getBarQuad(backBar, outBar);

                computeFractions(pointIndex, isDiffDirection, linePoints, barPoints);

                drawOutline(linePoints, barPoints, st, pointIndex);

            }
            break;
            case 3: {

                fillArea(getLineQuad(backBar, outBar),
                        getBarQuad(backBar, outBar),
                        st, pointIndex);
            }
            break;

            default: {
                Quad barPoints = getBarQuad(backBar, outBar);

                drawOutline(getLineQuad(backBar, outBar), barPoints, st, pointIndex);
            }
            break;
        }

        ctx.pop();

        // The label anchor uses the same slot as the bar and goes through the style transform; the
        // label's start and end go through the outer face mapping.
        long anchor = barAnchor(rectSize, seriesIndex2, endPoint);

        anchor = st.transform(anchor);

        DataLabel item = DataLabel.createAt(style, pointIndex, si,
                outBar, st.outer.map(startPoint),
                st.outer.map(endPoint), anchor);

        addItem(item);
    }

    /**
     * Draws one flat rectangle in the series' own slot (its list index among allVisibleCount) and
     * always adds a data label. The shape is skipped when start and end nearly coincide along the
     * value axis (x horizontal, y vertical), which is how missing or out-of-range values end up
     * with a label only.
     */
    public final void drawSeriesPoints(int allVisibleCount, int pointIndex,
                                    long startPoint, long endPoint,
                                    SeriesData si, RenderState2 ctx) {

        int seriesIndex = model.getSeriesList().indexOf(si);

        FloatRect rectSds = barRect(allVisibleCount, seriesIndex, startPoint, endPoint);

        if (isHorizontal() ? !MathUtil.nearlyEqualFloat(Float.intBitsToFloat((int) startPoint), Float
                .intBitsToFloat((int) endPoint)) : !MathUtil.nearlyEqualFloat(Points.getY(
                startPoint), Points.getY(endPoint))) {
            ShapeNode shape = ShapeNode.fromRect(rectSds);

            ChartUtil.addShape(shape, ctx.current(), si.getFill(pointIndex), ctx.styles.getDefault(),
                    si.id);

        }

        long anchor = barAnchor(allVisibleCount, seriesIndex, endPoint);

        DataLabel item = DataLabel.createAt(style, pointIndex, si,
                rectSds, startPoint, endPoint, anchor);

        addItem(item);
    }

    /**
     * Base points per category, built lazily by drawSeries in line layouts and never reset by this
     * class.
     */
    public long[] baseValues;
    /**
     * Start point for computeFractions, rewritten on each line-layout drawSeries call.
     */
    public long lastValue = 0;


    /**
     * Returns one baseline point per category, all equal, placed at the category axis minimum. The
     * value is the axis minimum when that is 0 or more, else 0 if the maximum is positive, else
     * the maximum: -20..50 gives 0, -50..-10 gives -10, and 5..100 gives 5.
     */
    public static long[] initialValues(ChartModel2 ccp, LayoutEngine ls) {

        long[] posLast = new long[ccp.getCategoryCount()];

        double value = ccp.getValueAxis().getScale().getMax();

        double min = ccp.getValueAxis().getScale().getMin();

        if (min < 0) {
            if (value > 0) {
                value = 0;
            }
        } else {
            value = min;
        }

        long initialValues = ls.toPoint(ccp.getCategoryAxis().getScale().getMin(), value);

        for (int g = 0; g < posLast.length; g++) {
            posLast[g] = initialValues;
        }

        return posLast;
    }

    /**
     * 处理柱形的分组中，柱形位置偏移量。
     *
     * @param thickness   柱形的单位宽度。
     * @param groupCount  一组柱形的个数。
     * @param rectIndex   所处的位置。
     * @param gp          柱形组之间的间距数值
     * @param isAscending 是否为升序
     */
    public static float barOffset(float thickness, int groupCount,
                                  int rectIndex, int gp, boolean isAscending) {

        // Example with thickness 10, three bars, index 0: ascending gives offset (0 - 1) * 10 =
        // -10 and position 30 - 10 = 20. Descending flips gapSize to -10, giving offset 10 and
        // position 0. ValueScale.scale then combines the two using gp out of 100.
        float gapSize = (isAscending ? 1 : -1) * thickness;

        float offset = (rectIndex - (groupCount - 1) / 2.0f) * gapSize;

        float position = isAscending ? groupCount * thickness - (rectIndex + 1) * thickness
                : rectIndex * thickness;

        return ValueScale.scale(gp, 100.0F, offset, position);
    }

    /**
     * Direction 0 puts the value axis along x: barRect takes horizontal bar lengths from x and
     * gives them a height of barWidth.
     */
    public final boolean isHorizontal() {
        return model.getDirection() == 0;
    }

    public final boolean isStacked() {
        return (model.getLayoutType() == 0);
    }

    public final boolean isLine() {
        return (model.getLayoutType() == 1 || model.getLayoutType() == 2);
    }

    /**
     * Returns the middle of the bar's cross extent at the end point's value coordinate: barRect's
     * slot offset plus half a bar width. Vertical example with end.x 100, two slots, width 10 and
     * offset 0: 100 - 10 + 0 + 5 = 95.
     */
    public final long barAnchor(int allVisibleCount, int seriesIndex, long endPoint) {

        float ts = allVisibleCount;

        float off = barOffset(barWidth, allVisibleCount, seriesIndex,
                model.getGapWidth(), model.getCategoryAxis().isAscending());

        float x, y;

        if (isHorizontal()) {
            x = Float.intBitsToFloat((int) endPoint);
        } else {
            x = Float.intBitsToFloat((int) endPoint)
                    - ts * barWidth / 2f
                    + off
                    + barWidth / 2f;
        }

        if (isHorizontal()) {
            y = Points.getY(endPoint) + ts * barWidth / 2f - barWidth
                    - off + barWidth / 2f;

        } else {
            y = Points.getY(endPoint);
        }

        return Points.pack(x, y);

    }

    /**
     * Horizontal bars span x from start to end with height barWidth; vertical bars start at end.y
     * with height start.y - end.y and width barWidth. The cross position begins half of all slots
     * before end and moves by barOffset. Vertical example: end (100, 40), start y 200, two slots,
     * width 10, offset 0 gives x 90, y 40, w 10, h 160.
     */
    public final FloatRect barRect(int allVisibleCount, int seriesIndex, long startPoint, long endPoint) {

        int ts = allVisibleCount;

        float off = barOffset(barWidth, allVisibleCount, seriesIndex,
                model.getGapWidth(), model.getCategoryAxis().isAscending());

        float x, y, w, h;

        if (isHorizontal()) {
            x = Float.intBitsToFloat((int) startPoint);
        } else {
            x = Float.intBitsToFloat((int) endPoint) - ts * barWidth / 2f;
        }

        if (isHorizontal()) {
            y = Points.getY(endPoint) + ts * barWidth / 2f - barWidth;
        } else {
            y = Points.getY(endPoint);
        }

        if (isHorizontal() == false) {
            x += off;
        }
        if (isHorizontal() == true) {
            y -= off;
        }

        w = (isHorizontal() == true) ? Float.intBitsToFloat((int) endPoint)
                - Float.intBitsToFloat((int) startPoint) : barWidth;

        h = (isHorizontal() == true) ? barWidth : Points
                .getY(startPoint)
                - Points.getY(endPoint);

        FloatRect rectSds = new FloatRect(x, y, w, h);

        return rectSds;
    }

    /**
     * 计算两个四边形的点相对于起止位置的比例。
     */
    public final void computeFractions(int pointIndex, boolean isDiffDirection,
                                  Quad linePoints, Quad barPoints) {

        // Each quad's fraction is its e point's position between start and end along the value
        // axis. Outside line layouts, start and end are the quads' own e points, so forward bars
        // give barPoints 0 and linePoints 1, and reversed bars give the opposite. Line layouts
        // measure from lastValue to this category's base point.
        long start = 0, end = 0;

        if (isLine()) {
            end = baseValues[pointIndex];
        } else {
            end = isDiffDirection ? barPoints.e : linePoints.e;
        }


        if (isLine()) {
            start = lastValue;
        } else {
            start = isDiffDirection ? linePoints.e : barPoints.e;
        }

        float fraction1 = isHorizontal() ? (Float.intBitsToFloat((int) barPoints.e) - Float
                .intBitsToFloat((int) start))
                / (Float.intBitsToFloat((int) end) - Float
                .intBitsToFloat((int) start)) : (Points.getY(barPoints.e) - Points
                .getY(start))
                / (Points.getY(end) - Points.getY(start));

        float fraction2 = isHorizontal() ? (Float.intBitsToFloat((int) linePoints.e) - Float
                .intBitsToFloat((int) start))
                / (Float.intBitsToFloat((int) end) - Float
                .intBitsToFloat((int) start)) : (Points.getY(linePoints.e) - Points
                .getY(start))
                / (Points.getY(end) - Points.getY(start));

        barPoints.setFraction(fraction1);

        linePoints.setFraction(fraction2);
    }

    /**
     * Adds three faces in this order: an end face h shaded 50, one long side face shaded 25, and
     * face c shaded 100. Callers pass getLineQuad and getBarQuad of (backBar, outBar). So c is
     * always the outer bar's rectangle, and a and b are the faces along its top and bottom edges
     * (horizontal) or left and right edges (vertical).
     */
    public final void drawOutline(Quad lineQuad, Quad barQuad, SeriesStyle st, int i) {

        long[] a;

        long[] b;

        long[] c;

        {
            if (isHorizontal()) {
                a = new long[]{lineQuad.d, lineQuad.a, barQuad.a,
                        barQuad.d};
            } else {
                a = new long[]{lineQuad.b, lineQuad.a, barQuad.a,
                        barQuad.b};
            }
            if (isHorizontal()) {
                b = new long[]{lineQuad.c, lineQuad.b, barQuad.b,
                        barQuad.c};
            } else {
                b = new long[]{lineQuad.c, lineQuad.d, barQuad.d,
                        barQuad.c};
            }

            if (isHorizontal()) {
                c = new long[]{lineQuad.b, lineQuad.a, barQuad.a,
                        barQuad.b};
            } else {
                c = new long[]{lineQuad.c, lineQuad.b, barQuad.b,
                        barQuad.c};
            }
        }

        boolean f = false;


        // The end face comes from the line quad if either quad has a before d in x (horizontal) or
        // a's y below b's (vertical); otherwise it comes from the bar quad.
        if (isHorizontal()) {
            f |= (Float.intBitsToFloat((int) lineQuad.a) < Float.intBitsToFloat((int) lineQuad.d));
        } else {
            f |= (Points.getY(lineQuad.a) < Points.getY(lineQuad.b));
        }

        if (isHorizontal()) {
            f |= (Float.intBitsToFloat((int) barQuad.a) < Float.intBitsToFloat((int) barQuad.d));
        } else {
            f |= (Points.getY(barQuad.a) < Points.getY(barQuad.b));
        }

        long[] h = (f == true) ? lineQuad.getPoints() : barQuad.getPoints();

        // The side face is b only when no quad has a's y above d's (horizontal) or a's x below b's
        // (vertical); otherwise it is a.
        f = true;

        if (isHorizontal()) {
            f &= !(Points.getY(lineQuad.a) > Points.getY(lineQuad.d));
        } else {
            f &= !(Float.intBitsToFloat((int) lineQuad.a) < Float.intBitsToFloat((int) lineQuad.b));
        }

        if (isHorizontal()) {
            f &= !(Points.getY(barQuad.a) > Points.getY(barQuad.d));
        } else {
            f &= !(Float.intBitsToFloat((int) barQuad.a) < Float.intBitsToFloat((int) barQuad.b));
        }

        long[] side;

        if (f == true) {
            side = b;

        } else {
            side = a;
        }

        st.renderState.current().add(st.createFace(h, true, i, 50));

        st.renderState.current().add(st.createFace(side, false, i, 25));

        st.renderState.current().add(st.createFace(c, false, i, 100));

    }

}
