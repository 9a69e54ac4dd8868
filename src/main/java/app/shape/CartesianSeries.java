/*
 * Lays out and draws a two-axis chart plane. It computes the four plot margins from label sizes
 * measured by a LineFitter, maps data values to packed pixel points, and builds axis lines, tick
 * marks, gridlines, tick labels and an optional data table as nodes on numbered render layers.
 * layoutSeries is the main layout path: value-axis margins, then category label offset and margins
 * through adjustAxisRange, then title margins, cross-offset shrinking, data table sizing and
 * clamping to minimum margins. Positions travel as longs that pack two floats; x is read from the
 * low 32 bits as float bits and y through PackedPoint.yOf. Margins, labelOffset and the two cached
 * label sizes are shared state, so the drawing methods depend on layout having run first.
 */
package app.shape;

import app.core.*;
import app.util.ByteSink;

/**
 * getDimensionCount reports one dimension, and both z-axis accessors throw instead of returning a
 * value.
 */
public class CartesianSeries extends AxisPlane {

	/**
	 * Packed size of the xAxis labels; a zero point means "not measured yet", which makes
	 * cachedEndPixel measure it on demand, while computeEndPosition overwrites it unconditionally.
	 */
	public long cachedEndPos = 0L;
	/**
	 * Packed size of the yAxis labels, measured lazily by cachedStartPixel with valueLabelExtent
	 * as the available extent.
	 */
	public long cachedStartPos = 0L;

	@Override
	public final int getGapWidth() {
		return yAxis.getLayoutInfo().gapWidth;
	}

	/**
	 * Row count passed to layoutLabel for category labels only; value labels in positionLabels
	 * always use 22.
	 */
	public int labelCount = 22;
	/**
	 * Available extent for category labels, chosen by adjustAxisRange; computeEndPosition,
	 * positionLabels and computeLabelMargin all measure with it, so it must be set before they
	 * run.
	 */
	public float labelOffset;
	/**
	 * Data table layout, created only in layoutSeries when the chart has a dataTable; clearLabels
	 * skips its work while this is null, and buildLabelPath dereferences it without a check.
	 */
	public ListLayout labelSpec;
	public LineFitter labelLayout;
	/**
	 * Records whether the xAxis already carried property 8 at construction; when false,
	 * hideHoverLabel removes property 8 so a rotation chosen by an earlier adjustAxisRange pass is
	 * not kept as if it were explicit.
	 */
	public boolean hasLabelCache;


	public ChartModel chartModel;
	public SeriesModel seriesModel;




	//////////////////////////////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////////////////////////////

	public CartesianSeries(final ChartModel chartModel, final SeriesModel seriesModel,
			final RenderState2 renderState2, final FloatRect bounds, final boolean transposed) {
		// The seriesModel must also implement SeriesAxes, otherwise this cast throws
		// ClassCastException; getEnd goes to the first super parameter and getStart to the second.
		super(((SeriesAxes) seriesModel).getEnd(), ((SeriesAxes) seriesModel).getStart(), renderState2, bounds, transposed);

		this.chartModel = chartModel;
		this.seriesModel = seriesModel;

		// property 8 holds an explicit label rotation
		hasLabelCache = xAxis.getStyle().getProperties().hasProperty(8);
		// Built after super so that renderState, xAxis and yAxis are already available; the fitter
		// takes the yAxis minimum as its base value.
		labelLayout = new LineFitter(
				renderState, transposed, xAxis, yAxis.getScale().getMin(), seriesModel, bounds
		);
	}

	//////////////////////////////////////////////////////////////////////////

	/**
	 * Shrinks a margin in proportion to the part of the axis range it covers.
	 */
	public static float adjustForRange(final float current, final float total, final double range, final double span, final float minimum) {
		// The fraction is the covered share of the span. When the margin's share of the total is
		// already no larger than that, the minimum is returned; otherwise the margin shrinks by
		// the fraction. Example: range 20, span 100 gives 0.2; current 40 of total 400 is 0.1, so
		// minimum is returned; current 120 is 0.3, giving 0.8 × 120 = 96.
		double fraction = range / span;
		if (MathUtil.lessOrEqual(current / total, fraction)) {
			return minimum;
		} else {
			return (1.0F - (float) fraction) * current;
		}
	}

	/**
	 * Measures at the current plot width, which depends on leftMargin and rightMargin, so the
	 * cached value reflects the margins at the time of the first call after a reset.
	 */
	public final long cachedEndPixel() {
		if (PackedUtil.isZeroPoint(this.cachedEndPos)) {
			float width = getPlotWidth();
			cachedEndPos = labelLayout.measure(
					width, false, xAxis, getPlotWidth()
			);
		}

		return cachedEndPos;
	}

	/**
	 * Same lazy pattern as cachedEndPixel, but for the yAxis with valueLabelExtent as the
	 * available extent.
	 */
	public final long cachedStartPixel() {
		if (PackedUtil.isZeroPoint(this.cachedStartPos)) {
			float extent = valueLabelExtent();
			this.cachedStartPos = labelLayout.measure(
					extent, false, yAxis, getPlotWidth()
			);
		}

		return cachedStartPos;
	}

	public final float valueLabelExtent() {
		// Without a fixed layout one line height is used; with a fixed layout the result depends
		// on the side of the axis.
		if (!fixedLayout) {
			return renderState.getLineHeight();
		} else if (!yAxis.isPositionedLow()) {
			// The low 32 bits of maxLabelSize are read as float bits, the same way x is read from
			// packed points.
			return Float.intBitsToFloat((int) renderState.maxLabelSize);
		} else {
			float paddingStart = yAxis.getStyle().getProperties().getPaddingStart();
			float paddingEnd = yAxis.getStyle().getProperties().getPaddingEnd();
			// When categories are more than two text heights apart, labels may use the space left
			// of the plot area plus 4 points and the axis paddings; otherwise they are limited to
			// one line height.
			return categorySpacingY() > ChartUtil.textHeight(yAxis.getStyle(), renderState) * 2.0F ? plotArea.left + ByteSink.fromPoints(4) + paddingStart + paddingEnd : renderState.getLineHeight();
		}
	}

	public void computeStartPosition() {
		if (!yAxis.isDeleted() && !yAxis.hasNoLabels()) {
			// The x part of the packed yAxis label size, widened by the label gap, is the width
			// the value labels need beside the axis.
			float edge = Float.intBitsToFloat((int) cachedStartPixel());
			edge = edge + yAxis.getLabelGap();

			// A fixed layout keeps its plot area and only adds margin where labels overflow it,
			// and only when the axis line crosses at the matching end (cross mode 1 for the low
			// side, 2 for the high side).
			if (fixedLayout) {
				boolean crossesAtMax = yAxis.hasLine() && yAxis.getCrossMode() == 2;
				boolean crossesAtMin = yAxis.hasLine() && yAxis.getCrossMode() == 1;
				// leftOverflow is taken before edge is reused, because the next line turns edge
				// into the overflow past the right edge of the plot area.
				float leftOverflow = edge - plotArea.left;
				edge = edge - Float.intBitsToFloat((int) renderState.maxLabelSize) - plotArea.getRight();
				if (leftOverflow > 0.0F && crossesAtMin && yAxis.isPositionedLow()) {
					leftMargin = leftOverflow;
				}

				if (edge > 0.0F && crossesAtMax && !yAxis.isPositionedLow()) {
					rightMargin = edge;
				}
			} else {
				// In automatic layout the label side gets the full label width and the opposite
				// side only the minimum margin.
				leftMargin = yAxis.isPositionedLow() ? edge : getMinHorizontalMargin();
				rightMargin = yAxis.isPositionedLow() ? getMinHorizontalMargin() : edge;
			}
		}

		// Runs even when the yAxis is deleted or has no labels, so both side margins always end at
		// least at the minimum.
		clampAxisBounds();
	}

