/*
 * Draws line, closed-loop and area chart groups, choosing the branch by the kind fixed in the
 * constructor. The constructor casts the context to the matching group and stores it in source,
 * and later methods cast source back to that group type. render is the entry point. Kind 0 strokes
 * each visible line series. Kind 1 closes each series into a loop and then fills or strokes it.
 * Kind 2 builds area bands, either stacked through adjustLevels or per series through
 * processTracks, and uses buildRampSegments for 3D faces. Points are packed longs whose low 32
 * bits hold the x float bits and whose Y is read through PackedPoint.getY.
 */
package app.shape;

import app.core.*;
import java.util.ArrayList;

public final class CurveRenderer extends CellBorderPainter {
	
	/**
	 * Selects the chart type: 1 is a loop, 2 is an area, and any other value is a line.
	 */
	public final int kind;
	/**
	 * Holds the context already cast to the group type for kind; the methods that recast it to
	 * LoopGroup or AreaGroup only fit the matching kind.
	 */
	public Object source;

	public CurveRenderer(final ChartContext context, final int kind) {
		super(context);
		this.kind = kind;
		// The cast is made here, so a context of the wrong group type fails with
		// ClassCastException at construction.
		if (kind == 1) {
			this.source = (LoopGroup)context;
		} else if (kind == 2) {
			this.source = (AreaGroup)context;
		} else {
			this.source = (LineGroup)context;
		}
	}
	
	/**
	 * Builds a filled outline from packed points. With array2, the outline runs forward along
	 * array and back along array2 reversed, enclosing the band between them; for example, top
	 * a,b,c with bottom d,e,f gives a,b,c,f,e,d. Without array2, the points get a leading and a
	 * trailing point at the baseline's Y, under the first and last x, so array must then hold at
	 * least one point. The path is filled with the series' fill 0 and the palette stroke.
	 */
	public static RootNode buildCurve(final long[] array, final long[] array2, final LayoutEngine layoutEngine, final RenderState2 renderState2, final SeriesData data) {
		long[] array3;
		if (array2 != null) {
			array3 = new long[array.length + array2.length];
			System.arraycopy(array, 0, array3, 0, array.length);
			int n = array.length;
			for (int i = array2.length - 1; i >= 0; --i) {
				array3[n] = array2[i];
				++n;
			}
		}
		else {
			// close the outline down to the baseline at both ends
			array3 = new long[array.length + 2];
			System.arraycopy(array, 0, array3, 1, array.length);
			final long baseline = layoutEngine.getBaseline();
			// The x is taken from the low 32 bits of the packed point, reinterpreted as float
			// bits.
			array3[0] = PackedPoint.of(Float.intBitsToFloat((int)array[0]), PackedPoint.getY(baseline));
			array3[array3.length - 1] = PackedPoint.of(Float.intBitsToFloat((int)array[array.length - 1]), PackedPoint.getY(baseline));
		}
		final GroupNode groupNode = new GroupNode();
        PathUtils.fillPath(ShapeNode.createPath(array3, false, true), groupNode, data.getFill(0), renderState2.palette.getStroke(), data.index);
		return groupNode;
	}
	
	/**
	 * Returns the non-empty points of the area group's first series, in order; the group must hold
	 * at least one series. adjustLevels uses these points as the shared columns that every stacked
	 * series is aligned to.
	 */
	public DataPoint[] collectVisibleChannels() {
        final SeriesData series = ((AreaGroup)source).getSeries().get(0);
        final ArrayList list = new ArrayList();
        for (int n = 0; n < series.getPointCount(); ++n) {
            final DataPoint point = series.getPoints().get(n);
            if (!DataPoint.isEmpty(point)) {
                list.add(point);
                list.size();
            }
        }
        return (DataPoint[])list.toArray(new DataPoint[0]);
    }
	
