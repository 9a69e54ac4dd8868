/*
 * Builds the shape tree for a chart legend. The constructor gathers one label per series item and
 * per trendline, orders them, packs them into entries of side-by-side labels, and stacks the
 * visible entries inside a clipped, filled border. arrange() later moves the whole group to the
 * legend's position inside bounds. Text metrics and maxX/maxY are gathered before labels are
 * measured, and layoutEntries, computePositions and totalSpan share rowCount, labels and order.
 * Three modes drive most sizes: paired when the legend layout sets a width or height, flat when
 * not paired and not rotated, and rotated for positions 1 and 4.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.Clips;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.Messages;
import app.core.Packing;
import app.core.Placement;
import app.core.ShapeNode;
import app.core.Strings;
import app.math.Spacing;
import app.util.Units;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Computes the layout of chart legend labels.
 **/
public final class SeriesLayout {
	public Legend seriesOwner;

	public Placement placement;

	public RenderContext context;

	/**
	 * Largest marker box width and height seen by addLabel; both are passed to each label's
	 * measure call.
	 */
	public float maxX = 0;

	public float maxY = 0;

	/**
	 * Set in the constructor from the number of entries shown, their text line count and fixed
	 * per-entry spacing.
	 */
	public float totalLength;

	public float unitSize;

	/**
	 * Widest entry, read as the low float of each entry's packed size; replaced by bounds.width in
	 * paired mode and used as the border width.
	 */
	public float maxEdge;

	public GroupNode markerShape;

	/**
	 * Height of the stacked visible entries, or bounds.height in paired mode; arrange() uses it
	 * for vertical centring and bottom alignment.
	 */
	public float layoutHeight;

	public boolean hasSingleSeries;

	/**
	 * Guards arrange() so the translation is applied only once.
	 */
	public boolean laidOut = false;

	/**
	 * Number of labels placed side by side in one entry; computePositions returns one slot width
	 * for each of them.
	 */
	public int rowCount = 1;

	public float textWidth;

	public float textHeight;

	/**
	 * Maps display position to index in labels; getLabel reads through it, so reversal changes
	 * only this array.
	 */
	public int[] order;

	public GroupNode plotShape;

	public FloatRect bounds;

	public ArrayList<LegendLabel> labels = new ArrayList<LegendLabel>();

	public ArrayList<LegendEntry> entries = new ArrayList<LegendEntry>();

	/**
	 * Counts addLabel calls, including those for deleted entries, and selects the per-entry text
	 * settings; getOrigin reads it before the next label is added.
	 */
	public int labelIndex;