	public void computeEndPosition() {
		// adjustAxisRange runs first because it sets labelOffset and may set the label rotation
		// that the measurement below uses.
		adjustAxisRange();
		if (!xAxis.isDeleted() && !xAxis.hasNoLabels()) {
			boolean onTicks = labelLayout.isOnTicks();
			this.cachedEndPos = labelLayout.measure(
					this.labelOffset, onTicks, xAxis, getPlotWidth()
			);
			float edge = PackedUtil.xOf(this.cachedEndPos);
			float gap = xAxis.getLabelGap();
			edge = gap + edge;
			// The side away from the labels gets only the minimum margin; the label side gets the
			// label size plus the gap.
			topMargin = xAxis.isPositionedLow() ? getMinVerticalMargin() : edge;
			float bottom;
			if (xAxis.isPositionedLow()) {
				float labelHeight = PackedUtil.xOf(this.cachedEndPos);
				boolean hidesAxes = seriesModel.hidesAxes();
				float extra = 0.0F;
				// The extra space is skipped for compact series, and also when the series hides
				// axes and the plane is transposed.
				if ((!hidesAxes || !this.transposed) && !seriesModel.isCompact()) {
					if (!MathUtil.isZeroFloat(labelHeight)) {
						// This constant is added only when the measured label size is non-zero, so
						// an empty label row adds only the axis offset.
						extra = 17145.0F;
					}
					extra += this.computeAxisOffset(true);
				}
				bottom = edge + extra;
			} else {
				bottom = getMinVerticalMargin();
			}
			bottomMargin = bottom;
		}
	}

	/**
	 * Returns 0 for vertical (±90°) or hidden labels. Otherwise the base value is the label box
	 * height minus its text height; for the high side an unrotated layout returns the box's
	 * maximum height instead, and an auto-rotated layout returns 0 when the axis sits on the low
	 * side.
	 */
	public final float computeAxisOffset(final boolean lowSide) {
		boolean vertical = MathUtil.approxEquals(Math.abs(xAxis.getLabelAngle()), 90.0);
		float offset = 0.0F;
		if (!vertical && !xAxis.getLabelBox().metrics.hidden) {
			float extra = xAxis.getLabelBox().getHeight() - xAxis.getLabelBox().getTextHeight();
			if (labelLayout.isAutoRotated()) {
				if (!lowSide && xAxis.isPositionedLow()) {
					return offset;
				}
			} else if (!lowSide) {
				return xAxis.getLabelBox().getMaxHeight();
			}
			offset = extra;
		}
		return offset;
	}

	public final void clampAxisBounds() {
		// Both side margins are raised to at least the minimum horizontal margin; top and bottom
		// are clamped separately at the end of layoutSeries.
		leftMargin = Math.max(leftMargin, getMinHorizontalMargin());
		rightMargin = Math.max(rightMargin, getMinHorizontalMargin());
	}

	@Override
	public float zAxisUnsupported() {
		throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
	}

	@Override
	public float zAxisUnsupported2() {
		throw new UnsupportedOperationException("Z axis is not available for 2D Cartesian plane.");
	}

	@Override
	public void clearLabels() {
		// Layer 12 holds only the data table: its children are replaced by a freshly built table
		// node instead of being appended to.
		if (this.labelSpec != null) {
			Layer layer = renderState.getLayer(12);
			layer.children.clear();
			layer.add(this.buildLabelPath());
		}
	}

	@Override
	public void refresh() {
		// Layout must come before finishLayout, since every margin and the label offset are
		// computed in layoutSeries.
		this.layoutSeries();
		this.finishLayout();
	}

	@Override
	public final void setBounds(final float a, final float b, final float c, final float d) {
		super.setBounds(a, b, c, d);
		// Category labels are refitted to the new bounds only in automatic layout, with visible
		// axes, no manual chart layout and more than one plot group.
		if (!seriesModel.hidesAxes() && !fixedLayout && !this.chartModel.chart.hasManualLayout() && this.chartModel.chart.plotGroups.size() > 1) {
			this.adjustAxisRange();
		}
	}

	@Override
	public final void positionLabels(final DataPoint baseValue, final boolean valueAxis) {
		// For a value label (valueAxis true) the label sits at the label anchor of xAxis and moves
		// along yAxis; for a category label the roles swap.
		double xValue = valueAxis ? this.xAxis.getScale().getLabelAnchor() : baseValue.getValue();
		double yValue = valueAxis ? baseValue.getValue() : this.yAxis.getScale().getLabelAnchor();
		AxisModel axis = valueAxis ? this.yAxis : this.xAxis;
		long rel = this.toPixelX(xValue, yValue, false);
		int rows = valueAxis ? 22 : this.labelCount;
		// Value labels get at least one category spacing or one line of height, whichever is
		// larger; category labels have no minimum height.
		float minHeight = valueAxis ? Math.max(this.categorySpacingY(), ChartUtil.lineHeight(axis.getStyle(), renderState)) : 0.0F;
		float extent = valueAxis ? this.valueLabelExtent() : this.labelOffset;
		boolean staggered = this.labelLayout.isStaggered() && !valueAxis;
		LabelPosition position = this.labelLayout.layoutLabel(
				baseValue, extent, staggered, minHeight, getPlotWidth(), rows, axis
		);
		long offset;
		if (valueAxis) {
			float relX = Float.intBitsToFloat((int) rel);
			float relY = PackedPoint.yOf(rel);
			// Centers the label vertically on its value, also shifted up by half a category when
			// the yAxis sits between categories. Example: relY 300, label height 20, no half
			// offset gives y = 290.
			float y = -halfHeightOffset() - position.size.height / 2.0F + relY;
			float dx;
			// On the low side the label ends one gap left of the axis, so its own width is
			// subtracted; on the high side it starts one gap to the right.
			if (this.yAxis.isPositionedLow()) {
				float width = position.size.width;
				dx = -(this.yAxis.getLabelGap() + width);
			} else {
				dx = this.yAxis.getLabelGap();
			}

			offset = PackedPoint.of(relX + dx, y);
		} else {
			float relX = Float.intBitsToFloat((int) rel);
			float relY = PackedPoint.yOf(rel);
			float y = this.computeAxisOffset(false) + relY;
			float dy;
			// Labels on the low side start one gap below the axis; on the high side they are
			// lifted by the gap plus their own height.
			if (this.xAxis.isPositionedLow()) {
				dy = this.xAxis.getLabelGap();
			} else {
				float height = position.size.height;
				dy = -(this.xAxis.getLabelGap() + height);
			}

			y += dy;
			float halfWidth = this.halfWidthOffset();
			LineFitter labelSlot = this.labelLayout;
			float width = position.size.width;
			double angle = labelSlot.section.getLabelAngle();
			double tangentAngle = labelSlot.section.getStyle().getProperties().getTextFrame().getRotationRadians();
			double halfLength = labelSlot.section.getLabelBox().getLength() / 2.0F;
			// Horizontal shift caused by the text frame's rotation: half the label box length
			// times the sine of the rotation angle.
			float dx = (float) (halfLength * Math.sin(tangentAngle));
			// Angles in (0, 90) keep the rotation shift and move the label left by its width
			// unless the axis is low; any angle outside (-90, 0), including 0, centers the label
			// on the tick; angles in (-90, 0) on a low axis mirror the shift past the label width.
			// Example: angle 0 and width 60 give dx = -30.
			if (angle > 0.0 && angle < 90.0) {
				dx -= !labelSlot.section.isPositionedLow() ? width : 0.0F;
			} else if (!(angle < 0.0) || !(angle > -90.0)) {
				dx = -width / 2.0F;
			} else if (labelSlot.section.isPositionedLow()) {
				dx = -width - dx;
			}
			offset = PackedPoint.of(halfWidth + dx + relX, y);
		}

		Layer layer;
		if (valueAxis) {
			// Value labels go to layer 22, category labels to layer 23.
			layer = renderState.getLayer(22);
		} else {
			layer = renderState.getLayer(23);
		}

		position.node.translation.set(
				Float.intBitsToFloat((int) offset), PackedPoint.yOf(offset)
		);
		layer.add(position.node);
	}

