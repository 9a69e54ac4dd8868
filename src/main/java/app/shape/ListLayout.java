/*
 * Lays out a grid whose rows are the data points of all series and whose columns are the axis
 * categories with non-zero weight. The constructor measures each point's key and label, fills
 * leftItems in display order, and records the widest label in maxExtent. paint then draws each
 * cell's borders to the right of that label column, and computeLeft shares the remaining width
 * among the columns.
 */
package app.shape;

import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ListUtil;
import app.core.MapUtil;
import app.core.PointFactory;
import app.core.ShapeNode;
import java.util.ArrayList;
import java.util.HashMap;

public final class ListLayout
{
    public float x;
    public float width;
    public float height;
    public ArrayList<LabelRow> leftItems = new ArrayList<LabelRow>();
    public ArrayList<LabelRow> rightItems = new ArrayList<LabelRow>();
    public Chart section;
    public ChartStyle context;
    public FloatRect bounds;
    public boolean isLast;
    public AxisModel shape;
    public float lineSpacing;
    public int spanCount;
    public float maxExtent;

    public ListLayout(final Chart section, final AxisModel shape, final ChartStyle context, final FloatRect bounds, final boolean isLast) {
        this.section = section;
        this.context = context;
        this.bounds = bounds;
        this.isLast = isLast;
        this.shape = shape;
        this.lineSpacing = ChartUtil.lineHeight(section.options.getTextStyle(), this.context);
        final TickValue[] spans = shape.getCategories().getValues();
        // spanCount counts only non-zero-weight categories; paint and computeLeft use it as the
        // column count.
        int spanCount = 0;
        for (int index = 0; index < spans.length; ++index) {
            if (spans[index].weight != 0) {
                ++spanCount;
            }
        }
        this.spanCount = spanCount;
        final HashMap<SeriesData, LabelMetrics> metricsByPoint = new HashMap<SeriesData, LabelMetrics>();
        final float keySize = TextLayout.keySize(this.section.options.getTextStyle(), this.context);
        final double fontSize = this.section.options.getTextStyle().getFont().getSize().getValue();
        float maxKeyHeight = 0.0f;
        float maxKeyWidth = 0.0f;
        // Keys are measured in a first pass, so every row below is arranged with the same maximum
        // key width and height.
        if (this.section.options.showKeys) {
            for (final SeriesModel seriesModel : this.section.getSeries()) {
                for (final SeriesData seriesData : seriesModel.getData()) {
                    final LabelMetrics metrics = TextLayout.measureKey(seriesModel, seriesData.index, seriesData.getFormat(), keySize, fontSize, this.context);
                    maxKeyWidth = Math.max(maxKeyWidth, metrics.width);
                    maxKeyHeight = Math.max(maxKeyHeight, metrics.height);
                    metricsByPoint.put(seriesData, metrics);
                }
            }
        }
        // A third of the packed size, with its low 32 bits read as float bits, becomes the label
        // scale.
        final float labelScale = Float.intBitsToFloat((int)this.context.packedSize) / 3.0f;
        int rowIndex = 0;
        for (final SeriesModel seriesModel2 : this.section.getSeries()) {
            // reversed series insert their rows at the series' first row, so they end up in reverse order
            int offset = seriesModel2.isReversed() ? (seriesModel2.getData().getCount() - 1) : 0;
            for (final SeriesData seriesData2 : seriesModel2.getData()) {
                final LabelMetrics metrics2 = this.section.options.showKeys ? (LabelMetrics)MapUtil.get(metricsByPoint, seriesData2) : null;
                final LabelContext labelContext = new LabelContext(this.section.options.getTextStyle(), new DrawStyle(), (PrimaryFont)this.context.theme.getTextProperties().typeface, (FontOptions)this.context.theme.getTextProperties().hint, this.context.theme.getColor(), labelScale);
                final LabelPlacer placer = LabelPlacer.create(seriesData2.getTitle(), labelContext, metrics2, this.lineSpacing, this.context, null);
                placer.arrange(maxKeyWidth, maxKeyHeight, this.lineSpacing * 0.45f, 0.0f, this.context);
                final LabelRow row = new LabelRow(this, seriesData2, placer, rowIndex + offset, false);
                // Each row's index equals its final list position. For example, a reversed series
                // of 3 starting at row r inserts rows indexed r+2, r+1 and r at position r,
                // leaving them in order r, r+1, r+2.
                if (seriesModel2.isReversed()) {
                    this.leftItems.add(rowIndex, row);
                    --offset;
                }
                else {
                    ListUtil.append(this.leftItems, row);
                    ++offset;
                }
                // maxExtent is the widest label extent plus one font size; paint starts the first
                // column there.
                this.maxExtent = Math.max(this.maxExtent, Float.intBitsToFloat((int)placer.extentBits) + this.context.theme.fontSize);
            }
            // Advancing by the series' point count makes the next series start after this one's
            // rows.
            rowIndex = seriesModel2.getData().getCount() + rowIndex;
        }
    }