	/**
	 * Picks the legend glyph by kind. Kind 0 gives a line glyph, with markers when the line group
	 * has them. Kind 1 gives an area glyph in style 0, and otherwise a line glyph with markers
	 * only in style 1. Other kinds give an area glyph.
	 */
	@Override
    public LegendGlyph createDrawable(final int n, final LegendSlot slot, final SeriesLayout seriesLayout, final RenderState2 renderState2) {
        switch (kind) {
            case 0: {
                return ChartSupport.createLineGlyph(true, ((LineGroup)source).hasMarkers(), n, slot, seriesLayout.textWidth, seriesLayout.getOrigin(), renderState2);
            }
            case 1: {
                return isPrimaryMode() ? ChartSupport.createAreaGlyph(n, slot, seriesLayout.textWidth, seriesLayout.getOrigin(), renderState2) : ChartSupport.createLineGlyph(true, isSecondaryMode(), n, slot, seriesLayout.textWidth, seriesLayout.getOrigin(), renderState2);
            }
            default: {
                return ChartSupport.createAreaGlyph(n, slot, seriesLayout.textWidth, seriesLayout.getOrigin(), renderState2);
            }
        }
    }
	
	/**
	 * Draws the whole group for the kind; all branches queue data labels through addItem.
	 */
	@Override
    public final void render(final LayoutEngine layoutEngine, final RenderState2 renderState2) {
        switch (kind) {
            case 0: {
                for (final SeriesData series : ((LineGroup)source).getSeries()) {
                    // Series with no values or with a hidden format are skipped entirely, with no
                    // path and no labels.
                    if (!series.getValues().isEmpty() && series.getValues().getFormat().isVisible()) {
                    	// The borders are painted once per visible series, before that series'
                    	// line.
                    	getBorders().paint(layoutEngine, renderState2);
                        final long[] points = layoutEngine.getPoints(series);
                        // The points are split at the series' break indices, and each piece is
                        // stroked separately.
                        PathUtils.strokeSegments(PathUtils.splitSegments(points, layoutEngine.getBreaks(series)), renderState2, series, false, ((LineGroup)source).hasMarkers(), ((LineGroup)source).hasLines());
                        this.addItem(DataLabel.createDefaults(style, series, points));
                    }
                }
                AxisPainter.paintAxes((LineGroup)source, layoutEngine, renderState2);
                break;
            }
            case 1: {
                for (final SeriesData series2 : ((LoopGroup)source).getSeries()) {
                    final long[] points2 = layoutEngine.getPoints(series2);
                    // repeat the first point so the outline is closed
                    final long[] array = new long[points2.length + 1];
                    System.arraycopy(points2, 0, array, 0, points2.length);
                    array[array.length - 1] = array[0];
                    // Style 0 fills the closed polygon inside its own group (type 2), which is
                    // pushed first and popped afterwards; any other style strokes the outline
                    // through closeLoop.
                    if (isPrimaryMode()) {
                        final GroupNode groupNode = renderState2.createGroup(2);
                        renderState2.groupStack.push(groupNode);
                        PolygonFiller.fill(array, true, renderState2, series2, true, series2.color);
                        renderState2.popGroup();
                    }
                    else {
                        closeLoop(layoutEngine, renderState2, series2, points2.length, array);
                    }
                    final AxisPainter style = this.style;
                    // Every label's base point is the baseline, with one entry for each point of
                    // the closed array, including the repeated first point.
                    final long baseline = layoutEngine.getBaseline();
                    final long[] array2 = new long[array.length];
                    for (int n3 = 0; n3 < array2.length; ++n3) {
                        array2[n3] = baseline;
                    }
                    this.addItem(DataLabel.createAll(style, series2, array, array2, null, null, null));
                }
                break;
            }
            default: {
                // Group 5 is pushed before the area fills and popped after them; the overlay,
                // borders and axes are drawn after the pop.
                final GroupNode groupNode2 = renderState2.createGroup(5);
                renderState2.groupStack.push(groupNode2);
                // Option 12 chooses the layout: 1 or 2 stacks series on each other through
                // adjustLevels, and any other value draws each series against the baseline.
                final int intValue = (int)((AreaGroup)source).getOptions().get(12);
                if (intValue == 1 || intValue == 2) {
                    adjustLevels(layoutEngine, renderState2);
                }
                else {
                    processTracks(layoutEngine, renderState2);
                }
                renderState2.popGroup();
                // Option 5 switches on the overlay; buildRampSegments checks the same flag for its
                // 3D overlay.
                if ((boolean)((AreaGroup)source).getOptions().get(5)) {
                    renderOverlay(layoutEngine, renderState2);
                }
                getBorders().paint(layoutEngine, renderState2);
                AxisPainter.paintAxes((AreaGroup)source, layoutEngine, renderState2);
                break;
            }
        }
    }
	