	@Override
	public final void drawAboveLabels() {
		// Gridlines for the xAxis ticks run vertically, from the yAxis minimum to its maximum,
		// measured at the x crossing value.
		long start = this.toPixelX(this.xAxis.getScale().getCrossesAt(), this.yAxis.getScale().getMin(), false);
		long end = this.toPixelX(this.xAxis.getScale().getCrossesAt(), this.yAxis.getScale().getMax(), false);
		// Minor lines are added before major ones, so major lines come later in the same layer.
		if (this.xAxis.getMinorGridlines() != null) {
			this.drawLabelSegments(start, end, false, false);
		}

		if (this.xAxis.getMajorGridlines() != null) {
			this.drawLabelSegments(start, end, false, true);
		}
	}

	@Override
	public final void drawBelowLabels() {
		// Gridlines for the yAxis ticks run horizontally, from the xAxis minimum to its maximum,
		// at the y crossing value.
		long start = this.toPixelX(this.xAxis.getScale().getMin(), this.yAxis.getScale().getCrossesAt(), false);
		long end = this.toPixelX(this.xAxis.getScale().getMax(), this.yAxis.getScale().getCrossesAt(), false);
		if (this.yAxis.getMinorGridlines() != null) {
			this.drawLabelSegments(start, end, true, false);
		}

		if (this.yAxis.getMajorGridlines() != null) {
			this.drawLabelSegments(start, end, true, true);
		}
	}

	/**
	 * Draws one line across the plot for each visible, unskipped tick. With horizontalAxis true it
	 * walks yAxis ticks and keeps x from start/end with y from the tick; otherwise the reverse.
	 * The matching gridline object must be non-null, which the callers check before calling.
	 */
	public final void drawLabelSegments(final long start, final long end, final boolean horizontalAxis, final boolean tickLines) {
		AxisModel axis = horizontalAxis ? this.yAxis : this.xAxis;
		ChartAxis scale = axis.getScale();
		DataPoint[] marks = tickLines ? scale.getMajorTicks() : scale.getMinorTicks();
		DrawStyle style = (tickLines ? axis.getMajorGridlines() : axis.getMinorGridlines()).lineStyle;

		for (int i = 0; i < marks.length; i++) {
			DataPoint mark = marks[i];
			// Skipping counts by array position with no offset, so with mark skip 2 the ticks at
			// positions 0, 2, 4 are kept.
			if (mark.isVisible() && !isLabelSkipped(
					i, 0, axis.getMarkSkip()
			)) {
				long rel = this.toPixelX(
						horizontalAxis ? this.xAxis.getScale().getCrossesAt() : mark.getValue(),
						horizontalAxis ? mark.getValue() : this.yAxis.getScale().getCrossesAt(),
						false);
				float x;
				float y;
				if (horizontalAxis) {
					x = Float.intBitsToFloat((int) start);
					y = PackedPoint.yOf(rel);
				} else {
					x = Float.intBitsToFloat((int) rel);
					y = PackedPoint.yOf(start);
				}
				this.drawGridSegment(
						PackedPoint.of(x, y),
						horizontalAxis
								? PackedPoint.of(Float.intBitsToFloat((int) end), PackedPoint.yOf(rel))
								: PackedPoint.of(Float.intBitsToFloat((int) rel), PackedPoint.yOf(end)),
						style,
						tickLines,
						axis.hasLine()
				);
			}
		}
	}

	/**
	 * A step of 0 never skips. Otherwise only positions whose distance from idx is a positive
	 * multiple of step, or zero, are kept; because Java's % keeps the sign of the dividend,
	 * positions before idx always give a remainder ≤ 0 and are kept. Example: step 3, idx 0 keeps
	 * 0, 3, 6; i 0, idx 1, step 2 gives -1, which is kept.
	 */
	public static boolean isLabelSkipped(final int i, final int idx, final int step) {
		return step != 0 && (i - idx) % step > 0;
	}

	@Override
	public GroupNode buildAltLabels() {
		long start = this.toPixelX(this.xAxis.getScale().getMin(), this.yAxis.getScale().getCrossesAt(), false);
		long end = this.toPixelX(this.xAxis.getScale().getMax(), this.yAxis.getScale().getCrossesAt(), false);
		GroupNode axisNode = new GroupNode();
		renderState.getLayer(11).add(axisNode);
		AxisModel axis = this.xAxis;
		DrawStyle axisPaint = seriesModel.hidesAxes() ? new DrawStyle() : axis.getLineStyle();
		this.drawAxisLine(start, end, this.xAxis.getLineWidth(), axisNode, axisPaint);
		// Tick marks and labels are left out only when a data table exists, the plane is
		// transposed and the axis is not a date axis.
		if (this.labelSpec == null || !this.transposed || this.xAxis.isDateAxis()
		) {
			// Tick mark type 3 draws no marks for that tick class.
			if (this.xAxis.getMajorTickMark() != 3) {
				this.drawEdgeLabels(true, axisNode, false);
			}

			if (this.xAxis.getMinorTickMark() != 3) {
				this.drawEdgeLabels(false, axisNode, false);
			}

			if (!this.xAxis.hasNoLabels()) {
				this.placeTickLabels(false);
				this.hideHoverLabel();
			}
		}

		return axisNode;
	}