	public SeriesLayout(ChartPart root, RenderContext context,
			FloatRect bounds) {
		seriesOwner = root.chart.legend;
		this.context = context;
		plotShape = new GroupNode();
		markerShape = new GroupNode();
		this.bounds = ChartUtil.layoutBounds(bounds, getSeriesModel(), this.context);
		// Header-cell painting is used only when the plot has exactly one group and that group is
		// varied.
		this.hasSingleSeries = root.chart.plotArea.groups.size() == 1 ? root.chart.plotArea.firstGroup().isVaried() : false;
		this.textWidth = MarkerUtil.measureWidth(getDefaultFormat(), this.context);
		textHeight = ChartUtil.getTextHeight(getDefaultFormat(), this.context);
		unitSize = ChartUtil.getUnitSize(getDefaultFormat(), this.context);
		// Text metrics take the maximum over the default format and every non-null entry setting,
		// so all rows share one size.
		if (seriesOwner != null) {
			for (Object item : seriesOwner.entrySettings.items.values()) {
				LegendEntrySettings point = (LegendEntrySettings) item;
				if (point != null) {
					textWidth = Math.max(textWidth, MarkerUtil.measureWidth(point.getTextFormat(), this.context));
					textHeight = Math.max(textHeight, ChartUtil.getTextHeight(point.getTextFormat(), this.context));
					unitSize = Math.max(unitSize, ChartUtil.getUnitSize(point.getTextFormat(), this.context));
				}
			}
		}
		if (seriesOwner != null) {
			for (SeriesModel seriesModel : root.chart.plotArea.getSeries()) {
				RenderContext chartStyle = this.context;
				CellBorderPainter painter = seriesModel.painter;
				// A series without a painter throws here rather than being skipped.
				Objects.requireNonNull(painter);
				if (hasSingleSeries) {
					painter.paintHeaderCells(this, chartStyle);
				} else {
					painter.paintCells(this, chartStyle);
				}
			}
			for (SeriesModel seriesModel : root.chart.plotArea.getSeries()) {
				RenderContext chartStyle = this.context;
				SeriesModel model = seriesModel.painter.table;
				if (AxisPainter.isSupported(model)) {
					for (SeriesData seriesData : model.getData()) {
						if (seriesData.trendlines.size() == 0)
							continue;
						for (Trendline trendline : seriesData.trendlines) {
							String seriesName = seriesData.getName();
							String trendlineText;
							// An explicit title wins; otherwise the label is a type name followed
							// by the series name, and type 3 also puts the integer stored under
							// property 7 in the first placeholder; any other type throws.
							if (Strings.hasText(trendline.getTitle())) {
								trendlineText = trendline.getTitle();
							} else {
								switch (trendline.getTrendlineType()) {
								case 1:
									trendlineText = (Messages.format("Linear ({0})", seriesName));
									break;
								case 2:
									trendlineText = (Messages.format("Log. ({0})", seriesName));
									break;
								case 5:
									trendlineText = (Messages.format("Power ({0})", seriesName));
									break;
								case 4:
									trendlineText = (Messages.format("Poly. ({0})", seriesName));
									break;
								case 3:
									trendlineText = (Messages.format("{0} per. Mov. Avg. ({1})", ((Integer) (trendline.properties.get(7))).intValue(), seriesName));
									break;
								case 0:
									trendlineText = (Messages.format("Expon. ({0})", seriesName));
									break;
								default:
									throw new IllegalArgumentException("Unexpected TrendlineType");
								}
							}
							DrawStyle drawStyle = trendline.getOptions();
							float labelWidth = textWidth;
							double origin = getOrigin();
							FloatRect markerBounds = MarkerUtil.getMarkerBounds(drawStyle.getFormat(), labelWidth);
							// The marker is sized from textWidth and uses the font size from
							// getOrigin, which reads the settings at the current labelIndex before
							// addLabel advances it.
							ShapeNode shape = MarkerUtil.createMarker(drawStyle.getFormat(), null, markerBounds, origin, chartStyle.style.getScale(), 0);
							GroupNode group = new GroupNode();
							group.add(shape);
							addLabel(new MarkerBox(group, markerBounds.width, markerBounds.height, 1), trendlineText, null);
						}
					}
				}
			}
			// order starts as the identity, so getLabel(i) equals labels.get(i) unless the rotated
			// branch below reverses runs.
			order = new int[labels.size()];
			float maxContentWidth = 0;
			for (int i = 0; i < labels.size(); ++i) {
				labels.get(i).measure(maxX, maxY, 0, textHeight, this.context);
				maxContentWidth = Math.max(maxContentWidth, Float.intBitsToFloat((int) labels.get(i).size));
				order[i] = i;
			}
			// Reordering happens only for rotated legends whose widest label reaches 45% of the
			// low float of context.size.
			if (labels.size() > 0 && isRotated() && !(maxContentWidth < Float.intBitsToFloat((int) this.context.size)
					* 0.45f)) {
				// reverse each run of consecutive labels whose series is reversed
				int startIndex = -1;
				int endIndex = -1;
				SeriesModel lastModel = getLabel(0).series;
				for (int i = 0; i < labels.size(); ++i) {
					LegendLabel label = getLabel(i);
					SeriesModel currentModel = label.series;
					// Example: series A, B, B, C with B reversed keeps order 0, 1, 2, 3 until i =
					// 3, where the run 1..2 is swapped, giving 0, 2, 1, 3.
					if (currentModel != lastModel && startIndex != -1) {
						int swapStart = startIndex;
						int swapEnd = endIndex;
						while (swapStart < swapEnd) {
							int temp = order[swapStart];
							order[swapStart] = order[swapEnd];
							order[swapEnd] = temp;
							++swapStart;
							--swapEnd;
						}
						startIndex = -1;
						endIndex = -1;
					}
					if (null != currentModel && currentModel.isReversed()) {
						if (startIndex == -1)
							startIndex = i;
						endIndex = i;
					}
					// A reversed run that reaches the last label is flushed here, since no later
					// model change would trigger the swap.
					if (i == labels.size() - 1 && startIndex != -1) {
						int swapStart = startIndex;
						int swapEnd = endIndex;
						while (swapStart < swapEnd) {
							int temp = order[swapStart];
							order[swapStart] = order[swapEnd];
							order[swapEnd] = temp;
							++swapStart;
							--swapEnd;
						}
					}
					lastModel = currentModel;
				}
			}
			float maxWidth;
			// The first pass builds provisional entries; when not paired and entries were
			// produced, the second call below does nothing, because layoutEntries rebuilds only
			// when paired or empty.
			layoutEntries(false);
			maxWidth = 0;
			for (LegendEntry entry : entries) {
				maxWidth = Math.max(maxWidth, Packing.unpackHeight(entry.size));
			}
			float thirdHeight = Packing.unpackHeight(this.context.size) / 3.0f;
			// Entries that fit in twice the font size plus a third of the packed height of
			// context.size, clamped between 1 and the entry count; with no entries the result is 0
			// and the spacing loop does not run.
			int maxCount = (int) ((getFontSize() * 2 + thirdHeight) / maxWidth);
			maxCount = Math.max(maxCount, 1);
			maxCount = Math.min(entries.size(), maxCount);
			float fontSize = ChartUtil.getFontSize(getDefaultFormat(),
					this.context);
			float maxTextLines = (float) Math.ceil(maxWidth / Math.max(fontSize, unitSize));
			float lineSpacingPer1, lineSpacingPer2, lineSpacingPer3;
			lineSpacingPer1 = Units.px(240);
			lineSpacingPer2 = Units.px(90);
			lineSpacingPer3 = Units.px(120);
			float availableWidth = 0;
			// Spacing adds px(240) for the first entry, px(90) for the second and px(120) for each
			// further one, so three entries add px(240) + px(90) + px(120).
			for (int i = 0; i < maxCount; ++i) {
				if (i != 0) {
					if (i == 1) {
						availableWidth += lineSpacingPer2;
					} else {
						availableWidth += lineSpacingPer3;
					}
				} else {
					availableWidth += lineSpacingPer1;
				}
			}
			totalLength = maxCount * maxTextLines * 0.99f * fontSize + availableWidth;
			layoutEntries(true);
			if (entries.size() != 0) {
				float verticalPadding = textHeight / 2;
				float horizontalGap = context.style.fontSize * 1.2f;
				float maxLabelWidth = 0;
				for (LegendEntry entry : entries) {
					maxEdge = Math.max(maxEdge, Float.intBitsToFloat((int) entry.size));
					maxLabelWidth = Math.max(maxLabelWidth, Packing.unpackHeight(entry.size));
				}
				int maxVisibleItems;
				boolean flatLayout = isFlat();
				float itemSpacing;
				if (flatLayout) {
					itemSpacing = maxLabelWidth + horizontalGap;
				} else {
					itemSpacing = maxLabelWidth;
				}
				// Outside flat mode the spacing shrinks by half the text height, or by the full
				// text height when maxLabelWidth exceeds unitSize.
				if (!flatLayout)
					itemSpacing -= maxLabelWidth > unitSize ? 2 * verticalPadding : verticalPadding;
				// Example: a label span of 132 with itemSpacing 40 fits 3 entries, capped by the
				// entry count and never below 1.
				maxVisibleItems = Math.max(1, (int) (getLabelSpan() / itemSpacing));
				maxVisibleItems = Math.min(maxVisibleItems, entries.size());
				layoutHeight = maxVisibleItems * itemSpacing;
				// One more entry is admitted when its height plus the current stack and one gap
				// still fits in the label span.
				if (maxVisibleItems < entries.size()) {
					float nextHeight = Packing.unpackHeight(entries.get(maxVisibleItems).size)
							+ (layoutHeight + horizontalGap);
					if (MathUtil.greaterOrWithin(getLabelSpan(), nextHeight)) {
						maxVisibleItems++;
						layoutHeight = nextHeight;
					}
				}
				// Paired mode fills bounds: the gap is zero when one entry plus half the text
				// height does not fit, otherwise Spacing.gap spreads the visible entries over the
				// box height.
				if (isPaired()) {
					if (this.bounds.height < verticalPadding + maxLabelWidth) {
						horizontalGap = 0;
					} else {
						float itemCount = maxVisibleItems;
						horizontalGap = Spacing.gap(maxLabelWidth, itemCount, this.bounds.height, itemCount);
					}
					layoutHeight = this.bounds.height;
					maxEdge = this.bounds.width;
				} else if ((horizontalGap + maxLabelWidth) * maxVisibleItems < this.bounds.height) {
					layoutHeight = (horizontalGap + maxLabelWidth) * maxVisibleItems;
				}
				float entryY = 0;
				// Each entry gets half a gap above and below; with gap 10 and maxLabelWidth 20,
				// entries sit at y 5, 40 and 75.
				for (int i = 0; i < maxVisibleItems; ++i) {
					LegendEntry entry = entries.get(i);
					float verticalOffset = horizontalGap / 2;
					entryY += verticalOffset;
					entry.group.transform = new AffineTransform();
					entry.group.transform.translate(0, entryY);
					markerShape.add(entry.group);
					entryY += (maxLabelWidth + verticalOffset);
				}
			}
			if (entries.size() != 0) {
				float firstEntryLeft = Float.intBitsToFloat(
						(int) entries.get(0).size);
				float pictureLeft = 0;
				// The border shifts left by half of how much maxEdge exceeds the first entry's
				// width, e.g. maxEdge 100 and width 60 give x = -20, and never shifts right.
				float centeredLeft = pictureLeft
						- Math.max((maxEdge - firstEntryLeft) / 2, 0);
				FloatRect border = new FloatRect(centeredLeft, 0,
						maxEdge, layoutHeight);
				ShapeNode shape = ShapeNode.fromRect(border);
				shape.fill = ChartUtil.createFill(
						seriesOwner.getShapeProperties(),
						this.context.style.getColorScheme(), 0, shape);
				shape.stroke = ChartUtil.createStroke(
						seriesOwner.getShapeProperties(),
						this.context.style.getColorScheme(), 0);
				if (ChartUtil.hasEffects(shape)) {
					ChartUtil.applyEffects(shape, plotShape, seriesOwner
							.getShapeProperties(), this.context.style.getColorScheme());
				}
				plotShape.add(shape);
				// Clipping markerShape to the border cuts off entries beyond layoutHeight or
				// maxEdge; the border shape is added to plotShape before markerShape.
				markerShape.clip = Clips.fromRect(border);
				plotShape.add(markerShape);
			}
		}
	}

