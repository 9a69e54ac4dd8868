/*
 * Builds one positioned label for a chart data point and places it with transforms. The static
 * factories (createAll, createDefaults, createDefault, createAt, createForSector) all end in
 * create. create resolves the label settings and text, lays the text out inside a GroupNode, moves
 * the bounds to the origin, and then picks an anchor point and placement for the chart type.
 * Placement goes through addPath and translate, which change the container transform and the
 * cached bounds together so the two stay in step. getAngle, getEdgePoint, rotate and
 * getAnchorPoint supply sector geometry for the radial chart types.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.ArcPath;
import app.core.FloatBitsMath;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.PackedPoint;
import app.core.PdfUtils;
import app.core.PointOps;
import app.core.ShapeMeasurer;
import app.core.SquareMath;
import app.util.ByteSink;

/**
 * One placed label: the options it came from, a GroupNode holding its rendered text and optional
 * legend key, and the current bounds of that group. bounds always mirrors container.transform,
 * because every move goes through translate or addPath.
 */
public final class DataLabel {
    /**
     * Points are packed into a long: the x coordinate is read from the low 32 bits as float bits,
     * and the y coordinate is read through PackedPoint.y.
     */
    public long valuePos;
    public long basePos;
    /**
     * Holds the labelCorrectnessFlag passed to create; createAll uses the value positions here
     * when no flags are given.
     */
    public long sortKey;
    /**
     * create fills this with the series chart type, not a label position; isRadialChart and the
     * case-5 branch of the radial placement test it.
     */
    public int position;
    /**
     * Copied from LabelPosition.adjusted; create uses the same flag to decide whether the
     * bubble-size bounds shrink applies.
     */
    public boolean adjusted;
    public DataLabelOptions label;
    public GroupNode container;
    public FloatRect bounds;
    public AxisPainter chartContext;
    public FloatRect anchorBox;
    public double cachedAngle = Double.NaN; // NaN means the angle was not computed yet
    /**
     * The vertical offset passed as the last argument of create, which createForSector sets to its
     * sector offset; rotate shifts points back up by it.
     */
    public float angle;
    public double startAngle;
    public double sweepAngle;
    /**
     * Set only by the best-fit branch of create, when the trial label has a corner outside the
     * sector.
     */
    public boolean overlapping;
    public boolean fitted;

    public DataLabel(AxisPainter chartContext, DataLabelOptions label,
                     int position, GroupNode container, FloatRect bounds, FloatRect anchorBox, long valuePos, long basePos, double startAngle, double sweepAngle, boolean adjusted) {
        this.chartContext = chartContext;
        this.label = label;
        this.container = container;
        this.bounds = bounds;
        this.position = position;
        this.anchorBox = anchorBox;
        this.valuePos = valuePos;
        this.basePos = basePos;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.adjusted = adjusted;
    }

    // Resolves the point where the label anchors given the bar rectangle and the label's position setting.
    public static long resolvePosition(final ChartModel2 chart, final DataLabelOptions label,
                                       final FloatRect barRect,
                                       final long basePos, final long valuePos) {
        // Direction 1 means the value coordinate is the y of the packed points; otherwise it is
        // the x.
        boolean horizontal = chart.getDirection() == 1;
        boolean stacked = chart.isStacked();

        float centerX = barRect.x + barRect.width / 2.0f;
        float centerY = barRect.y + barRect.height / 2.0f;

        int pos = label.usesDefaultPosition() ? 7 : label.getPosition();

        switch (pos) {
            case 3:
                break;
            case 4:
                return horizontal ? PackedPoint.of(centerX, PackedPoint.y(valuePos)) : PackedPoint.of(Float.intBitsToFloat((int) valuePos), centerY);
            case 5:
                return horizontal ? PackedPoint.of(centerX, PackedPoint.y(basePos)) : PackedPoint.of(Float.intBitsToFloat((int) basePos), centerY);
            default:
                if (!stacked && !horizontal) {
                    centerX = Float.intBitsToFloat((int) basePos);
                }
                if (!stacked && horizontal) {
                    centerY = PackedPoint.y(basePos);
                }
                break;
        }
        return PackedPoint.of(centerX, centerY);
    }

    /**
     * Creates a label with zero start angle, zero sweep and zero vertical offset, so rotate never
     * shifts it.
     */
    public static DataLabel createDefault(final AxisPainter chartContext, final SeriesData data, int vertIndex,
                                          final FloatRect anchorBox, final long valuePos, final long basePos, final long labelCorrectnessFlag) {
        return create(chartContext, data, vertIndex, anchorBox, valuePos,
                basePos, labelCorrectnessFlag, 0.0, 0.0, 0.0F);
    }

    /**
     * Same as createDefault, with the index and the data argument in swapped order.
     */
    public static DataLabel createAt(final AxisPainter chartContext, int vertIndex, final SeriesData data,
                                     final FloatRect anchorBox, final long valuePos, final long basePos, final long labelCorrectnessFlag) {
        return createDefault(chartContext, data, vertIndex, anchorBox, valuePos, basePos, labelCorrectnessFlag);
    }