	/**
	 * Stacks series as bands. array holds the running top edge for each visible column and starts
	 * as all zeros. Only series whose format has type 2 and a non-zero level are drawn. For each
	 * such series, the new top at a column is toPoint of the column value and the series value,
	 * using the axis minimum when the series point is empty. The band between the previous top and
	 * the new top is then emitted.
	 */
	public void adjustLevels(final LayoutEngine layoutEngine, final RenderState2 renderState2) {
        final double minimum = ((AreaGroup)source).getAxis().getMinimum();
        final DataPoint[] visibleChannels = this.collectVisibleChannels();
        final long[] array = new long[visibleChannels.length];
        for (final SeriesData series : ((AreaGroup)source).getSeries()) {
            if (series.getValues().getFormat().getType() == 2 && series.getValues().getFormat().getLevel() != 0) {
                final long[] array2 = new long[visibleChannels.length];
                final long[] array3 = new long[visibleChannels.length];
                final DataPoint[] array4 = new DataPoint[visibleChannels.length];
                for (int i = 0; i < visibleChannels.length; ++i) {
                    final DataPoint dataPoint = visibleChannels[i];
                    // A slot still at its initial zero counts as unset and is seeded with the
                    // point at the axis minimum, which forms the bottom of the first band.
                    if (PackedPoint.isEqual(array[i], 0L)) {
                        array[i] = layoutEngine.toPoint(dataPoint.getValue(), minimum);
                    }
                    // The series point is looked up by the column point's own index, so series are
                    // matched by data index, not by position in visibleChannels.
                    final DataPoint match = series.getValues().get(dataPoint.index);
                    array4[i] = match;
                    array2[i] = layoutEngine.toPoint(dataPoint.getValue(), DataPoint.isEmpty(match) ? minimum : match.getValue());
                    final float intBitsToFloat = Float.intBitsToFloat((int)array[i]);
                    final float y = PackedPoint.getY(array2[i]);
                    // Label anchors come from PointMath.midpoint, fed with the previous top and
                    // the new top's Y.
                    array3[i] = PointMath.midpoint(array[i], y, 2.0f, intBitsToFloat);
                }
                emitCurve(layoutEngine, renderState2, array2, array, series, array3, visibleChannels, array4);
                // Copying the new top into array makes it the base of the next qualifying series.
                System.arraycopy(array2, 0, array, 0, array2.length);
            }
        }
    }
	
	/**
	 * Extrudes two edges into 3D faces. For each pair of neighbouring points i and i+1, two quads
	 * are built from the front and back screen points of each edge. Four faces are added in this
	 * order: the second edge's quad, the first edge's quad, an end wall, and the front face
	 * joining the two edges, shaded 25 and 100. array2 must be at least as long as array.
	 */
	public GroupNode buildRampSegments(final LayoutEngine layoutEngine, final long[] array, final long[] array2, final int n, final RenderState2 renderState2, final SeriesData data) {
        final SeriesStyle seriesStyle = new SeriesStyle(layoutEngine, data, renderState2, n, this.getSmoothness());
        final long[] front = seriesStyle.toScreen(array);
        final long[] back = seriesStyle.toBack(front);
        final long[] front2 = seriesStyle.toScreen(array2);
        final long[] back2 = seriesStyle.toBack(front2);
        final float[] shades = SeriesStyle.shadeFactors(front);
        final float[] shades2 = SeriesStyle.shadeFactors(front2);
        final GroupNode groupNode = new GroupNode();
        // Quad(a,b,c,d) receives back[i], front[i], front[i+1] and back[i+1], so array3 is the
        // wall at point i and array4 the wall at point i+1.
        for (int i = 0; i < array.length - 1; ++i) {
            final int n2 = i + 1;
            final Quad firstQuad = new Quad(back[i], front[i], front[n2], back[n2]);
            final Quad secondQuad = new Quad(back2[i], front2[i], front2[n2], back2[n2]);
            final long firstB = firstQuad.b;
            final long[] array3 = { firstB, firstQuad.a, secondQuad.a, secondQuad.b };
            final long firstC = firstQuad.c;
            final long[] array4 = { firstC, firstQuad.d, secondQuad.d, secondQuad.c };
            final long[] array5 = { firstC, firstB, secondQuad.b, secondQuad.c };
            groupNode.add(seriesStyle.createFace(secondQuad.points(), true, data.index, shades2[i]));
            groupNode.add(seriesStyle.createFace(firstQuad.points(), true, data.index, shades[i]));
            // When the second edge's back x is left of its front x at point i, the wall at i is
            // drawn; otherwise the wall at i+1 is drawn.
            groupNode.add(seriesStyle.createFace(Float.intBitsToFloat((int)secondQuad.a) < Float.intBitsToFloat((int)secondQuad.b) ? array3 : array4, false, data.index, 25.0f));
            groupNode.add(seriesStyle.createFace(array5, false, data.index, 100.0f));
        }
        if ((boolean)((AreaGroup)source).getOptions().get(5)) {
        	addOverlay(front, seriesStyle.toScreenPoint(layoutEngine.getBaseline()), renderState2, groupNode);
        }
        // Labels sit on the front edge, anchored at offsets from the front points to the baseline.
        this.addItem(DataLabel.createAll(style, data, computeOffsets(layoutEngine, front), null, front, null, null));
        return groupNode;
    }
	