	public final int getKind() {
		return seriesOwner == null ? 0 : seriesOwner.position;
	}

	/**
	 * Rebuilds entries only when paired or when none exist yet; forceFill marks the paired second
	 * pass, which fits columns to bounds.width instead of 90% of the low float of context.size.
	 */
	public final void layoutEntries(boolean b) {
		if (isPaired() || entries.size() <= 0) {
			final boolean forceFill = isPaired() && b;
			entries.clear();
			rowCount = isFlat() ? 1 : labels.size();
			float legendVPadding;
			// Padding between labels is 0.6 font sizes when filling, otherwise unitSize / 4.4,
			// raised for a single slot to at least 1.1 font sizes or 0.3 unitSize.
			legendVPadding = forceFill ? getFontSize() * 0.6f : unitSize / 4.4f;
			if (rowCount == 1 && !forceFill)
				legendVPadding = Math.max(getFontSize() * 1.1f, unitSize * 0.3f);
			float[] availableWidth = computePositions();
			final float maxAvailableWidth;
			if (forceFill) {
				maxAvailableWidth = bounds.width;
			} else {
				maxAvailableWidth = Float.intBitsToFloat((int) context.size) * 0.9f
						- getFontSize() * 0.4f;
			}
			float allColumnsWidth;
			if (!isFlat()) {
				float span = totalSpan(availableWidth, legendVPadding, forceFill);
				// Labels per entry drop one at a time until their span fits, then are rebalanced:
				// 9 labels at 4 per entry give ceil(9/4) = 3 entries and ceil(9/3) = 3 labels
				// each, instead of 4, 4 and 1.
				while (span > maxAvailableWidth && rowCount > 1) {
					rowCount -= 1;
					span = totalSpan(computePositions(), legendVPadding, forceFill);
				}
				int maxRowCount = (int) Math.ceil((double) labels.size() / rowCount);
				rowCount = (int) Math.ceil((double) labels.size() / maxRowCount);
				availableWidth = computePositions();
				allColumnsWidth = totalSpan(availableWidth, legendVPadding, forceFill);
			} else {
				allColumnsWidth = 0;
			}
			float paddingBeforeColumns = 0;
			if (hasModel()) {
				if (forceFill) {
					paddingBeforeColumns = (bounds.width - allColumnsWidth) / (rowCount + 1);
				}
			} else if (rowCount == 1) {
				paddingBeforeColumns = getFontSize() * 0.75f;
			} else if (rowCount == labels.size()) {
				paddingBeforeColumns = Math.min(unitSize * 0.75f, (maxAvailableWidth - allColumnsWidth)
						/ (rowCount + 1));
			}
			// Labels are consumed in groups of availableWidth.length, each group becoming one
			// entry whose labels run left to right.
			for (int i = 0; i < labels.size(); i += availableWidth.length) {
				final float totalEntryAreaHeight = unitSize * (entries.size() + 1) * 0.85223f;
				// When filling, entries after the first stop being added once bounds.height is
				// below about 0.85 unitSize per existing entry plus one.
				if (forceFill && bounds.height < totalEntryAreaHeight && i > 0) {
					break;
				}
				LegendEntry entry = new LegendEntry();
				Packing.append(entries, entry);
				if (!isFlat()) {
					entry.offset = entry.offset + paddingBeforeColumns;
				}
				for (int j = 0; j < availableWidth.length; j++) {
					int index = i + j;
					if (index >= labels.size())
						break;
					entry.offset += legendVPadding;
					LegendLabel label = getLabel(index);
					GroupNode labelShape = label.shape;
					// Each label advances the entry offset by its slot width plus
					// paddingBeforeColumns, and the entry's packed size keeps the running offset
					// and the tallest label height.
					long packedClip = Packing.pack(availableWidth[j] + paddingBeforeColumns,
							Packing.unpackHeight(label.size));
					labelShape.transform = new AffineTransform();
					labelShape.transform.translate(entry.offset, 0);
					entry.group.add(labelShape);
					entry.offset = (entry.offset + Float.intBitsToFloat((int) packedClip) + 0);
					entry.size = Packing.pack(entry.offset, Math.max(Packing.unpackHeight(entry.size),
							Packing.unpackHeight(packedClip)));
				}
			}
		}
	}