    // Creates a label for a sector; the outer box is shifted down by the offset when the sector lies in the lower half
    public static DataLabel createForSector(final AxisPainter chartContext, int vertIndex, final SeriesData data,
                                            final FloatRect outerBox, final FloatRect innerBox, float offset,
                                            final double startAngle, final double sweepAngle) {
        // ArcPath runs from startAngle over half the sweep, so its end point lies on the sector's
        // middle angle. Example: start 30, sweep 60 gives a half sweep of 30 and a mid angle of
        // 60. That angle is in (0, 180), so with a nonzero offset the outer box is translated down
        // by the offset first.
        final double halfSweep = sweepAngle / 2.0;
        final double midAngle = MathUtil.normalizeDegrees(startAngle + halfSweep);
        FloatRect sectorBox;
        if (midAngle > 0.0 && midAngle < 180.0 && !MathUtil.isZero(offset)) {
            AffineTransform shift = new AffineTransform();
            shift.translate(0.0F, offset);
            sectorBox = shift.transformRect(outerBox);
        } else {
            sectorBox = outerBox;
        }
        final ArcPath arcPath = new ArcPath(sectorBox, startAngle, halfSweep);
        final long endPoint = arcPath.getEndPoint();
        final long curvePoint = arcPath.getEndAngleCurvePoint();
        // The value point is on the inner box arc when an inner box exists, otherwise on the outer
        // arc end. The base point is the outer arc's curve point. The offset travels as the angle
        // argument so rotate can undo the shift later.
        final long valuePos = !innerBox.isEmpty() ? new ArcPath(innerBox, startAngle, halfSweep).getEndAngleCurvePoint() : endPoint;
        return create(chartContext, data, vertIndex, GeometryUtil.boundsForAngle(sectorBox, midAngle), valuePos,
                curvePoint, 0L, startAngle, sweepAngle, offset);
    }