	/**
	 * Draws tick marks for one axis. lowEnd selects major ticks and the major mark type, otherwise
	 * minor ones. Date axes skip by labelStep and count positions among eligible ticks; other axes
	 * skip by mark skip using each tick's own index.
	 */
	public final void drawEdgeLabels(
			final boolean lowEnd, final GroupNode buf, final boolean horizontalAxis) {
		AxisModel axis = horizontalAxis ? this.yAxis : this.xAxis;
		int markType = lowEnd ? axis.getMajorTickMark() : axis.getMinorTickMark();
		ChartAxis scale = axis.getScale();
		DataPoint[] marks = lowEnd ? scale.getMajorTicks() : scale.getMinorTicks();
		boolean twoTicks = axis.getScale().getMajorTicks().length == 2;
		int step = axis.isDateAxis() ? this.labelStep() : axis.getMarkSkip();
		int i = 0;
		int count = marks.length;

		for (int k = 0; k < count; k++) {
			DataPoint mark = marks[k];
			int index = axis.isDateAxis() ? i : mark.index;
			// An axis with exactly two major ticks draws marks even for invisible ticks.
			if (mark.isVisible() || twoTicks) {
				if (!isLabelSkipped(index, 0, step)) {
					double xValue = horizontalAxis ? this.xAxis.getScale().getCrossesAt() : mark.getValue();
					double yValue = horizontalAxis ? mark.getValue() : this.yAxis.getScale().getCrossesAt();
					AxisModel labelAxis = horizontalAxis ? this.yAxis : this.xAxis;
					long tickPos = this.toPixelX(xValue, yValue, false);
					float startY = PackedPoint.yOf(tickPos);
					float endY = PackedPoint.yOf(tickPos);
					float startX = Float.intBitsToFloat((int) tickPos);
					float endX = Float.intBitsToFloat((int) tickPos);
					// Type 2 flips the outward end, type 1 flips the inward end, and only type 0
					// also extends the other end by one tick length, so a type 0 mark straddles
					// the axis.
					float outward = labelAxis.getTickLength();
					if (markType == 2) {
						outward = -outward;
					}

					float inward = labelAxis.getTickLength();
					if (markType == 1) {
						inward = -inward;
					}

					float cross = markType == 0 ? -labelAxis.getTickLength() : 0.0F;
					int position = labelAxis.getLabelPosition();
					// Label positions 1 and 2 offset the mark horizontally, while 3 and any other
					// value offset it vertically.
					switch (position) {
					case 1:
						startX += outward;
						endX += cross;
						break;
					case 2:
						startX += inward;
						endX += cross;
						break;
					case 3:
						startY += outward;
						endY += cross;
						break;
					default:
						startY += inward;
						endY += cross;
					}

					drawAxisLine(
							PackedPoint.of(startX, startY),
							PackedPoint.of(endX, endY),
							labelAxis.getLineWidth(),
							buf,
							labelAxis.getLineStyle()
					);
				}

				// Counts every eligible tick, drawn or skipped, so on date axes the skip pattern
				// follows eligible ticks rather than array positions.
				i++;
			}
		}
	}

	/**
	 * Half a category width when the xAxis puts points between categories, which centers points in
	 * their category slots.
	 */
	public final float halfWidthOffset() {
		return this.xAxis.isBetweenCategories() ? this.categorySpacingX() / 2.0F : 0.0F;
	}

	public final float halfHeightOffset() {
		return this.yAxis.isBetweenCategories() ? this.categorySpacingY() / 2.0F : 0.0F;
	}

	@Override
	public final long toPixelPoint(final double first, final double second, final boolean isText) {
		// A transposed plane swaps the two coordinates. A NaN coordinate falls back to the
		// crossing value of its axis, and the result is shifted by the half-category offsets (x
		// right, y up).
		double x = transposed ? first : second;
		double y = transposed ? second : first;
		long rel = this.toPixelX(Double.isNaN(x) ? xAxis.getScale().getCrossesAt() : x,
				Double.isNaN(y) ? yAxis.getScale().getCrossesAt() : y, isText);
		float relX = Float.intBitsToFloat((int) rel);
		float relY = PackedPoint.yOf(rel);
		return PackedPoint.of(this.halfWidthOffset() + relX, relY - this.halfHeightOffset());
	}

	@Override
	public final long firstLabelPixel() {
		// Pixel where the two axes cross.
		return this.toPixelX(this.xAxis.getScale().getCrossesAt(), this.yAxis.getScale().getCrossesAt(), false);
	}

	public final long toPixelXDefault(final double x, final double y) {
		return this.toPixelX(x, y, false);
	}

	@Override
	public GroupNode buildMainLabels() {
		long start = this.toPixelX(this.xAxis.getScale().getCrossesAt(), this.yAxis.getScale().getMin(), false);
		long end = this.toPixelX(this.xAxis.getScale().getCrossesAt(), this.yAxis.getScale().getMax(), false);
		GroupNode axisNode = new GroupNode();
		renderState.getLayer(9).add(axisNode);
		AxisModel axis = this.yAxis;
		DrawStyle axisPaint = seriesModel.hidesAxes() ? new DrawStyle() : axis.getLineStyle();
		this.drawAxisLine(start, end, this.yAxis.getLineWidth(), axisNode, axisPaint);
		if (this.yAxis.getMajorTickMark() != 3) {
			this.drawEdgeLabels(true, axisNode, true);
		}

		if (this.yAxis.getMinorTickMark() != 3) {
			this.drawEdgeLabels(false, axisNode, true);
		}

		this.placeTickLabels(true);
		return axisNode;
	}

	public final void placeTickLabels(final boolean horizontalAxis) {
		AxisModel axisLabelModel = horizontalAxis ? this.yAxis : this.xAxis;
		DataPoint[] action = axisLabelModel.getScale().getMajorTicks();
		// When the first major tick is at level 0 the skip pattern starts at position 1 instead of
		// 0. An empty tick array throws here.
		int nextSlot = action[0].level == 0 ? 1 : 0;
		int labelStep;
		if (horizontalAxis) {
			// The room per value label is the full label box height only when x labels are
			// unrotated and their measured size fits in that box; otherwise the plain text height
			// is used.
			float availableWidth = MathUtil.isZero(this.xAxis.getLabelAngle())
					&& MathUtil.isAtMost(PackedUtil.xOf(this.cachedEndPos), this.xAxis.getLabelBox().getHeight())
					? this.xAxis.getLabelBox().getHeight()
					: this.xAxis.getLabelBox().getTextHeight();
			// With a data table, value labels are spaced as if ticks were twice as far apart, so
			// fewer of them are skipped.
			float spacing = this.chartModel.chart.dataTable != null
					? this.majorSpacingY() * 2.0F
					: this.majorSpacingY();
			labelStep = ChartUtil.stepsFor(spacing, availableWidth);
		} else {
			labelStep = this.labelStep();
		}

		int rotatedSlot = 0;

		for (int i = 0; i < axisLabelModel.getScale().getMajorTicks().length; i++) {
			DataPoint rowStart = axisLabelModel.getScale().getMajorTicks()[i];
			// On date category axes the skip position counts only ticks that have label text;
			// otherwise the array index is used.
			int rowStart2 = axisLabelModel.isDateAxis() && !horizontalAxis
					? rotatedSlot
					: i;
			if (Strings.hasText(rowStart.getLabel())) {
				if (!isLabelSkipped(rowStart2, nextSlot, labelStep)
						|| horizontalAxis && this.chartModel.chart.forceAllValueLabels()) {
					this.drawTickLabel(rowStart, horizontalAxis);
				}

				rotatedSlot++;
			}
		}

	}

	public final void hideHoverLabel() {
		if (!this.hasLabelCache) {
			this.xAxis.getStyle().getProperties().setProperty(8, null);
		}
	}

	@Override
	public final int getDimensionCount() {
		return 1;
	}

	/**
	 * Plot height divided by the gaps between major ticks; with a single tick the divisor is 0 and
	 * float division gives infinity (or NaN at zero height).
	 */
	public final float categorySpacingY() {
		return this.getPlotHeight() / (this.yAxis.getScale().getMajorTicks().length - 1);
	}

	/**
	 * Uses the scale's tick count rather than the major tick array length used by
	 * categorySpacingY.
	 */
	public final float majorSpacingY() {
		return this.getPlotHeight() / (this.yAxis.getScale().getTickCount() - 1);
	}

	public final float categorySpacingX() {
		return this.getPlotWidth() / (this.xAxis.getScale().getMajorTicks().length - 1);
	}