	/**
	 * Draws each unbroken piece of the series as its own area closed down to the baseline, then
	 * queues labels for all points at once.
	 */
	public void emitSegments(final LayoutEngine layoutEngine, final SeriesData series, final long[] array, final int[] array2, final RenderState2 renderState2) {
        for (final long[] array3 : PathUtils.splitSegments(array, array2)) {
            final RootNode curve = buildCurve(array3, null, layoutEngine, renderState2, series);
            renderState2.currentGroup().add(curve);
        }
        this.addItem(DataLabel.createAll(style, series, computeOffsets(layoutEngine, array), null, array, null, null));
    }
	
	/**
	 * In 3D, the ramp group is appended when the new top's first Y is less than the base's first
	 * Y, and inserted at index 0 otherwise. buildRampSegments already queues labels, so only the
	 * 2D branch adds them here.
	 */
	public void emitCurve(final LayoutEngine layoutEngine, final RenderState2 renderState2, final long[] array, final long[] array2, final SeriesData series, final long[] array3, final DataPoint[] array4, final DataPoint[] array5) {
        if (((AreaGroup)source).isThreeD()) {
            final GroupNode buildRampSegments = this.buildRampSegments(layoutEngine, array, array2, 0, renderState2, series);
            if (PackedPoint.getY(array[0]) < PackedPoint.getY(array2[0])) {
                renderState2.currentGroup().add(buildRampSegments);
            }
            else {
                renderState2.currentGroup().insert(0, buildRampSegments);
            }
        }
        else {
            final RootNode curve = buildCurve(array, array2, layoutEngine, renderState2, series);
            renderState2.currentGroup().add(curve);
            this.addItem(DataLabel.createAll(style, series, array3, null, array, array4, array5));
        }
    }
	
	/**
	 * Returns one label anchor per point, built by PointMath.midpoint from the point, the
	 * baseline's Y and the point's x.
	 */
	public static long[] computeOffsets(final LayoutEngine layoutEngine, final long[] array) {
        final long baseline = layoutEngine.getBaseline();
        final long[] array2 = new long[array.length];
        for (int i = 0; i < array.length; ++i) {
            final float intBitsToFloat = Float.intBitsToFloat((int)array[i]);
            final float y = PackedPoint.getY(baseline);
            array2[i] = PointMath.midpoint(array[i], y, 2.0f, intBitsToFloat);
        }
        return array2;
    }
	
	/**
	 * Valid only for kind 1, since it casts source to LoopGroup; style 1 enables markers in the
	 * loop outline and legend.
	 */
	public boolean isSecondaryMode() {
        return ((LoopGroup)source).getStyle() == 1;
    }
	
	/**
	 * Option 10 of the area group, passed to SeriesStyle when building 3D faces.
	 */
	public int getSmoothness() {
        return (int)((AreaGroup)source).getOptions().get(10);
    }
	
	/**
	 * Visits the series in the order given by getSeriesOrder. The 3D path splits each series at
	 * the baseline and passes i as the depth slot; the 2D path splits each series at its breaks.
	 */
	public void processTracks(final LayoutEngine layoutEngine, final RenderState2 renderState2) {
        for (int i = 0; i < ((AreaGroup)source).getSeriesList().size(); ++i) {
            final SeriesData series = (SeriesData)((AreaGroup)source).getSeriesList().get(((AreaGroup)source).getSeriesOrder(i));
            final long[] points = layoutEngine.getPoints(series);
            if (((AreaGroup)source).isThreeD()) {
                buildSplitSegments(layoutEngine, series, points, renderState2, i);
            }
            else {
                emitSegments(layoutEngine, series, points, layoutEngine.getBreaks(series), renderState2);
            }
        }
    }
	