	public final float totalSpan(float[] availableWidth, float legendVPadding, boolean forceFill) {
		float totalWidth = 0;
		for (int i = 0; i < availableWidth.length; ++i) {
			totalWidth += (availableWidth[i] + legendVPadding);
		}
		// Half a font size of extra space is reserved only when filling a non-rotated legend.
		if (!isRotated() && forceFill) {
			totalWidth += context.style.fontSize * 0.5f;
		}
		return totalWidth;
	}

	public final void addLabel(MarkerBox drawable, String text, SeriesModel series) {
		// labelIndex advances before the deleted check, so skipped entries keep later labels
		// aligned with their settings.
		LegendEntrySettings textStyle = seriesOwner.getEntry(labelIndex++);
		if (textStyle != null && textStyle.deleted)
			return;
		DataRange style = (textStyle != null) ? textStyle.getTextFormat() : getDefaultFormat();
		float availableWidth = getEndPos() - drawable.width;
		LabelStyle styleContext = new LabelStyle(style, new DrawStyle(),
				(FontSpec) context.style.getTextDefaults().font,
				(FillSpec) context.style.getTextDefaults().fill, context.style.getColorScheme(),
				getEndPos() - drawable.width);
		float textWidth = ChartUtil.measureText(text, style, context);
		// Text too wide for the space left after the marker is cut one character at a time until
		// the prefix plus "..." fits or one character remains; "#REF!" is never cut.
		if (!"#REF!".equals(text) && availableWidth < textWidth) {
			float ellipsisWidth = ChartUtil.measureString("...", style, context);
			int len = text.length() - 1;
			while (ChartUtil.measureText(text.substring(0, len + 0), style, context)
					+ ellipsisWidth > availableWidth
					&& len > 1) {
				--len;
			}
			text = Messages.format("{0}...", text.substring(0, len + 0));
		}
		LegendLabel label = LegendLabel.create(text, styleContext, drawable,
				unitSize, context, series);
		Packing.append(labels, label);
		maxX = Math.max(maxX, drawable.width);
		maxY = Math.max(maxY, drawable.height);
	}