	/**
	 * Chooses the category label offset (and rotation when needed), then grows the
	 * side margins until the outermost labels fit.
	 */
	public final void adjustAxisRange() {
		// Clears an auto rotation from an earlier pass first, so labelStep and the fitting below
		// start unrotated unless the rotation was explicit.
		this.hideHoverLabel();
		int ticks;
		// Counts label slots. Example: labels between ticks with 10 categories give 9; a label
		// step of 2 turns that into round(10 / 2) = 5; step 1 with points on categories gives 10.
		if (this.labelLayout.isOnTicks()) {
			ticks = this.xAxis.getScale().getTickCount();
		} else {
			ticks = this.xAxis.getScale().getCategoryCount() - 1;
		}
		if (this.labelStep() > 1) {
			ticks++;
			ticks = (int) Rounding.toWhole((double) ticks / this.labelStep());
		} else if (!this.xAxis.isBetweenCategories()) {
			ticks++;
		}
		float spacing = (!this.fixedLayout && this.xAxis.snapsToTicks()
				? this.getPlotWidth()
				: this.plotArea.width) / ticks;
		LineFitter layout = this.labelLayout;
		float width = this.getPlotWidth();
		float height = this.getPlotHeight();
		float step = this.labelStep();
		// Resetting the offset to the full plot width makes edge the unconstrained label size,
		// which the fitting steps compare against spacing.
		layout.offset = width;
		long edge = layout.measure(width, false, layout.section, width);

		float newOffset;
		// When the plot is no taller than two line heights the offset stays at the full width and
		// no fitting or rotation is attempted.
		if (!MathUtil.isAtMost(height, ChartUtil.lineHeight(layout.section.getStyle(), layout.context) * 2.0F)) {
			// Rotated layouts choose the offset directly: unrotated text gets spacing plus the
			// line height (wrapping) or a constant, steep angles get 9 points plus an extent, and
			// other angles use the fitter's default.
			if (layout.isRotated()) {
				if (MathUtil.isZero(layout.section.getLabelAngle())) {
					newOffset = spacing + (layout.textStyle.hasWrap() ? layout.context.metrics.height : 182880.0F);
				} else if (ChartUtil.isSteep(layout.section.getLabelAngle())) {
					float extent = layout.justified
							? PackedUtil.xOf(layout.context.maxLabelSize) - layout.bounds.getLeft()
							: height / 2.0F;
					newOffset = ByteSink.fromPoints(9) + extent;
				} else {
					newOffset = layout.defaultOffset();
				}
			} else {
				// Unrotated labels are tried in order: they fit at full size; they fit when
				// narrowed to the smaller of their size and the compact width; their total over
				// all lines is below the plot width; they fit at the compact width. Any success
				// leaves singleLabel true.
				float overflow = layout.overflowFor(spacing);
				int edgeBits = (int) edge;
				boolean singleLabel;
				check:
				{
					if (!MathUtil.isAtMost(Float.intBitsToFloat(edgeBits) + overflow, spacing)) {
						float compact = spacing + 91440.0F + 91440.0F;
						float narrowest = Math.min(Float.intBitsToFloat(edgeBits), compact);
						if (MathUtil.isAtMost(Float.intBitsToFloat((int) layout.measure(narrowest, false, layout.section, width)) + overflow, spacing)) {
							layout.offset = narrowest;
						} else {
							float lineCount = layout.getLineCount();
							if (!((Float.intBitsToFloat(edgeBits) + overflow) * lineCount < width)) {
								layout.offset = compact;
								long probe = layout.measure(compact, false, layout.section, width);
								DataPoint[] marks = layout.section.getScale().getMajorTicks();
								int length = marks.length;
								String previous = "";
								int index = 0;
								// Walks the formatted labels, skipping empty ones. allShared stays
								// true only if every non-empty label shares a prefix with the
								// previous non-empty one; the first label has no predecessor and
								// always passes.
								while (true) {
									boolean allShared;
									if (index < length) {
										String label = ChartUtil.formatLabel(marks[index], layout.labelFormat);
										if (TextUtil.isNullOrEmpty(label)) {
											index++;
											continue;
										}
										if (!Strings.hasText(previous) || LineFitter.sharesPrefix(label, previous, false)) {
											previous = label;
											index++;
											continue;
										}
										allShared = false;
									} else {
										allShared = true;
									}
									// Labels that do not all share a prefix and do not wrap get an
									// extra constant of tolerance on top of spacing.
									float limit = !allShared && !layout.section.wrapsLabels() ? 45720.0F + spacing : spacing;
									if (MathUtil.isAtMost(Float.intBitsToFloat((int) probe) + overflow, limit)) {
										break;
									}
									// Last attempt: an offset of two text heights beyond spacing;
									// singleLabel records whether that fits, and leaving the
									// labelled block skips the default assignment below.
									singleLabel = MathUtil.isAtMost(Float.intBitsToFloat((int) layout.measure(
											layout.offset = layout.context.metrics.height * 2.0F + spacing, false, layout.section,
											width)) + overflow, spacing);
									break check;
								}
							}
						}
					}
					// Reached by every path except the final two-line attempt, meaning the labels
					// already fit.
					singleLabel = true;
				}
				// Labels that still do not fit are rotated, but only when their full-width size
				// plus overflow reaches the spacing.
				if (!singleLabel) {
					layout.offset = width;
					float edgeWidth = Float.intBitsToFloat(edgeBits);
					if (MathUtil.isAtLeast(layout.overflowFor(spacing) + edgeWidth, spacing)) {
						long rotatedSize = layout.measure(layout.offset = layout.defaultOffset(), false, layout.section, width);
						float textHeight = ChartUtil.textHeight(layout.section.getStyle(), layout.context);
						boolean diagonal;
						// Vertical (-90°) is used when categories are narrower than 0.87 text
						// heights on a non-date axis. Diagonal (-45°) is used when the rotated
						// size is under 0.55 of spacing (0.59 when wrapping) or, when wrapping,
						// taller than a text height; otherwise it is used only for justified
						// labels with enough room per label, at least √2 character widths.
						if (layout.section.isDateCategory() || !(spacing < 0.87F * textHeight)) {
							if (!(PackedUtil.xOf(rotatedSize) < (layout.section.wrapsLabels() ? 0.59F : 0.55F) * spacing)
									&& (!layout.section.wrapsLabels() || !(PackedUtil.xOf(rotatedSize) > textHeight))) {
								boolean tight;
								if (layout.justified && !layout.section.getScale().getMajorTicks()[0].isPartial()) {
									int lines = layout.getLineCount();
									tight = MathUtil.isAtMost(1.4142F, layout.bounds.width / (lines / step)
											/ ChartUtil.charSize(layout.section.getStyle(), layout.context).getWidth());
								} else {
									tight = false;
								}
								diagonal = tight;
							} else {
								diagonal = true;
							}
						} else {
							diagonal = false;
						}
						double angle = diagonal ? -45.0 : -90.0;
						// The chosen angle is stored, multiplied by 60000, as property 8;
						// labelStep reads this property back to choose its skipping rule.
						layout.section.getStyle().getProperties().setProperty(8, new TimeZoneOffset(angle * 60000.0));
						if (!layout.justified && layout.textStyle.hasWrap()) {
							// Unjustified wrapping labels are capped at half the bounds height
							// plus a constant.
							layout.offset = Math.min(layout.offset, layout.bounds.height / 2.0F + 182880.0F);
						}
					}
				}
				newOffset = layout.offset;
			}
		} else {
			newOffset = layout.offset;
		}

		this.labelOffset = newOffset;
		// Each margin change alters the plot width and thus the label measurements, so required
		// margins are recomputed until both current margins cover them; margins only grow in this
		// loop. Skipped for fixed layouts with visible axes and whenever a data table exists.
		if ((!this.fixedLayout || seriesModel.hidesAxes()) && this.chartModel.chart.dataTable == null) {
			for (; ; ) {
				float left = this.computeLabelMargin(true);
				float right = this.computeLabelMargin(false);
				if (MathUtil.isAtLeast(leftMargin, left)
						&& MathUtil.isAtLeast(rightMargin, right)) {
					return;
				}

				leftMargin = Math.max(leftMargin, left);
				rightMargin = Math.max(rightMargin, right);
			}
		}
	}

