/*
 * Draws chart line shapes and series labels for one ChartContext owner; subclasses supply render.
 * Edge drawing depends on two helper series, maxSeries and minSeries, which the getters build
 * lazily through initViews from the owner's series. drawEdges, drawInnerEdges and drawBarSeries
 * each check the owner's kind code before calling addLine, which appends a measured ShapeNode to a
 * group. Labels are built through createDrawable and added to a SeriesLayout, either once per
 * visible series or once per point of the first series.
 */
package app.shape;

import app.core.CollectionUtil;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.ShapeNode;
import app.core.TextPattern;
import java.util.ArrayList;

public abstract class CellBorderPainter {

    public ArrayList<DataLabel> labels = new ArrayList<>();
    public ChartContext seriesOwner;
    public SeriesData maxSeries;
    public SeriesData minSeries;
    public AxisPainter axisPainter;
    public PartWrapper partWrapper;

    public CellBorderPainter(ChartContext seriesOwner) {
        this.seriesOwner = seriesOwner;
    }

    /**
     * Creates a ShapeNode between two packed positions. Its value comes from ChartUtil.measure
     * applied to the line style's value and the chart style's palette, and the node is appended to
     * the given group.
     */
    public static void addLine(long start, long end, DrawStyle lineStyle, ChartStyle style, GroupNode group) {
        ShapeNode node = ShapeNode.create(start, end);
        Palette palette = style.palette.get();
        TextPattern font = ChartUtil.font;
        node.value = ChartUtil.measure(lineStyle.getValue(), palette, 0, false);
        group.add(node);
    }

    /**
     * The returned array has getCount() entries, one per point of the series' top cursor, with an
     * empty string where the point is null.
     */
    public static String[] collectLabels(SeriesData seriesItem) {
        int count = seriesItem.getCount();
        String[] strArr = new String[count];
        for (int i = 0; i < seriesItem.getCount(); i++) {
            DataPoint value = seriesItem.getTop().getPointAt(i);
            strArr[i] = value != null ? value.getText() : "";
        }
        return strArr;
    }

    /**
     * Loops over indices below the owner's series count and skips any index where the max top, max
     * bottom or min bottom point is missing. With endEdge, the style in slot 4 draws two lines
     * into group 17: one from the max-bottom position to an end derived from the scaled box width,
     * and a second from the min-bottom position to that same end. Otherwise, the slot 6 style
     * draws one line into group 18 between the max-bottom and min-bottom positions.
     */
    public final void drawEdgeLines(LayoutEngine layoutBox, ChartStyle style, boolean endEdge) {
        long width = layoutBox.getWidth();
        DrawStyle lineStyle = (DrawStyle) this.seriesOwner.getStyles().get(endEdge ? 4 : 6);
        for (int i = 0; i < this.seriesOwner.getSeriesCount(); i++) {
            DataPoint value = getMaxSeries().getTop().getPointAt(i);
            DataPoint value2 = getMaxSeries().getBottom().getPointAt(i);
            DataPoint value3 = getMinSeries().getBottom().getPointAt(i);
            if (!(DataPoint.isMissing(value) || DataPoint.isMissing(value2) || DataPoint.isMissing(value3))) {
                // Both positions use the max top value as their first coordinate and differ only
                // in the bottom value.
                long startUnit = layoutBox.toUnits(value.value(), value2.value());
                long endUnit = layoutBox.toUnits(value.value(), value3.value());
                long tickEnd;
                GroupNode group;
                if (endEdge) {
                    group = style.getGroup(17);
                    // The low 32 bits of the packed start position are read as a float and mixed
                    // with the scaled width.
                    tickEnd = MathUtil.mix(Float.intBitsToFloat((int) startUnit), MathUtil.scale(width));
                    addLine(startUnit, tickEnd, lineStyle, style, group);
                    startUnit = endUnit;
                } else {
                    group = style.getGroup(18);
                    tickEnd = endUnit;
                }
                addLine(startUnit, tickEnd, lineStyle, style, group);
            }
        }
    }