	/**
	 * Splits a series line at the baseline into two edges of equal length. lowerPart clamps points
	 * whose Y is greater than the baseline's Y onto the baseline, and upperPart clamps points
	 * whose Y is less than it. When neighbours straddle the baseline, the crossing point is added
	 * to both lists, so n points give at most n plus (n-1) crossings, which is the capacity
	 * reserved.
	 */
	public void buildSplitSegments(final LayoutEngine layoutEngine, final SeriesData series, final long[] array, final RenderState2 renderState2, final int n) {
        final long baseline = layoutEngine.getBaseline();
        final LongList lowerPart = new LongList((array.length == 0) ? 0 : (array.length * 2 - 1));
        final LongList upperPart = new LongList((array.length == 0) ? 0 : (array.length * 2 - 1));
        for (int i = 0; i < array.length; ++i) {
            final long n2 = array[i];
            final long n3 = (PackedPoint.getY(n2) > PackedPoint.getY(baseline)) ? PackedPoint.of(Float.intBitsToFloat((int)n2), PackedPoint.getY(baseline)) : n2;
            final long n4 = (PackedPoint.getY(n2) < PackedPoint.getY(baseline)) ? PackedPoint.of(Float.intBitsToFloat((int)n2), PackedPoint.getY(baseline)) : n2;
            lowerPart.add(n3);
            upperPart.add(n4);
            if (i < array.length - 1) {
                final long n5 = array[i + 1];
                // insert the point where the segment crosses the baseline
                if ((PackedPoint.getY(n2) > PackedPoint.getY(baseline) && PackedPoint.getY(n5) < PackedPoint.getY(baseline)) || (PackedPoint.getY(n2) < PackedPoint.getY(baseline) && PackedPoint.getY(n5) > PackedPoint.getY(baseline))) {
                    // This is the x where the segment meets the baseline's Y. For points (0,10)
                    // and (2,30) with baseline Y 20: (0*30 - 2*10 - 20*(0-2)) / -(10-30) = 20/20 =
                    // 1, so the crossing is (1,20).
                    final long crossing = PackedPoint.of((Float.intBitsToFloat((int)n2) * PackedPoint.getY(n5) - Float.intBitsToFloat((int)n5) * PackedPoint.getY(n2) - PackedPoint.getY(baseline) * (Float.intBitsToFloat((int)n2) - Float.intBitsToFloat((int)n5))) / -(PackedPoint.getY(n2) - PackedPoint.getY(n5)), PackedPoint.getY(baseline));
                    lowerPart.add(crossing);
                    upperPart.add(crossing);
                }
            }
        }
        final GroupNode segments = this.buildRampSegments(layoutEngine, lowerPart.toArray(), upperPart.toArray(), n, renderState2, series);
        // The ramp group is inserted at index 0 of the current group instead of being appended.
        renderState2.currentGroup().insert(0, segments);
    }
	
	/**
	 * Strokes the closed loop, split at the series' breaks, and does nothing unless there are at
	 * least two break entries. n is the count of points before the repeated first point was
	 * appended. When the last two entries add up to n and the first entry is 0, the last entry is
	 * raised by one, so the final piece takes in that extra point and closes the loop. For
	 * example, n=5 with {0,2,3,2} becomes {0,2,3,3}.
	 */
	public void closeLoop(final LayoutEngine layoutEngine, final RenderState2 renderState2, final SeriesData series, final int n, final long[] array) {
        final int[] breaks = layoutEngine.getBreaks(series);
        if (breaks.length > 1) {
            final int n2 = (breaks[breaks.length - 2] + breaks[breaks.length - 1] == n && breaks[0] == 0) ? 1 : 0;
            final int[] array2 = breaks;
            final int n3 = array2.length - 1;
            // The increment is written into the same array that getBreaks returned.
            array2[n3] += n2;
            PathUtils.strokeSegments(PathUtils.splitSegments(array, breaks), renderState2, series, this.isPrimaryMode(), this.isSecondaryMode(), true);
        }
    }
	
	/**
	 * Style 0 fills loops, picks the area legend glyph, and is passed to the outline stroke; valid
	 * only for kind 1.
	 */
	public boolean isPrimaryMode() {
        return ((LoopGroup)source).getStyle() == 0;
    }
}