	/**
	 * Distance from the low end of the value axis to its crossing point, or from the crossing to
	 * the maximum when reversed. Example: min 0, crossing 30, not reversed gives 30.
	 */
	public final double valueRangeSpan() {
		boolean reversedRange = this.yAxis.isReversed();
		double upper = reversedRange
				? this.yAxis.getScale().getMax()
				: this.yAxis.getScale().getCrossesAt();
		double transposedStart = reversedRange
				? this.yAxis.getScale().getCrossesAt()
				: this.yAxis.getScale().getMin();

		return Math.abs(upper - transposedStart);
	}

	/**
	 * Number of categories between two drawn category labels.
	 */
	public final int labelStep() {
		// A manual skip is returned as it is, and an axis without tick labels always gets step 1.
		if (!this.xAxis.isAutoLabelSkip()) {
			return this.xAxis.getLabelSkip();
		}
		boolean hasLabels = this.xAxis.hasTickLabels();
		int step = 1;
		if (!hasLabels) {
			return 1;
		}
		boolean between = this.xAxis.isBetweenCategories();
		float widest = 0.0F;
		// Labels on ticks add one label size to the width shared per tick; tickSpacing instead
		// divides the plot width by the gaps between ticks.
		float extra = between ? 0.0F : Float.intBitsToFloat((int) this.cachedEndPixel());
		float perCategory = ((this.fixedLayout ? this.plotArea.width : this.getPlotWidth()) + extra) / this.xAxis.getScale().getTickCount();
		LineFitter layout = this.labelLayout;
		float tickSpacing = this.getPlotWidth() / (this.xAxis.getScale().getTickCount() - 1);
		long labelSize = this.cachedEndPixel();
		TimeZoneOffset rotation = (TimeZoneOffset) layout.section.getStyle().getProperties().getProperty(8);
		// Without a stored rotation, wrapping labels need the smaller of text height and label
		// size plus a constant per category; other labels are stepped by character width over the
		// tick spacing.
		if (rotation == null) {
			if (layout.section.wrapsLabels()) {
				float labelWidth = Float.intBitsToFloat((int) labelSize);
				step = ChartUtil.stepsFor(perCategory, Math.min(ChartUtil.textHeight(layout.section.getStyle(), layout.context), labelWidth) + 2116.6667F);
			} else {
				step = ChartUtil.stepsForWidth(tickSpacing, layout.section.getStyle(), layout.context);
			}
		} else if (MathUtil.isZero(rotation.getDegrees())) {
			int sizeBits = (int) labelSize;
			float padding = Float.intBitsToFloat(sizeBits) * 0.095F;
			float needed;
			if (layout.section.isDateAxis() && layout.section.getScale().getMin() > 2.0) {
				needed = padding * 2.0F + Float.intBitsToFloat(sizeBits);
			} else if (Float.intBitsToFloat(sizeBits) > perCategory) {
				float labelWidth = Float.intBitsToFloat(sizeBits);
				DataPoint[] marks = layout.section.getScale().getMajorTicks();
				String previous = "";
				for (DataPoint mark : marks) {
					if (!TextUtil.isNullOrEmpty(mark.getLabel())) {
						if (!LineFitter.sharesPrefix(mark.getLabel(), previous, true)) {
							int format = layout.labelFormat;
							AxisStyle style = layout.section.getStyle();
							RenderState2 context = layout.context;
							widest = Math.max(widest, ChartUtil.textWidth(ChartUtil.formatLabel(mark, format), style, context));
						}
						previous = mark.getLabel();
					}
				}
				needed = Math.min(labelWidth, widest - 182880.0F);
			} else {
				needed = Float.intBitsToFloat(sizeBits);
			}
			step = ChartUtil.stepsFor(perCategory, needed);
		} else {
			float lineHeight = ChartUtil.lineHeight(layout.section.getStyle(), layout.context);
			// Converts degrees to radians (π / 180).
			double radians = layout.section.getLabelAngle() * 0.017453292519943295;
			float sin = (float) Math.abs(Math.sin(radians));
			float cos = (float) Math.abs(Math.cos(radians));
			// Positive angles need at least the label size projected by cos; negative angles
			// stretch one line height by 1 / sin. Example: -45° and a line height of 10 gives
			// about 14.14.
			if (layout.section.getLabelAngle() > 0.0) {
				lineHeight = Math.max(Float.intBitsToFloat((int) labelSize) * cos, lineHeight);
			} else if (!MathUtil.isZeroFloat(sin)) {
				lineHeight /= sin;
			}
			double excess = (lineHeight - tickSpacing) / tickSpacing;
			// An overlap of under 10 % of the tick spacing keeps step 1. Example: spacing 13 and
			// needed height 14.14 give an excess of about 0.088, so no labels are skipped.
			if (!(excess > 0.0) || !(excess < 0.1)) {
				step = ChartUtil.stepsFor(tickSpacing, lineHeight);
			}
		}
		return step;
	}

	public static float scaleByAngle(final float value, final double angle) {
		// Scales a value by angle class: 0° divides by 1.7, ±90° multiplies by 1.4, other positive
		// angles by 1.2, negative by 1 / 1.5; 0 remains only for an angle that is neither above
		// nor below zero after the zero test.
		if (MathUtil.isZero(angle)) {
			return value / 1.7F;
		} else if (MathUtil.approxEquals(Math.abs(angle), 90.0)) {
			return value * 1.4F;
		} else if (angle > 0.0) {
			return value * 1.2F;
		} else {
			return angle < 0.0 ? value / 1.5F : 0.0F;
		}
	}

	@Override
	public final float barWidth(final int count, final int leadAfterDeduction, final int skip) {
		// Category spacing divided by lead/100 + count − skip/100 × (count − 1). Example: spacing
		// 100, count 2, lead 150, skip 50 gives 100 / (1.5 + 2 − 0.5) ≈ 33.3.
		return (this.transposed ? this.categorySpacingX() : this.categorySpacingY())
				/ (leadAfterDeduction / 100.0F + count - skip / 100.0F * (count - 1));
	}

	/**
	 * Margin needed on one side so that the outermost category label is not clipped.
	 */
	public final float computeLabelMargin(final boolean horizontalAxis) {
		LineFitter layout = this.labelLayout;
		float offset = this.labelOffset;
		float spacing = this.categorySpacingX();
		float width = this.getPlotWidth();
		boolean reversed = layout.section.isReversed();
		if (horizontalAxis) {
			reversed = !reversed;
		}
		long size = layout.measureAll(reversed, offset);
		double angle = layout.section.getStyle().getProperties().getTextFrame().getRotationDegrees();
		float margin;
		if (!layout.section.isDeleted() && !layout.section.hasNoLabels() && !MathUtil.approxEquals(Math.abs(angle), 90.0)) {
			boolean flat = MathUtil.isZero(angle);
			float half = 0.0F;
			if (flat) {
				long measured = layout.measure(offset, layout.isOnTicks(), layout.section, width);
				float min = Math.min(Float.intBitsToFloat((int) size), Float.intBitsToFloat((int) measured));
				float padding = layout.context.metrics.height * 1.25F;
				if (layout.section.isBetweenCategories()) {
					// Only the part wider than the category spills over, half on each side.
					// Example: label 120, spacing 80 gives 20.
					float overhang = Math.max(0.0F, (min - spacing) / 2.0F);
					if (!MathUtil.isZeroFloat(overhang)) {
						DataPoint first = layout.section.getScale().getMajorTicks()[0];
						// For a daily date axis with coarser major units, a partial first period
						// that does not start on day 1 gets no overhang margin.
						if (!(layout.section.isDateCategory() && layout.section.getScale().baseUnit == 1
								&& layout.section.getScale().majorTimeUnit != 1 && first.isPartial()
								&& SerialDate.fromSerial(layout.section.getScale().getMajorTicks()[0].getValue()).getDay() != 1)) {
							half = overhang;
						}
					} else {
						half = overhang;
					}
				} else {
					half = min / 2.0F;
				}
				margin = padding + half;
			} else {
				float edge = Float.intBitsToFloat((int) size) - (layout.section.isBetweenCategories() ? spacing / 2.0F : 0.0F);
				margin = (angle > 0.0 && angle < 90.0
						? layout.section.isPositionedLow() != horizontalAxis
						: layout.section.isPositionedLow() == horizontalAxis) ? edge : half;
			}
		} else {
			margin = layout.context.metrics.height;
		}
		return margin;
	}