    /**
     * Only kind codes 1 and 3 draw anything. Each start base gets a line, in the slot 4 style, to
     * the position made by mixing its low 32 bits (read as a float) with the scaled endSize.
     */
    public final void drawBarSeries(long[] startBases, long endSize, ChartStyle style, GroupNode group) {
        if (this.seriesOwner.getKindCode() != 1 && this.seriesOwner.getKindCode() != 3) {
            return;
        }
        DrawStyle lineStyle = (DrawStyle) this.seriesOwner.getStyles().get(4);
        for (long startBase : startBases) {
            addLine(startBase, MathUtil.mix(Float.intBitsToFloat((int) startBase), MathUtil.scale(endSize)), lineStyle, style, group);
        }
    }

    public abstract void render(LayoutEngine layoutBox, ChartStyle style);

    /**
     * Adds one label per visible series. The order is reversed when the owner is paired and either
     * condition holds: the model has one series, is not flat and the owner is not rotated; or the
     * model has several series, the owner is rotated and the layout kind is 2, 3 or 5. Reversed
     * labels are added with a null owner, forward ones with the series owner.
     */
    public void addSeriesLabels(SeriesLayout layoutBox, ChartStyle style) {
        SeriesList series = this.seriesOwner.getSeries();
        int kindCode = layoutBox.getKindCode();
        boolean stackedKind = kindCode == 2 || kindCode == 3 || kindCode == 5;
        boolean reversed = false;
        if (this.seriesOwner.isPaired()) {
            // A paired owner must be a GroupOwner, since that is the only route to its series
            // model.
            SeriesModel model = ((GroupOwner) this.seriesOwner).getSeriesModel();
            boolean singleFlat = model.hasSingleSeries() && !model.isFlat() && !this.seriesOwner.isRotated();
            boolean multiRotated = !model.hasSingleSeries() && this.seriesOwner.isRotated() && stackedKind;
            if (singleFlat || multiRotated) {
                reversed = true;
            }
        }
        if (reversed) {
            for (int count = series.getCount() - 1; count >= 0; count--) {
                SeriesData seriesItem = this.seriesOwner.getSeries().get(count);
                if (seriesItem.isVisible()) {
                    int labelIndex = seriesItem.labelIndex;
                    ValueFormat format = seriesItem.getFormat();
                    String label = seriesItem.getLabel();
                    layoutBox.addLabel(createDrawable(labelIndex, format, layoutBox, style), label, null);
                }
            }
            return;
        }
        for (SeriesData seriesItem2 : series) {
            if (seriesItem2.isVisible()) {
                int labelIndex2 = seriesItem2.labelIndex;
                ValueFormat format2 = seriesItem2.getFormat();
                String label2 = seriesItem2.getLabel();
                layoutBox.addLabel(createDrawable(labelIndex2, format2, layoutBox, style), label2, this.seriesOwner);
            }
        }
    }

    /**
     * Kind codes 0, 2 and 4 get end-edge lines.
     */
    public final void drawEdges(LayoutEngine layoutBox, ChartStyle style) {
        if (this.seriesOwner.getKindCode() == 0 || this.seriesOwner.getKindCode() == 2 || this.seriesOwner.getKindCode() == 4) {
            drawEdgeLines(layoutBox, style, true);
        }
    }

    /**
     * Only kind codes 2 and 4 get inner edges, so those kinds draw both kinds of edge when
     * drawEdges is also called.
     */
    public final void drawInnerEdges(LayoutEngine layoutBox, ChartStyle style) {
        if (this.seriesOwner.getKindCode() == 2 || this.seriesOwner.getKindCode() == 4) {
            drawEdgeLines(layoutBox, style, false);
        }
    }

    /**
     * Labels come only from the first series: one per point text, each with that point's own
     * format.
     */
    public void paintHeaderLabels(SeriesLayout content, ChartStyle style) {
        SeriesData seriesItem = this.seriesOwner.getSeries().get(0);
        String[] texts = collectLabels(seriesItem);
        for (int i = 0; i < texts.length; i++) {
            int labelIndex = seriesItem.labelIndex;
            ValueFormat formatAt = seriesItem.getFormatAt(i);
            String str = texts[i];
            content.addLabel(createDrawable(labelIndex, formatAt, content, style), str, null);
        }
    }

    /**
     * Null labels are ignored, so addItems can pass arrays containing null entries.
     */
    public final void addItem(DataLabel item) {
        if (item != null) {
            CollectionUtil.add(this.labels, item);
        }
    }