    /**
     * Zero-weight categories are skipped without advancing the column counter, so the first-column
     * and last-column checks in drawBorders line up with spanCount.
     */
    public final void paint(final float columnWidth, final float rowHeight, final int rowIndex, final GroupNode group) {
        float left = this.maxExtent;
        int column = 0;
        for (int index = 0; index < this.getSpans().length; ++index) {
            if (this.getSpans()[index].weight != 0) {
                this.drawBorders(new FloatRect(left, 0.0f, columnWidth, ValueScale.compute(this.lineSpacing, 4.0f, 2.0f, rowHeight)), rowIndex, column, this.spanCount, group);
                left += columnWidth;
                ++column;
            }
        }
    }

    public final void addSegment(final long start, final long end, final GroupNode group) {
        final ShapeNode line = ShapeNode.line(start, end);
        final DrawStyle lineStyle = this.section.options.getLineStyle();
        final ChartTheme theme = this.context.theme;
        // The theme's line format is created on first use and stored on the shared theme, so later
        // segments reuse it.
        if (theme.lineFormat == null) {
            theme.lineFormat = new DefaultFormat(theme.source);
        }
        line.format = ChartUtil.resolveLineFormat(lineStyle, theme.lineFormat, 0);
        group.add(line);
    }

    public final void drawBorders(final FloatRect floatRect, final int rowIndex, final int column, final int columnCount, final GroupNode group) {
        final boolean isFirstRow = rowIndex == 0;
        // The last row is judged against leftItems, so rowIndex must index that list.
        final boolean isLastRow = rowIndex == this.leftItems.size() - 1;
        final boolean isFirstColumn = column == 0;
        final boolean isLastColumn = column == columnCount - 1;
        final ChartOptions options = this.section.options;
        // Outline edges draw only on the grid's outer sides, while the inner-line options draw the
        // left or top edge of each cell past the first. This way a shared edge is drawn once. For
        // example, with outline on and both inner-line options off, interior cells get no lines.
        final boolean drawLeft = (options.outline && isFirstColumn) || (options.verticalLines && !isFirstColumn);
        final boolean drawRight = options.outline && isLastColumn;
        final boolean drawTop = (options.outline && isFirstRow) || (options.horizontalLines && !isFirstRow);
        final boolean drawBottom = options.outline && isLastRow;
        if (drawLeft) {
            this.addSegment(PointFactory.at(floatRect.left, floatRect.getBottom()), PointFactory.at(floatRect.left, floatRect.top), group);
        }
        if (drawRight) {
            this.addSegment(PointFactory.at(floatRect.getRight(), floatRect.getBottom()), PointFactory.at(floatRect.getRight(), floatRect.top), group);
        }
        if (drawTop) {
            this.addSegment(PointFactory.at(floatRect.left, floatRect.top), PointFactory.at(floatRect.getRight(), floatRect.top), group);
        }
        if (drawBottom) {
            this.addSegment(PointFactory.at(floatRect.left, floatRect.getBottom()), PointFactory.at(floatRect.getRight(), floatRect.getBottom()), group);
        }
    }

    public final float computeLeft(final float columnWidth, final float extra) {
        // Splits the width left after the label column and the extra amount evenly across the
        // columns. A layout that is not last reserves max(columnWidth, maxExtent − padding). For
        // example, width 600, columnWidth 80, maxExtent 130, padding 10, extra 0 and 4 columns
        // give (600 − 120) / 4 = 120.
        return (this.bounds.width - ((!this.isLast ? Math.max(columnWidth, this.maxExtent - this.context.padding) : columnWidth) + extra)) / this.spanCount;
    }

    /**
     * Returns every category, including zero-weight ones that paint skips.
     */
    public final TickValue[] getSpans() {
        return this.shape.getCategories().getValues();
    }
}