	/**
	 * Packed pixel position of a data point; with {@code snap} the x value is moved to the nearest major tick.
	 */
	public final long toPixelX(double x, final double y, final boolean snap) {
		// Snapping applies only when asked and the axis snaps to ticks, and only for values inside
		// the scale range. The binary search keeps tickArray[low] ≤ x < tickArray[high] and ends
		// with low as the last tick at or below x; the nearer of low and high is taken, and a tie
		// goes to high.
		if (snap && xAxis.snapsToTicks()) {
			ChartAxis scale = xAxis.getScale();
			x = scale.normalize(x);
			if (!(x < scale.getMin()) && !(x > scale.getMax())) {
				int low = -1;
				int high = scale.tickArray.length;
				while (high - low > 1) {
					int mid = (int) Rounding.toWhole((low + high) / 2.0);
					if (MathUtil.lessOrEqual(scale.tickArray[mid].getValue(), x)) {
						low = mid;
						continue;
					}
					high = mid;
				}
				DataPoint[] ticks = scale.tickArray;
				if (high >= ticks.length) {
					high = ticks.length - 1;
				}
				if (low < 0) {
					low = 0;
				}
				x = (Math.abs(ticks[high].getValue() - x) > Math.abs(scale.tickArray[low].getValue() - x)
						? scale.tickArray[low] : scale.getMajorTicks()[high]).getValue();
			}
		}
		float px;
		if (xAxis.isDateAxis()) {
			// Date axes with base unit other than 0 or 1 place values by whole periods (years for
			// unit 3, otherwise months) plus the fraction inside the period. Example: monthly
			// ticks, min 15 Jan, x 15 Mar: 2 periods plus 14/30 minus 14/30 gives exactly two
			// period widths.
			if (xAxis.getScale().baseUnit != 1 && xAxis.getScale().baseUnit != 0) {
				float periodWidth = getPlotWidth() / (xAxis.getScale().getMajorTicks().length - 1);
				SerialDate start = SerialDate.fromSerial(xAxis.getScale().getMin()).startOfDay();
				SerialDate date = SerialDate.fromSerial(x).startOfDay();
				int periods;
				if (xAxis.getScale().baseUnit == 3) {
					periods = date.getYear() - start.getYear();
				} else {
					int yearMonths = (date.getYear() - start.getYear()) * 12;
					periods = date.getMonth() - start.getMonth() + yearMonths;
				}
				float periodCount = periods;
				float startFraction = fractionOfPeriod(xAxis.getScale().getMin());
				px = (fractionOfPeriod(x) + periodCount - startFraction) * periodWidth;
			} else {
				px = valueToX(x - xAxis.getScale().getMin());
			}
		} else {
			px = valueToX(x - xAxis.getScale().getMin());
		}
		// A reversed x mirrors within the plot width. Screen y grows downward, so y is inverted
		// unless the value axis is reversed; the left and top margins then move the point into the
		// plot.
		float left = (xAxis.isReversed() ? getPlotWidth() - px : px) + leftMargin;
		float py = AxisPlane.scaleToPixels(y - this.yAxis.getScale().getMin(), getPlotHeight() / this.yAxis.getScale().getSpan(), this.yAxis);
		return PackedPoint.of(left, (!this.yAxis.isReversed() ? getPlotHeight() - py : py) + topMargin);
	}

	public final float valueToX(final double value) {
		return AxisPlane.scaleToPixels(value, getPlotWidth() / xAxis.getScale().getSpan(), xAxis);
	}

	/**
	 * Position of a date within its year or month, from 0 to 1.
	 */
	public final float fractionOfPeriod(final double value) {
		// Length runs from the first to the last day of the period, so the last day maps to 1; a
		// zero length returns 0. Example: 16 Jan gives 15 / 30 = 0.5.
		SerialDate date = SerialDate.fromSerial(value).startOfDay();
		SerialDate periodStart;
		SerialDate nextPeriod;
		if (xAxis.getScale().baseUnit == 3) {
			periodStart = new SerialDate(date.getYear(), 1, 1);
			nextPeriod = periodStart.addYears(1);
		} else {
			periodStart = new SerialDate(date.getYear(), date.getMonth(), 1);
			nextPeriod = periodStart.addMonths(1);
		}
		SerialDate periodEnd = nextPeriod.addDays(-1.0);
		float startSerial = periodStart.toSerial();
		float length = periodEnd.toSerial() - startSerial;
		return (float) (MathUtil.isZeroFloat(length) ? 0.0 : (value - startSerial) / length);
	}

	/**
	 * hasLine is accepted but not passed on; only the inherited drawGridLine is called.
	 */
	public void drawGridSegment(final long start, final long end, final DrawStyle style, final boolean major, final boolean hasLine) {
		drawGridLine(start, end, style, major);
	}

	public final GroupNode buildLabelPath() {
		// The category label size, gap and tick length give the offset used to place a floating
		// table below a non-transposed axis.
		float labelHeight = PackedUtil.xOf(cachedEndPixel());
		float gapEdge = xAxis.getLabelGap() + labelHeight;
		float tickEdge = xAxis.getTickLength() + gapEdge;
		ListLayout table = this.labelSpec;
		float left = this.leftMargin;
		float right = this.rightMargin;
		float bottom = this.bottomMargin;
		boolean isTransposed = this.transposed;
		float labelWidth = table.floating ? table.computeLabelWidth(left, right) : table.labelWidth;
		GroupNode group = new GroupNode();
		GroupNode lines = new GroupNode();
		float y = 0.0F;
		// Header rows stack downward, each followed by a gap of half the padding.
		for (ListRow row : table.headerRows) {
			GroupNode rowNode = row.render(labelWidth, table.width);
			(rowNode.translation = new Translation()).set(0.0F, y);
			group.add(rowNode);
			float height = row.height;
			y += table.padding / 4.0F * 2.0F + height;
		}
		table.renderLines(labelWidth, table.headerHeight, 0, lines);
		group.add(lines);
		float headerHeight = table.headerHeight;
		float rowY = FloatOps.divMulAdd(table.padding, 4.0F, 2.0F, headerHeight);
		// Body rows start below the header; each row draws its key and lines before being
		// positioned.
		for (ListRow row : table.rows) {
			GroupNode rowNode = row.render(labelWidth, table.width);
			float width = table.width;
			float height = row.height;
			float keyHeight = FloatOps.divMulAdd(table.padding, 4.0F, 2.0F, height);
			table.renderKey(new FloatRect(0.0F, 0.0F, width, keyHeight), row.index, 0, 1, rowNode);
			table.renderLines(labelWidth, row.height, row.index, rowNode);
			(rowNode.translation = new Translation()).set(0.0F, rowY);
			group.add(rowNode);
			float rowHeight = row.height;
			rowY += table.padding / 4.0F * 2.0F + rowHeight;
		}
		float frameTop = table.frame.top;
		float lineWidth = ByteSink.fromMillimeters(1.0);
		boolean floating = table.floating;
		float indent = 76200.0F;
		// Floating tables sit just below the axis ticks; docked tables are offset by their own
		// height plus constants that depend on transposition and date axes.
		if (floating) {
			if (!isTransposed) {
				bottom = -(tickEdge + lineWidth);
			}
		} else {
			bottom = table.height + (isTransposed && !table.axis.isDateAxis() ? 0.0F : 76200.0F - lineWidth) + (isTransposed ? 0.0F : lineWidth);
		}
		float top = frameTop - bottom;
		// Transposed or floating tables start one table width left of the left margin; otherwise
		// at a fixed indent.
		float x = isTransposed || table.floating ? left - table.width : indent;
		(group.translation = new Translation()).set(x, top);
		return group;
	}