    // Builds two helper series: one keeping the highest and one the lowest bottom value per point.
    public final void initViews() {
        SeriesData seriesItem = this.seriesOwner.getSeries().get(0);
        SeriesData seriesItem2 = new SeriesData(this.seriesOwner);
        this.maxSeries = seriesItem2;
        Cursor top = seriesItem2.getTop();
        // Each helper cursor gets a new Range of the source cursor's width and a cleared row, so
        // Cursor.getRow builds a fresh row on first use.
        Range range = new Range(seriesItem.getTop().getWidth());
        top.source.setRange(range);
        top.row = null;
        SeriesData seriesItem3 = this.maxSeries;
        Cursor bottom = seriesItem3.getBottom();
        Range range2 = new Range(seriesItem.getBottom().getWidth());
        bottom.source.setRange(range2);
        bottom.row = null;
        SeriesData seriesItem4 = new SeriesData(this.seriesOwner);
        this.minSeries = seriesItem4;
        Cursor top2 = seriesItem4.getTop();
        Range range3 = new Range(seriesItem.getTop().getWidth());
        top2.source.setRange(range3);
        top2.row = null;
        SeriesData seriesItem5 = this.minSeries;
        Cursor bottom2 = seriesItem5.getBottom();
        Range range4 = new Range(seriesItem.getBottom().getWidth());
        bottom2.source.setRange(range4);
        bottom2.row = null;
        // Every series is visited at each index below the owner's series count. Each bottom point
        // is compared with the helper's current point at that index, and it replaces the min value
        // if that is missing or larger, and the max value if that is missing or smaller. For
        // example, bottoms 5, 2 and 9 at one index end with a min of 2 and a max of 9.
        for (SeriesData next : this.seriesOwner.getSeries()) {
            for (int i = 0; i < this.seriesOwner.getSeriesCount(); i++) {
                DataPoint dataPoint = next.getTop().getPointAt(i);
                if (!DataPoint.isMissing(dataPoint)) {
                    Row edge = this.maxSeries.getTop().getRow();
                    edge.reset();
                    edge.getItems().add(dataPoint);
                    Row edge2 = this.minSeries.getTop().getRow();
                    edge2.reset();
                    edge2.getItems().add(dataPoint);
                }
                DataPoint dataPoint2 = next.getBottom().getPointAt(i);
                if (!DataPoint.isMissing(dataPoint2)) {
                    DataPoint dataPoint3 = this.minSeries.getBottom().getPointAt(i);
                    if (DataPoint.isMissing(dataPoint3) || dataPoint3.value() > dataPoint2.value()) {
                        Row edge3 = this.minSeries.getBottom().getRow();
                        edge3.reset();
                        edge3.getItems().add(dataPoint2);
                    }
                    DataPoint dataPoint4 = this.maxSeries.getBottom().getPointAt(i);
                    if (DataPoint.isMissing(dataPoint4) || dataPoint4.value() < dataPoint2.value()) {
                        Row edge4 = this.maxSeries.getBottom().getRow();
                        edge4.reset();
                        edge4.getItems().add(dataPoint2);
                    }
                }
            }
        }
    }

    public final void addItems(DataLabel[] items) {
        for (DataLabel dataLabel : items) {
            addItem(dataLabel);
        }
    }

    /**
     * The label takes its owner and font size from the layout, not from this painter; subclasses
     * may override how labels are made.
     */
    public TextLabel createDrawable(int i, ValueFormat format, SeriesLayout layoutBox, ChartStyle style) {
        return LabelFactory.createLabel(i, format, layoutBox.seriesOwner, layoutBox.getFontSize(), style);
    }

    /**
     * Whichever of the two getters is called first triggers initViews, which fills minSeries and
     * maxSeries together.
     */
    public SeriesData getMinSeries() {
        if (this.minSeries == null) {
            initViews();
        }
        return this.minSeries;
    }

    public SeriesData getMaxSeries() {
        if (this.maxSeries == null) {
            initViews();
        }
        return this.maxSeries;
    }

    /**
     * Created on first request for the owner and reused afterwards.
     */
    public final PartWrapper getPartWrapper() {
        if (this.partWrapper == null) {
            this.partWrapper = new PartWrapper(this.seriesOwner);
        }
        return this.partWrapper;
    }
}