	public final float getFontSize() {
		return context.style.fontSize;
	}

	/**
	 * Example with bounds height 300 and font size 12: paired gives 304.8, flat 0.95 * 324 =
	 * 307.8, rotated 100 + 32 = 132.
	 */
	public final float getLabelSpan() {
		if (isPaired()) {
			return bounds.height + getFontSize() * 0.4f;
		}
		if (isFlat()) {
			return 0.95f * (bounds.height + 2.0f * getFontSize());
		}
		float v = bounds.height / 3.0f;
		float v2 = 8.0f * getFontSize() / 3.0f;
		return v + v2;
	}

	public final float getEndPos() {
		if (isPaired())
			return bounds.width + getFontSize() * 1.7f;
		if (isFlat()) {
			return Float.intBitsToFloat((int) context.size) / 3.0f
					+ 2.0f * getFontSize();
		} else {
			return bounds.width;
		}
	}

	/**
	 * Needs a legend; positions 1 and 4 count as rotated.
	 */
	public final boolean isRotated() {
		int kind = seriesOwner.position;
		return kind == 1 || kind == 4;
	}

	public final LegendLayout getSeriesModel() {
		return seriesOwner != null ? seriesOwner.layout : null;
	}

	public final double getOrigin() {
		// Reads the settings at the current labelIndex, falling back to the default format, so the
		// result depends on how many labels were already added.
		LegendEntrySettings textStyle = seriesOwner.entrySettings.items.get(labelIndex);
		DataRange style = textStyle != null ? textStyle.getTextFormat()
				: getDefaultFormat();
		double origin = style.getFont().getSize().getValue();
		return origin;
	}