	public final void layoutSeries() {
		// Order matters: value labels set the side margins, adjustAxisRange (inside
		// computeEndPosition) then fits category labels to the resulting width, and titles are
		// added last.
		computeStartPosition();
		computeEndPosition();
		applyTitleMargins();
		// An axis that crosses inside the plot needs margin only for the part of the value range
		// it covers.
		if (this.xAxis.hasCrossOffset()) {
			if (this.xAxis.isPositionedLow()) {
				bottomMargin = adjustForRange(bottomMargin, this.plotArea.height, valueRangeSpan(), this.yAxis.getScale().getSpan(), getMinVerticalMargin());
			} else {
				this.topMargin = adjustForRange(this.topMargin, this.plotArea.height, this.yAxis.getScale().getSpan() - valueRangeSpan(), this.yAxis.getScale().getSpan(), getMinVerticalMargin());
			}
		}
		boolean crosses = this.yAxis.hasCrossOffset();
		int levelCount = 1;
		if (crosses) {
			if (this.yAxis.isPositionedLow()) {
				float left = this.leftMargin;
				float width = this.plotArea.width;
				double far;
				double near;
				if (this.xAxis.isReversed()) {
					far = this.xAxis.getScale().getMax();
					near = this.xAxis.getScale().getCrossesAt();
				} else {
					far = this.xAxis.getScale().getCrossesAt();
					near = this.xAxis.getScale().getMin();
				}
				// The minimum used here is the margin the outermost category label needs rather
				// than the plain minimum margin.
				this.leftMargin = adjustForRange(left, width, Math.abs(far - near), this.xAxis.getScale().getSpan(), computeLabelMargin(true));
			} else {
				float right = this.rightMargin;
				float width = this.plotArea.width;
				double far;
				double near;
				if (this.xAxis.isReversed()) {
					far = this.xAxis.getScale().getCrossesAt();
					near = this.xAxis.getScale().getMin();
				} else {
					far = this.xAxis.getScale().getMax();
					near = this.xAxis.getScale().getCrossesAt();
				}
				this.rightMargin = adjustForRange(right, width, Math.abs(far - near), this.xAxis.getScale().getSpan(), computeLabelMargin(false));
			}
		}
		if (this.chartModel.chart.dataTable != null) {
			boolean single;
			if (!this.xAxis.isDateAxis() && this.transposed) {
				single = false;
			} else {
				single = true;
			}
			AxisModel axis = this.transposed ? this.xAxis : this.yAxis;
			// Data table: the table is built over xAxis when transposed, otherwise yAxis, and the
			// left margin is widened to fit it plus one or two constants.
			ListLayout table = new ListLayout(this.chartModel.chart, axis, renderState, this.plotArea, this.fixedLayout);
			this.labelSpec = table;
			float tableWidth = table.width - table.keyMetrics.inset;
			float indent = 76200.0F;
			float required = (single ? 1.0F : 2.0F) * 76200.0F + tableWidth;
			float left = Math.max(this.leftMargin, required);
			this.leftMargin = left;
			ListLayout spec = this.labelSpec;
			boolean isTransposed = this.transposed;
			float right = this.rightMargin;
			boolean keyBelow = spec.keyMetrics.placement == 2;
			boolean showsKey = spec.axis.isDateAxis() || !isTransposed;
			// Docked tables reserve room for the key, when one is shown and its placement is not
			// 2; floating tables reserve none.
			if (!spec.floating) {
				if (!isTransposed && !keyBelow) {
					left = 76200.0F;
				}
				float gap = ByteSink.fromPoints(10) + (isTransposed ? 0.0F : indent);
				if (showsKey && spec.keyMetrics.placement != 2) {
					right = spec.frame.getHeight() - Float.intBitsToFloat((int) spec.keyMetrics.size) + spec.keyMetrics.gap + gap;
				}
			} else {
				left = 0.0F;
				right = 0.0F;
			}
			float labelWidth = spec.computeLabelWidth(left, right);
			spec.labelWidth = labelWidth;
			DataPoint[] ticks = spec.getTicks();
			for (DataPoint tick : ticks) {
				levelCount = Math.max(levelCount, tick.getLevelCount());
			}
			// One header row per level, using the largest level count among the ticks.
			for (int level = 0; level < levelCount; level++) {
				int length = spec.getTicks().length;
				DataPoint[] levelTicks = new DataPoint[length];
				for (int k = 0; k < length; k++) {
					levelTicks[k] = spec.getTicks()[k].getLevel(level);
				}
				ListRow row = new ListRow(spec, null, null, level, true);
				row.layout(labelWidth, levelTicks, spec.axis.isReversed());
				float headerHeight = spec.headerHeight;
				float rowHeight = row.height;
				spec.headerHeight = spec.padding / 4.0F * 2.0F + rowHeight + headerHeight;
				PackedUtil.append(spec.headerRows, row);
			}
			float headerHeight = spec.headerHeight;
			float rowGap = spec.padding / 4.0F * 2.0F;
			// Removes the gap after the last header row from the header height, then adds the
			// header and one gap to the total table height.
			spec.height = rowGap + (spec.headerHeight = headerHeight - rowGap) + spec.height;
			for (ListRow row : spec.rows) {
				row.layout(labelWidth, spec.getTicks(), spec.axis.isReversed());
				float height = spec.height;
				float rowHeight = row.height;
				spec.height = spec.padding / 4.0F * 2.0F + rowHeight + height;
			}
			// The bottom margin becomes the table height, plus the label gap, title height and
			// constants on the single-table path.
			float tableHeight = bottomMargin = this.labelSpec.height;
			if (single) {
				float titleGap = this.xAxis.getTitleHeight() + 152400.0F;
				bottomMargin = (bottomMargin = this.xAxis.getLabelGap() + titleGap + tableHeight) + (this.transposed ? 0.0F : ByteSink.fromMillimeters(2.5));
			}
		}
		// Final clamps keep all four margins at least at their minimums whatever the branches
		// above produced.
		clampAxisBounds();
		this.topMargin = Math.max(this.topMargin, getMinVerticalMargin());
		bottomMargin = Math.max(bottomMargin, getMinVerticalMargin());
	}

	@Override
	public final DataPoint[] getValueTicks() {
		return yAxis.getScale().getMajorTicks();
	}
}