    // Considers both actual and location of the labels to generate the spatial,
    // inter-dependent part of the labels
    public static DataLabel create(final AxisPainter chartContext, final SeriesData data, int vertStack,
                                   final FloatRect anchorBox, final long valuePos, final long basePos, final long labelCorrectnessFlag,
                                   final double startAngle, final double sweepAngle, float angle) {
        // Returns null when the point is missing, has no label settings, shows nothing, or lies
        // outside the chart while overflow is off. Otherwise it returns a label whose bounds and
        // transform already include its final placement.
        RenderState2 chart = (RenderState2) chartContext.renderState;
        ChartContext model = (ChartContext) chartContext.chart;
        final DataPoint dataPoint = data.values().get(vertStack);
        // Both flags come from the same test, so missing values are allowed exactly when
        // isExcluded holds.
        boolean excluded = isExcluded(model);
        boolean allowMissing = isExcluded(model);
        DataLabelOptions label;
        // Missing values keep a label when the chart is excluded, keeps missing points, or has
        // type 2; a null point is dropped in every case.
        if (isMissing(dataPoint, excluded
                || model.keepsMissingPoints()
                || model.getChartType() == 2)) {
            // if the value behind is NaN, don't draw any label at all
            label = null;
        } else {
            // Settings are looked up in a fixed order: point-level on the series, then the series
            // template, then point-level on the chart, then the chart template.
            final int dataLabelIndex = data.indexOf(dataPoint);
            // get the label settings for a specific data point, fallback to the series and chart level
            if (data.pointLabels().hasLabel(dataLabelIndex)) {
                label = data.pointLabels().getLabel(dataLabelIndex);
            } else if (data.pointLabels().hasDefault()) {
                label = new DataLabelOptions(data.pointLabels().template, data.chart);
            } else if (model.dataLabels().hasLabel(dataLabelIndex)) {
                label = model.dataLabels().getLabel(dataLabelIndex);
            } else if (model.dataLabels().hasDefault()) {
                label = new DataLabelOptions(model.dataLabels().template, data.chart);
            } else {
                label = null;
            }

            if (label != null) {
                // Two indexes are kept. setIndex receives the point's position in the series list,
                // while label.index receives the point's own index. The percentage,
                // secondary-value and category lookups below use label.index.
                label.setIndex(dataLabelIndex);
                label.index = dataPoint.index;
                // The category at the point's index is tested as well; a missing category drops
                // the label even when the value exists.
                if (isMissing(data.categories().points().byIndex(label.index), allowMissing)) {
                    label = null;
                } else if (label.getRichText() == null) {
                    // Parts are appended in a fixed order: series name, category, value, size,
                    // percentage, secondary value. Size and secondary value also need owner
                    // support. The category comes from the owner's series data when this series
                    // has no category data of its own.
                    final StringBuilder text = new StringBuilder();
                    if (label.showsSeriesName()) {
                        label.appendPart(text, data.getSeriesName());
                    }
                    if (label.showsCategoryName()) {
                        label.appendPart(text, label.formatCategory(data.hasCategoryData() ? data : label.owner.getSeriesData()));
                    }
                    if (label.showsValue()) {
                        final String valueText = label.formatValue(data);
                        label.appendPart(text, valueText);
                    }
                    if (label.showsSize() && label.owner.supportsBubbleSize()) {
                        final String sizeText = label.formatSize(data);
                        label.appendPart(text, sizeText);
                    }
                    if (label.showsPercentage()) {
                        label.appendPart(text, data.percentages().get(label.index).getText());
                    }
                    if (label.showsSecondaryValue() && label.owner.supportsSecondaryValue()) {
                        final String secondaryText = label.formatSecondaryValue(data.secondaryValues().get(label.index));
                        label.appendPart(text, secondaryText);
                    }
                    label.text = ChartUtil.normalizeText(text.toString());
                } else {
                    // fill the field runs of the rich text label
                    RichText richText = label.getRichText();
                    if (richText != null) {
                        TextBody body = richText.body;
                        if (body != null) {
                            for (final Paragraph line : body.getParagraphs()) {
                                for (final TextRun r : line.runs) {
                                    if (r instanceof FieldRun) {
                                        final FieldRun run = (FieldRun) r;
                                        switch (DataLabelOptions.fieldTypes.indexOf(run.getFieldType())) {
                                            case 0:
                                                run.text = data.percentages().get(label.index).getText();
                                                break;
                                            case 1:
                                            case 2:
                                                run.text = label.formatValue(data);
                                                break;
                                            case 3:
                                                run.text = label.formatCategory(data);
                                                break;
                                            case 4:
                                                run.text = data.getSeriesName();
                                                break;
                                            case 5:
                                                run.text = label.formatSize(data);
                                                break;
                                            case 6:
                                                run.text = label.formatSecondaryValue(data.secondaryValues().get(label.index));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // no label when there isn't any content to render
        if (label == null || label.isDeleted() || !(label.showsSecondaryValue() || label.showsCategoryName() || label.showsLegendKey()
                || label.showsSize() || label.showsSeriesName() || label.showsValue() || label.showsPercentage())) {
            return null;
        }
        // Bar-like charts anchor through resolvePosition; every other chart type tests the raw
        // base point against the chart area.
        long p = model.isBarLike() ? resolvePosition((ChartModel2) data.chart, label, anchorBox, basePos, valuePos) : basePos;
        if (!chart.contains(p) && !model.getOptions().labels.allowOverflow) {
            return null;
        }
        final GroupNode container = new GroupNode();
        container.transform = new AffineTransform();

        // Without a custom size the box stays EMPTY and text may span the chart width minus
        // padding on both sides. With a custom size the layout width comes from the resolved label
        // layout.
        FloatRect maxBoxSize = FloatRect.EMPTY;

        float textPlaceholderWidth = chart.getWidth() - chart.frame.padding * 2.0F;
        if (label.hasCustomSize()) {
            maxBoxSize = getLabelBounds(chart, label);
            textPlaceholderWidth = maxBoxSize.width;
        }

        // When the style defines no insets, the fixed default insets are set on the range returned
        // by copy(). That range then drives both LabelGeometry and the inset arguments of the
        // layout call.
        final boolean isInternalPadding = label.getTextStyle().getBodyProperties().hasInsets();
        DataRange defaultRange = label.getTextStyle();
        if (!isInternalPadding) {
            // default insets when the label does not define its own
            defaultRange = defaultRange.copy();
            defaultRange.getBodyProperties().setLeftInset(38100);
            defaultRange.getBodyProperties().setTopInset(19050);
            defaultRange.getBodyProperties().setRightInset(38100);
            defaultRange.getBodyProperties().setBottomInset(19050);
        }
        FillStyle labelFill;
        // The chart frame's default fill is used when the label uses the default style or its rich
        // text inherits style; otherwise a new FillStyle is used.
        if (label.usesDefaultStyle() || (label.getRichText() != null && label.getRichText().inheritsStyle())) {
            labelFill = (FillStyle) chart.frame.getDefaultStyle().fill;
        } else {
            labelFill = new FillStyle();
        }
        DrawStyle labelBorder = label.getBorder();
        RenderState textProperties = (RenderState) chart.frame.getDefaultStyle().textProperties;
        ChartFrame frame = chart.frame;
        // The measurer is created lazily and stored on the frame, so every later label laid out in
        // the same frame reuses it.
        if (frame.textMeasurer == null) {
            frame.textMeasurer = new TextMeasurer(frame.source);
        }
        TextMeasurer textMeasurer = frame.textMeasurer;
        LabelGeometry geom = new LabelGeometry(defaultRange, labelBorder, labelFill,
                textProperties, textMeasurer, textPlaceholderWidth);

        RichText finalComplexLabel;
        // A default-styled label with its own non-inheriting rich text is duplicated. The body
        // properties and paragraph fills are reset, and each run gets its paragraph's run defaults
        // applied, so the default style decides background and border.
        if (label.usesDefaultStyle() && label.getRichText() != null && !label.getRichText().inheritsStyle() && label.getRichText().body != null) {
            finalComplexLabel = label.getRichText().duplicate();
            // clear bg and border style properties as they are overridden by the default style
            finalComplexLabel.body.properties = new BodyProperties();
            for (final Paragraph run : finalComplexLabel.body.getParagraphs()) {
                run.getParagraphProperties().fill = new FillStyle();
                for (final TextRun xr : run.runs) {
                    xr.getProperties().apply(run.getParagraphProperties().getRunDefaults());
                }
            }
        } else {
            finalComplexLabel = label.getRichText();
        }
        final LabelPosition placementLabel = LabelPosition.layout(finalComplexLabel, geom, chart, maxBoxSize,
                defaultRange.getBodyProperties().getLeftInset(), defaultRange.getBodyProperties().getTopInset(),
                defaultRange.getBodyProperties().getRightInset(), defaultRange.getBodyProperties().getBottomInset());
        FloatRect lb = placementLabel.bounds;
        // For owners that support bubble size, bounds of an unadjusted layout without a legend key
        // are shrunk by the same horizontal and vertical amounts as the default insets.
        if (label.owner.supportsBubbleSize() && !placementLabel.adjusted && !label.showsLegendKey()) {
            lb = FloatRect.inflate(lb, -38100.0F, -19050.0F);
        }

        // Center the placed text inside the fixed label size
        if (label.hasCustomSize()) {
            // Centers the text box within the custom size. Example: placed width 100 and custom
            // width 140 move x left by 20, and the bounds become the full 140 wide.
            FloatRect emptyLabelBounds = getLabelBounds(chart, label);

            float x = placementLabel.bounds.x - (emptyLabelBounds.width - placementLabel.bounds.width) / 2.0F;
            float y = placementLabel.bounds.y - (emptyLabelBounds.height - placementLabel.bounds.height) / 2.0F;

            lb = new FloatRect(x, y, emptyLabelBounds.width, emptyLabelBounds.height);
        }

        container.addChild(placementLabel.shape);
        if (label.showsLegendKey()) {
            final ShapeMeasurer measurer = new ShapeMeasurer(false, false);
            final ChartContext seriesChart = data.chart;
            // The per-point range is used only when the chart has one series and one category;
            // otherwise the series default range supplies the key look.
            final SeriesRange r = seriesChart.plot.series.size() == 1 && seriesChart.getCategories().getCount() == 1
                    ? data.rangeAt(vertStack) : data.defaultRange();

            float fontSize = LegendKeyFactory.scaledFontSize(label.getTextStyle(), chart);
            double defaultFontSize = label.getTextStyle().getTextProperties().getSize().toPoints();
            final AxisTextStyles categoryStyles = seriesChart.plot.area.axisGroup.categoryAxis.labelStyles;
            // When category axis label styles exist, the font size from them replaces the label's
            // own size: the series-specific style if present, otherwise the axis default.
            if (categoryStyles != null) {
                final SeriesTextStyle seriesStyle = categoryStyles.forSeries(data.seriesIndex);
                defaultFontSize = (seriesStyle != null ? seriesStyle.getStyle() : categoryStyles.getDefault())
                        .getTextProperties().getSize().toPoints();
            }
            // Chart types 4, 7, 8, 9 and 12 build the key for the data point index; all other
            // types build it for the series index.
            final int seriesChartType = seriesChart.getChartType();
            final LegendKey legendKey = LegendKeyFactory.create(seriesChart,
                    seriesChartType != 4 && seriesChartType != 12 && seriesChartType != 7 && seriesChartType != 8 && seriesChartType != 9
                            ? data.seriesIndex : vertStack,
                    r, fontSize, defaultFontSize, chart);
            final FloatRect keyBounds = measurer.measure(legendKey.shape);
            final float top = ByteSink.toUnits(data.chart.hasWideLegendKey() ? 0.5 : 1.0);
            final float spacing = ByteSink.toUnits(data.chart.hasWideLegendKey() ? 7.0 : 1.0);
            // The text moves right by the key's right edge plus spacing and a small extra gap. The
            // key sits at x = spacing, vertically centered against half a line height plus the top
            // inset amount. Only wide legend keys widen the stored bounds.
            final float shift = keyBounds.getRight() + spacing + top;
            // move the label text to the right of the legend key
            placementLabel.shape.transform.translate(shift, 0.0F);
            container.addChild(legendKey.shape);
            legendKey.shape.transform = new AffineTransform();
            final float verticalOffset = ChartUtil.measureLine(label.getTextStyle(), chart).getHeight() / 2.0F + 19050.0F - legendKey.height / 2.0F;
            legendKey.shape.transform.translate(spacing, lb.y + verticalOffset);
            if (data.chart.hasWideLegendKey()) {
                lb = new FloatRect(lb.x, lb.y, lb.width + shift, lb.height);
            }
        }

        final int chartType = data.chart.getChartType();
        // The chart type goes into the position field; the label's own position stays in label.
        DataLabel dataLabel = new DataLabel(
                chartContext, label, chartType, container, lb, anchorBox,
                valuePos, basePos, startAngle, sweepAngle, placementLabel.adjusted);

        dataLabel.sortKey = labelCorrectnessFlag;
        dataLabel.angle = angle;
        // Move the label bounds to the coordinate origin
        dataLabel.translate(-lb.x, -lb.y);

        final int modelType = model.getChartType();
        // Type 15 anchors on an anchor box inflated by a fixed spacing. Position 1 goes below the
        // inflated bottom, 6 left of the inflated left edge, 8 right of the inflated right edge,
        // and 9 above the inflated top. Any other position is centered on the box.
        if (modelType == 15) {
            final float consideredRadialSpacing = ByteSink.toUnits(2.25);
            FloatRect labelHitbox = FloatRect.inflate(dataLabel.anchorBox, consideredRadialSpacing,
                    consideredRadialSpacing);
            final FloatRect box = dataLabel.anchorBox;
            long anchor;
            int placement = 3;
            switch (dataLabel.label.getPosition()) {
                case 1:
                    anchor = PackedPoint.of(box.x + box.width / 2.0F, labelHitbox.getBottom());
                    placement = 4;
                    break;
                case 6:
                    anchor = PointOps.packOffsetY(box.height, 2.0F, box.y, labelHitbox.x);
                    placement = 1;
                    break;
                case 8:
                    anchor = PointOps.packOffsetY(box.height, 2.0F, box.y, labelHitbox.getRight());
                    placement = 2;
                    break;
                case 9:
                    anchor = PackedPoint.of(box.x + box.width / 2.0F, labelHitbox.y);
                    break;
                default:
                    anchor = PointOps.packOffsetY(box.height, 2.0F, box.y, box.x + box.width / 2.0F);
                    placement = 0;
                    break;
            }
            dataLabel.addPath(anchor, placement);
        } else {
            switch (modelType) {
                case 0:
                case 1:
                    // placeLabel uses this fallback only when the label position is 0. Fallback 3
                    // centers on the value, and 8 falls to placeLabel's default, to the right of
                    // the anchor box.
                    dataLabel.placeLabel(3);
                    break;
                case 2:
                case 3:
                case 4:
                case 6:
                    dataLabel.placeLabel(8);
                    break;
                case 5: {
                    // push the label away from the base point along the value direction
                    final float distance = ByteSink.intToUnits(15);
                    final long base = dataLabel.basePos;
                    final float dx = Float.intBitsToFloat((int) dataLabel.valuePos) - Float.intBitsToFloat((int) base);
                    final float signX = dx > 0.0F ? 1.0F : -1.0F;
                    final float dy = PackedPoint.y(dataLabel.valuePos) - PackedPoint.y(base);
                    final float signY = dy > 0.0F ? 1.0F : -1.0F;
                    final float length = (float) Math.sqrt(dy * dy + dx * dx);
                    dataLabel.addPath(PackedPoint.of(Float.intBitsToFloat((int) dataLabel.valuePos) + dx / length * signX * distance * signX,
                            PackedPoint.y(dataLabel.valuePos) + distance * (dy / length * signY) * signY), 0);
                    break;
                }
                case 7:
                case 8:
                case 9:
                case 12: {
                    // Type 9 always uses the base–value midpoint, for custom positions and
                    // otherwise. The other radial types use the edge point for custom positions
                    // and choose by label position otherwise.
                    final boolean isSunburst = model.getChartType() == 9;
                    long anchorPoint;
                    if (dataLabel.label.hasCustomPosition()) {
                        anchorPoint = isSunburst ? dataLabel.getAnchorPoint() : dataLabel.getEdgePoint();
                    } else {
                        final int labelPosition = isSunburst ? 3 : dataLabel.label.getPosition();
                        switch (labelPosition) {
                            case 3:
                                anchorPoint = dataLabel.getAnchorPoint();
                                break;
                            case 5:
                                // With near-zero start and sweep and chart type 12, the label is
                                // centered off the value point. Otherwise the anchor box is shrunk
                                // by half the label size on each side, and the point at getAngle
                                // on that shrunk arc is used, so the centered label stays within
                                // the box.
                                if (MathUtil.isTiny(dataLabel.startAngle)
                                        && MathUtil.isTiny(dataLabel.sweepAngle)
                                        && dataLabel.position == 12) {
                                    final float x = Float.intBitsToFloat((int) dataLabel.valuePos);
                                    final float y = PackedPoint.y(dataLabel.valuePos);
                                    anchorPoint = PointOps.packOffsetY(dataLabel.bounds.height, 2.0F, y, x);
                                } else {
                                    final FloatRect innerAnchorRect = FloatRect.inflate(
                                            dataLabel.anchorBox, -dataLabel.bounds.width / 2.0F,
                                            -dataLabel.bounds.height / 2.0F);
                                    final double labelAngle = dataLabel.getAngle();
                                    anchorPoint = dataLabel.rotate(new ArcPath(innerAnchorRect, 0.0, labelAngle).getEndAngleCurvePoint());
                                }
                                break;
                            case 7:
                                anchorPoint = dataLabel.getEdgePoint();
                                break;
                            default: {
                                ((DocumentContext) ((RenderState2) dataLabel.chartContext.renderState).document).getWarningSink()
                                        .warn(2, 2,
                                                "Best Fit position of data labels is not fully supported, labels might be rendered on incorrect positions.");
                                final BestFitPlacement placement = new BestFitPlacement(dataLabel);
                                // Only square-like anchor boxes get a rotation correction
                                final FloatRect box = dataLabel.anchorBox;
                                double radians;
                                // For anchor boxes that are not nearly square, no correction is
                                // applied. For square ones, the label is first centered at the mid
                                // angle on the label path. The angles from the box centre to its
                                // four corners are then compared with the sector's start and end.
                                // The correction is the mean of the smallest start delta and the
                                // largest end delta.
                                if (!MathUtil.nearlyEqual(box.width, box.height, 1.0F)) {
                                    radians = 0.0;
                                } else {
                                    final long initialPoint = BestFitPlacement.pointAt(placement.labelPath, placement.midAngle);
                                    final DataLabel initialBox = placement.label;
                                    final FloatRect initialLabel = initialBox.buildPath(initialPoint, 0).transformRect(initialBox.bounds);
                                    final double[] cornerAngles = {
                                            GeometryUtil.angleTo(PackedPoint.of(initialLabel.x, initialLabel.y), placement.label.getCenter()),
                                            GeometryUtil.angleTo(PackedPoint.of(initialLabel.x, initialLabel.getBottom()), placement.label.getCenter()),
                                            GeometryUtil.angleTo(PackedPoint.of(initialLabel.getRight(), initialLabel.y), placement.label.getCenter()),
                                            GeometryUtil.angleTo(PackedPoint.of(initialLabel.getRight(), initialLabel.getBottom()), placement.label.getCenter())};
                                    double minDelta = Double.MAX_VALUE;
                                    double maxDelta = -Double.MAX_VALUE;
                                    for (int i = 0; i < 4; i++) {
                                        minDelta = Math.min(minDelta, BestFitPlacement.angleDelta(placement.startAngle, cornerAngles[i]));
                                        maxDelta = Math.max(maxDelta, BestFitPlacement.angleDelta(placement.endAngle, cornerAngles[i]));
                                    }
                                    radians = (maxDelta + minDelta) / 2.0;
                                }

                                // The same corrected angle gives a trial point on the label path
                                // and a fallback anchor on the anchor path.
                                final long testPointProjection = BestFitPlacement.pointAt(placement.labelPath, placement.midAngle - radians);
                                anchorPoint = BestFitPlacement.pointAt(placement.anchorPath, placement.midAngle - radians);

                                final DataLabel comparisonBox = placement.label;
                                final FloatRect diagonalLabel = comparisonBox.buildPath(testPointProjection, 0)
                                        .transformRect(comparisonBox.bounds);

                                final long diagonalCenter = comparisonBox.getCenter();

                                final double diagonalStartAngle = comparisonBox.startAngle;
                                final double diagonalSweepAngle = comparisonBox.sweepAngle;
                                final FloatRect diagonalAnchorRect = comparisonBox.anchorBox;

                                final float prevWidth = diagonalAnchorRect.width / 2.0F;
                                final float prevHeight = diagonalAnchorRect.height / 2.0F;
                                final long[] recVert = PdfUtils.cornersAsKeys(diagonalLabel);
                                // All four corners of the label centered at the trial point must
                                // fall inside the sector, using half the anchor box size as radii.
                                // If any corner falls outside, the label is flagged as overlapping
                                // and keeps the anchor-path point without rotate.
                                final boolean outOfBounds = !(GeometryUtil.isInsideSector(recVert[0],
                                        diagonalCenter, diagonalStartAngle, diagonalSweepAngle, prevWidth, prevHeight, 0.0F, 0.0F)
                                        && GeometryUtil.isInsideSector(recVert[1],
                                        diagonalCenter, diagonalStartAngle, diagonalSweepAngle, prevWidth, prevHeight, 0.0F, 0.0F)
                                        && GeometryUtil.isInsideSector(recVert[2],
                                        diagonalCenter, diagonalStartAngle, diagonalSweepAngle, prevWidth, prevHeight, 0.0F, 0.0F)
                                        && GeometryUtil.isInsideSector(recVert[3],
                                        diagonalCenter, diagonalStartAngle, diagonalSweepAngle, prevWidth, prevHeight, 0.0F, 0.0F));
                                if (outOfBounds) {
                                    dataLabel.overlapping = true;
                                } else {
                                    anchorPoint = dataLabel.rotate(testPointProjection);
                                }
                                break;
                            }
                        }
                    }
                    dataLabel.addPath(anchorPoint, 0);
                    break;
                }
                case 10:
                case 11: {
                    final ChartModel2 chartModel = (ChartModel2) model;
                    final boolean horizontal = chartModel.getDirection() == 1;
                    final boolean stacked = chartModel.isStacked();
                    long dataLabelStart = resolvePosition(chartModel, dataLabel.label,
                            dataLabel.anchorBox, dataLabel.basePos, dataLabel.valuePos);

                    // Maps the label position to a placement around the start point. In the
                    // default case, stacked bars center the label and unstacked bars place it
                    // above (direction 1) or to the right.
                    final int pos = dataLabel.label.usesDefaultPosition()
                            ? 7
                            : dataLabel.label.getPosition();
                    // placement: 0 center, 1 left, 2 right, 3 above, 4 below
                    int finalPos;
                    switch (pos) {
                        case 3:
                            finalPos = 0;
                            break;
                        case 4:
                            finalPos = horizontal ? 3 : 2;
                            break;
                        case 5:
                            finalPos = horizontal ? 4 : 1;
                            break;
                        default:
                            if (stacked) {
                                finalPos = 0;
                            } else {
                                finalPos = horizontal ? 3 : 2;
                            }
                            break;
                    }

                    // Turn the label around for reversed bars
                    if (pos != 3) {
                        final long newValuePos = dataLabel.valuePos;
                        final long newBasePos = dataLabel.basePos;
                        final boolean reversed = (horizontal && PackedPoint.y(newValuePos) < PackedPoint.y(newBasePos))
                                || (!horizontal && Float.intBitsToFloat((int) newValuePos) > Float.intBitsToFloat((int) newBasePos));
                        if (reversed) {
                            switch (finalPos) {
                                case 1:
                                    finalPos = 2;
                                    break;
                                case 2:
                                    finalPos = 1;
                                    break;
                                case 3:
                                    finalPos = 4;
                                    break;
                                case 4:
                                    finalPos = 3;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Move the label inside the bar when it does not fit outside of it
                    boolean moveInside;
                    // Applies only to unstacked labels whose position is not 7. A zero bar extent
                    // along the value axis forces the move. Otherwise a trial placement is
                    // intersected with the bar, and the label moves inside when it overlaps the
                    // bar but sticks out of it along the value axis.
                    if (!stacked && dataLabel.label.getPosition() != 7) {
                        if ((!MathUtil.isZero(dataLabel.anchorBox.height) || !horizontal)
                                && (!MathUtil.isZero(dataLabel.anchorBox.width) || horizontal)) {
                            final FloatRect placed = dataLabel.buildPath(dataLabelStart, finalPos).transformRect(dataLabel.bounds);
                            final FloatRect overlap = FloatRect.intersect(dataLabel.anchorBox, placed);
                            moveInside = !overlap.isEmpty()
                                    && (horizontal ? overlap.height < placed.height : overlap.width < placed.width);
                        } else {
                            moveInside = true;
                        }
                    } else {
                        moveInside = false;
                    }

                    // Inside placement restarts at the bar's bottom edge (direction 1) or left x.
                    // The side is chosen by the sign of the bar's height or width.
                    if (moveInside) {
                        if (horizontal) {
                            dataLabelStart = PackedPoint.of(Float.intBitsToFloat((int) dataLabelStart),
                                    dataLabel.anchorBox.getBottom());
                            finalPos = dataLabel.anchorBox.height < 0.0F ? 4 : 3;
                        } else {
                            dataLabelStart = PackedPoint.of(dataLabel.anchorBox.x, PackedPoint.y(dataLabelStart));
                            finalPos = dataLabel.anchorBox.width < 0.0F ? 1 : 2;
                        }
                    }

                    dataLabel.addPath(dataLabelStart, finalPos);
                    break;
                }
                default:
                    break;
            }
        }
        // align a manually positioned label inside the chart area
        if (dataLabel.label.hasCustomPosition()) {
            dataLabel.keepInside();

            RenderState2 chart2 = (RenderState2) dataLabel.chartContext.renderState;
            final FloatRect finalLabelBounds = getLabelBounds(chart2, dataLabel.label);

            final float scaleDown = dataLabel.label.owner.isReversed() && dataLabel.anchorBox.height < 0.0F ? -1.0f : 1.0f;
            dataLabel.translate(finalLabelBounds.x, scaleDown * finalLabelBounds.y);
        }
        return dataLabel;
    }

    /**
     * Resolves the label's layout against a rectangle at the origin point with the chart's size.
     */
    public static FloatRect getLabelBounds(RenderState2 chart2, DataLabelOptions label) {
        return ChartUtil.resolveLayout(new FloatRect(0L, chart2.size), label.getLayout(), chart2);
    }

    /**
     * True only for chart type 10 when it is not stacked.
     */
    public static boolean isExcluded(final ChartContext model) {
        return model.getChartType() == 10 && !model.isStacked();
    }

    /**
     * A null point is always missing. "#N/A" text or a NaN value counts as missing only when
     * allowMissing is false. Example: a NaN point with allowMissing true is not missing.
     */
    public static boolean isMissing(final DataPoint dp, boolean allowMissing) {
        return dp == null || ("#N/A".equals(dp.getText()) || Double.isNaN(dp.getValue())) && !allowMissing;
    }

    public static DataLabel[] createDefaults(final AxisPainter chart, final SeriesData data, final long[] valuePositions) {
        return createAll(chart, data, valuePositions, null, null, null, null);
    }

    /**
     * Base positions and correctness flags fall back to the value positions when null. Points come
     * from the series array, or from the data by loop index. An entry stays null when its point or
     * category is absent, or when create rejects it.
     */
    public static DataLabel[] createAll(final AxisPainter chart, final SeriesData data, final long[] valuePositions,
                                        long[] basePositions, long[] correctnessFlags, final DataPoint[] series, final DataPoint[] categories) {
        DataLabel[] dataLabels = new DataLabel[valuePositions.length];

        correctnessFlags = correctnessFlags == null ? valuePositions : correctnessFlags;
        basePositions = basePositions == null ? valuePositions : basePositions;
        for (int i = 0; i < valuePositions.length; i++) {
            final DataPoint v = series == null ? data.pointAt(i) : series[i];
            // Make sure the points have data in them, otherwise they are not recognized at all
            if (v != null && (categories == null ? data.categories().get(v.index) : categories[i]) != null) {
                // The anchor box comes from the point's range geometry at its value position.
                final FloatRect labelPositionValue = data.rangeAt(data.indexOf(v)).getGeometry().boundsAt(valuePositions[i], 0.0F);
                dataLabels[i] = createDefault(chart, data, v.index, labelPositionValue, valuePositions[i], basePositions[i], correctnessFlags[i]);
            }
        }

        return dataLabels;
    }

    /**
     * Does nothing, bounds included, when there is no container. Otherwise the same move is
     * appended to the container transform and applied to bounds, keeping the two consistent.
     */
    public final void translate(float x, float y) {
        AffineTransform move = new AffineTransform();
        move.translate(x, y);
        if (container != null) {
            if (container.transform == null) {
                container.transform = new AffineTransform();
            }
            container.transform.concatenate(move);
            bounds = move.transformRect(bounds);
        }
    }

    /**
     * Needs a non-null container transform, which create always sets. Like translate, it updates
     * transform and bounds with one transform.
     */
    public final void addPath(long start, int position) {
        AffineTransform path = buildPath(start, position);
        container.transform.concatenate(path);
        bounds = path.transformRect(bounds);
    }

    // placement: 0 center, 1 left, 2 right, 3 above, 4 below
    public final AffineTransform buildPath(long start, int position) {
        // Moves to the start point, then offsets by the current bounds size. Example: bounds
        // 100×40 at start (500,300) with placement 0 give a top-left of (450,280). Placements 1 to
        // 4 add a small fixed gap on the side facing the start point.
        AffineTransform path = new AffineTransform();
        path.translate(Float.intBitsToFloat((int) start), PackedPoint.y(start));

        switch (position) {
            case 0:
                path.translate(-bounds.width / 2.0F, -bounds.height / 2.0F);
                break;
            case 1:
                path.translate(-(bounds.width + ByteSink.intToUnits(3)), -bounds.height / 2.0F);
                break;
            case 2:
                path.translate(ByteSink.intToUnits(3), -bounds.height / 2.0F);
                break;
            case 3:
                path.translate(-bounds.width / 2.0F, -(bounds.height + ByteSink.intToUnits(3)));
                break;
            case 4:
                path.translate(-bounds.width / 2.0F, ByteSink.intToUnits(3));
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Position 0 means unset and takes the fallback. Position 1 places the label below at the
     * anchor box bottom, and 3 centers it on the value point. Position 6 goes left of the box's
     * left edge, 9 above its top, and anything else right of its right edge.
     */
    public final void placeLabel(int fallbackPosition) {
        int finalDataLabelPosition = label.getPosition() != 0
                ? label.getPosition()
                : fallbackPosition;
        switch (finalDataLabelPosition) {
            case 1:
                addPath(PackedPoint.of(Float.intBitsToFloat((int) valuePos),
                        anchorBox.getBottom()), 4);
                break;
            case 3:
                addPath(valuePos, 0);
                break;
            case 6:
                addPath(PackedPoint.of(anchorBox.x, PackedPoint.y(valuePos)), 1);
                break;
            case 9:
                addPath(PackedPoint.of(Float.intBitsToFloat((int) valuePos),
                        anchorBox.y), 3);
                break;
            default:
                addPath(PackedPoint.of(anchorBox.getRight(),
                        PackedPoint.y(valuePos)), 2);
                break;
        }
    }

    public final long getEdgePoint() {
        // The point lies on an arc of the anchor box inflated by a gap, at getAngle. Its offset
        // angle, rotated by 90 degrees, picks the half-size shifts that push the centered label
        // off the point.
        float gap = ByteSink.toUnits(4.5);
        final FloatRect labelHitbox = FloatRect.inflate(anchorBox, gap, gap);
        final long point = new ArcPath(labelHitbox, 0.0, getAngle()).getEndAngleCurvePoint();
        final double offsetAngle = MathUtil.normalizeDegrees(getAngle() + 90.0);

        float width = bounds.width;
        float offsetX;
        float offsetY = 0.0F;

        boolean isAxisAligned = MathUtil.greaterOrEqual(offsetAngle, 0.0);
        // Near 0/360 and 165–195 degrees there is no x shift; between them the sign of the x shift
        // depends on the half. Example: getAngle 0 gives offset angle 90, so x moves by half the
        // width and y stays 0 because 90 lies in the 75–125 band.
        if ((isAxisAligned && offsetAngle < 10.0) || offsetAngle > 350.0
                || (offsetAngle > 165.0 && offsetAngle < 195.0)) {
            offsetX = 0.0F;
        } else if (offsetAngle > 0.0 && offsetAngle < 180.0) {
            offsetX = width / 2.0F;
        } else if (offsetAngle > 180.0 && offsetAngle < 360.0) {
            offsetX = -width / 2.0F;
        } else {
            offsetX = 0.0F;
        }

        // Keep offset y at 0 when the angle is near to 90 or 270
        float height = bounds.height;
        if (!((offsetAngle > 75.0 && offsetAngle < 125.0)
                || (offsetAngle > 265.0 && offsetAngle < 285.0))) {
            if ((MathUtil.greaterOrEqual(offsetAngle, 0.0) && offsetAngle < 90.0)
                    || (offsetAngle > 270.0 && MathUtil.lessOrEqual(offsetAngle, 360.0))) {
                offsetY = -height / 2.0F;
            } else if (offsetAngle > 90.0 && offsetAngle < 270.0) {
                offsetY = height / 2.0F;
            }
        }

        return PointShift.shiftY(point, offsetY, Float.intBitsToFloat((int) point) + offsetX);
    }

    /**
     * Compares the bounds, moved by the chart origin, with the chart size at the origin, and
     * translates back by each overflow. If a label is wider or taller than the chart, the right
     * and bottom corrections run last and decide its position.
     */
    public final void keepInside() {
        final AffineTransform transform = new AffineTransform();
        final FloatRect origin = (FloatRect) chartContext.origin;
        transform.translate(origin.x, origin.y);
        final FloatRect d = transform.transformRect(bounds);
        final FloatRect current = new FloatRect(0L, ((RenderState2) this.chartContext.renderState).size);

        final float diffLeft = d.x - current.x;
        final float diffRight = d.getRight() - current.getRight();
        final float diffTop = d.y - current.y;
        final float diffBottom = d.getBottom() - current.getBottom();

        if (diffLeft < 0.0F) {
            translate(-diffLeft, 0.0F);
        }
        if (diffRight > 0.0F) {
            translate(-diffRight, 0.0F);
        }
        if (diffTop < 0.0F) {
            translate(0.0F, -diffTop);
        }
        if (diffBottom > 0.0F) {
            translate(0.0F, -diffBottom);
        }
    }

    public final RenderState2 getChart() {
        return (RenderState2) chartContext.renderState;
    }

    /**
     * Computed once and cached; the NaN sentinel marks it as not computed. Nearly square boxes use
     * the plain mid angle. Other boxes use an area-weighted angle so the label sits where the
     * sector's area is split in half.
     */
    public final double getAngle() {
        if (Double.isNaN(cachedAngle)) {
            final double start = startAngle;
            final double sweep = sweepAngle;
            final FloatRect box = anchorBox;
            double finalAngle;
            if (!MathUtil.nearlyEqual(box.width, box.height, 1.0F)) {
                // Split the sector into slices and pick the slice where half of the area is reached
                double[] areas;
                // Sweeps of at least 10 degrees are cut into ceil(sweep) slices of 1 degree;
                // smaller sweeps are cut into 10 equal slices. A tiny sweep yields one zero area.
                if (MathUtil.isTiny(sweep)) {
                    areas = new double[]{0.0};
                } else {
                    int sdLength;
                    double dA;
                    if (MathUtil.greaterOrEqual(sweep, 10.0)) {
                        sdLength = (int) Math.ceil(sweep);
                        dA = 1.0;
                    } else {
                        dA = sweep / 10.0;
                        sdLength = 10;
                    }
                    areas = new double[sdLength];
                    double sliceStart = start;
                    for (int i = 0; i < sdLength; i++) {
                        final ArcPath path = new ArcPath(box, sliceStart, dA);
                        final long p1c = path.getStartPoint();
                        final long p2c = path.getEndAngleCurvePoint();
                        final long p3c = path.getEndPoint();

                        final double side1 = SquareMath.addPower(PackedPoint.y(p2c) - PackedPoint.y(p1c), 2.0,
                                Math.pow(Float.intBitsToFloat((int) p2c) - Float.intBitsToFloat((int) p1c), 2.0));
                        final double side2 = SquareMath.addPower(PackedPoint.y(p2c) - PackedPoint.y(p3c), 2.0,
                                Math.pow(Float.intBitsToFloat((int) p2c) - Float.intBitsToFloat((int) p3c), 2.0));
                        final double side3 = SquareMath.addPower(PackedPoint.y(p3c) - PackedPoint.y(p1c), 2.0,
                                Math.pow(Float.intBitsToFloat((int) p3c) - Float.intBitsToFloat((int) p1c), 2.0));

                        // Heron's formula on the three side values
                        final double semiperimeter = (side1 + side2 + side3) / 2.0;
                        areas[i] = Math.sqrt((semiperimeter - side3) * ((semiperimeter - side2)
                                * ((semiperimeter - side1) * semiperimeter)));
                        sliceStart += dA;
                    }
                }
                double sumAreas = 0.0;
                for (int i = 0; i < areas.length; i++) {
                    sumAreas += areas[i];
                }
                final double halfArea = sumAreas / 2.0;
                int offset = 0;
                double sum = 0.0;
                // Finds the first slice where the running area reaches half the total; offset++
                // moves to that slice's end. Example: sweep 90 with half reached in slice 44 gives
                // start + 90/90 × 45 = start + 45.
                for (; offset < areas.length; offset++) {
                    sum += areas[offset];
                    if (MathUtil.greaterOrEqual(sum, halfArea)) {
                        break;
                    }
                }
                offset++;
                finalAngle = sweep / areas.length * offset + start;
            } else {
                finalAngle = sweep / 2.0 + start;
            }

            cachedAngle = MathUtil.normalizeDegrees(finalAngle);
        }

        return cachedAngle;
    }

    public final long getCenter() {
        return PdfUtils.centerOf(anchorBox);
    }

    // Moves the point up by the label offset when the sector lies in the lower half
    public final long rotate(long point) {
        // Undoes the downward shift createForSector applies to sectors whose mid angle is in (0,
        // 180), using the offset stored in angle.
        final double midAngle = MathUtil.normalizeDegrees(sweepAngle / 2.0 + startAngle);
        if (midAngle > 0.0 && midAngle < 180.0 && !MathUtil.isZero(angle)) {
            AffineTransform shift = new AffineTransform();
            shift.translate(0.0F, -angle);
            point = shift.transformPoint(point);
        }
        return point;
    }

    /**
     * y is the average of the base and value y. x comes from FloatBitsMath.meanWith over the base
     * x bits and the value x. rotate then applies the sector offset.
     */
    public final long getAnchorPoint() {
        final float valueX = Float.intBitsToFloat((int) valuePos);
        final float x = FloatBitsMath.meanWith((int) basePos, valueX, 2.0F);
        final float valueY = PackedPoint.y(valuePos);
        return rotate(PackedPoint.of(x, (PackedPoint.y(basePos) + valueY) / 2.0F));
    }

    /**
     * Tests the chart type held in position; these are the same types the radial placement branch
     * of create handles.
     */
    public final boolean isRadialChart() {
        final int type = this.position;
        return type == 7 || type == 8 || type == 9 || type == 12;
    }
}