	public final float[] computePositions() {
		float[] positions = new float[rowCount];
		// When each label has its own slot, slot widths follow the labels; otherwise every slot
		// gets the widest label's width so columns line up across entries.
		if (rowCount == labels.size()) {
			for (int i = 0; i < labels.size(); ++i) {
				positions[i] = Float.intBitsToFloat((int) getLabel(i).size);
			}
		} else {
			float maxWidth = 0;
			for (int i = 0; i < labels.size(); ++i) {
				maxWidth = Math.max(maxWidth, Float.intBitsToFloat((int) getLabel(i).size));
			}
			for (int i = 0; i < rowCount; ++i) {
				positions[i] = maxWidth;
			}
		}
		return positions;
	}

	public final void arrange() {
		if (laidOut)
			return;
		plotShape.transform = new AffineTransform();
		if (!hasModel()) {
			// Without a legend layout the group is placed by position: 2 near the left edge and
			// centred vertically, 3 at the right edge centred, 5 at the right edge top, 1 at the
			// bottom and 4 at the top with x from a_2.a; other positions keep the identity
			// transform.
			switch (getKind()) {
			case 2:
				plotShape.transform.translate(bounds.x + getFontSize() * 0.3f,
						bounds.y + (bounds.height - layoutHeight) / 2);
				break;
			case 4:
				plotShape.transform.translate(androidx.core.content.res.a_2.a(bounds.width, maxEdge, 2.0f, bounds.x),
						bounds.y);
				break;
			case 5:
				plotShape.transform.translate(bounds.x + bounds.width - getFontSize() * 0.3f - maxEdge,
						bounds.y);
				break;
			case 1:
				plotShape.transform.translate(androidx.core.content.res.a_2.a(bounds.width, maxEdge, 2.0f, bounds.x),
						bounds.y + bounds.height
								- layoutHeight);
				break;
			case 3:
				plotShape.transform.translate(bounds.x + bounds.width - getFontSize() * 0.3f - maxEdge,
						bounds.y + (bounds.height - layoutHeight) / 2);
				break;
			}
		} else {
			plotShape.transform.translate(bounds.x, bounds.y);
		}
		laidOut = true;
	}

	public final boolean isPaired() {
		return hasModel() && (getSeriesModel().hasWidth() || getSeriesModel().hasHeight());
	}

	public final boolean isFlat() {
		return isPaired() ? false : !isRotated();
	}

	public final LegendLabel getLabel(int index) {
		return labels.get(order[index]);
	}

	public final boolean hasModel() {
		return getSeriesModel() != null;
	}

	public final DataRange getDefaultFormat() {
		// Without a legend a fresh DataRange is returned on each call.
		return seriesOwner != null ? seriesOwner.getTextFormat() : new DataRange();
	}
}
