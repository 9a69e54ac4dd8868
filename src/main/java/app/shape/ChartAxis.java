/*
 * Base for chart axes: series cursors feed points in, and getPoints sorts them into ticks that
 * subclasses refine through computeTicks. Axis types 0 and 1 keep one point per index, while type
 * 2 keeps only the smallest and largest values under keys 0 and 1. Derived values are cached on
 * first request and never reset here, so every point, including adjustExtremes padding, must be
 * added before any getter runs.
 */
package app.shape;

import app.core.IntMap;
import app.core.MathCompat;
import app.core.MathUtils;
import app.core.StringUtil;
import java.util.Arrays;

public abstract class ChartAxis {

	public DataPoint[] sortedPoints;
	public DataPoint[] displayPoints;
	public int majorCount = -1;
	public int minorCount = -1;
	public IntMap<DataPoint> points = new IntMap<>(0);
	public double baseValue = Double.NaN;
	public int dataType;
	public int precision;
	public double scale;
	public AxisModel options;
	/**
	 * Set after the first loadSeriesValues call, so later calls never change the title.
	 */
	public boolean initialized;

	public ChartAxis(AxisModel model) {
		options = model;
		dataType = model.getDataType();
		precision = options.getPrecision();
		scale = options.getScale();
	}

	public final void addPoint(DataPoint point) {
		if (point == null) {
			return;
		}
		switch (options.axisType) {
		case 0:
		case 1:
			points.put(point.index, point, false);
			break;
		// Values that ChartUtil.isInvalidValue rejects, and NaN, are skipped; the first valid
		// point fills both keys, and values 5, 2, 9 leave 2 under key 0 and 9 under key 1.
		case 2:
			if (!ChartUtil.isInvalidValue(options, point.getValue()) && !Double.isNaN(point.getValue())) {
				DataPoint min = points.get(0);
				if ((min == null) || (point.getValue() < min.getValue())) {
					points.put(0, point, false);
				}
				DataPoint max = points.get(1);
				if ((max == null) || (point.getValue() > max.getValue())) {
					points.put(1, point, false);
				}
			}
			break;
		}
	}

	/**
	 * Adds one step past the origin end, at index 0 if reversed, else at ticks.length. The step is
	 * 1 on text and date axes, else the scale; spaced numeric ticks use their mean spacing
	 * instead, so values 0, 10, 20 give step 10 and a new tick of 30, or -10 if reversed.
	 */
	public CategoryTick createExtraPoint(DataPoint[] ticks) {
		int i = options.isReversed() ? 0 : ticks.length;
		DataPoint origin = ticks[getOriginIndex(ticks)];
		float f = 1.0F;
		if ((!options.isTextAxis()) && (!options.isDateAxis())) {
			f = (float) options.getScale();
		}
		if ((ticks[0].isSpaced()) && (options.getDataType() == 0)) {
			f = (ticks[(ticks.length - 1)].getFloatValue() - ticks[0].getFloatValue())
					/ (ticks.length - 1);
		}
		if (options.isReversed()) {
			f = -f;
		}
		double d = origin.getFloatValue() + f;
		return new CategoryTick(i, d, true);
	}

	public final void loadSeriesValues(Cursor cursor, int count) {
		for (int i = 0; i < count; i++) {
			DataPoint point = cursor.getPointAt(i);
			// Only the first point of the first call sets an automatic title: "0%" on percentage
			// value axes, else the tick label, else the row name; an empty pick is ignored.
			if ((i == 0) && ((options.getTitleSettings() == null) || (options.getTitleSettings().autoText)) && (!initialized)) {
				ValueTick valueTick = (ValueTick.class.isInstance(point)) ? (ValueTick) point : null;
				String str;
				if ((options.context.isPercentage()) && (options.axisType == 2)) {
					str = "0%";
				} else {
					if ((valueTick != null) && (valueTick.label != null)) {
						str = valueTick.label;
					} else if ((cursor.getRow() != null) && (cursor.getRow().getName() != null)) {
						str = cursor.getRow().getName();
					} else {
						str = "";
					}
				}
				if (!StringUtil.isNullOrEmpty(str)) {
					options.title = str;
				}
			}
			addPoint(point);
		}
		initialized = true;
	}

	/**
	 * countA / countB is the step count tested against the length; e.g. length 3000 with 10 and 2
	 * gives 5 steps of 600, below 635, so the count becomes (int)(3000 / 635) = 4. A negative
	 * length gives 2, and the result is at least 1.
	 */
	public final int computeStepCount(int countA, int countB) {
		float f = options.isVertical() ? options.bounds.height : options.bounds.width;
		int i = countA / countB;
		// at most one step per 635 units of axis length
		if (MathUtils.lessFloat(f, 0.0F)) {
			countA = 2;
		} else if (f / i < 635.0D) {
			countA = (int) (f / 635.0D);
		}
		return Math.max(1, countA);
	}

	public final void loadAllSeries(Cursor seriesCursor, SeriesData seriesData, int count) {
		loadSeriesValues(seriesCursor, count);
		if (seriesData == null) {
			return;
		}
		// Mode 0 loads both bound cursors, mode 2 only the lower and mode 1 only the upper,
		// loading seriesData on demand.
		if ((seriesData.mode == 0) || (seriesData.mode == 2)) {
			if (seriesData.lowerValues == null) {
				seriesData.load();
			}
			loadSeriesValues(seriesData.lowerValues, count);
		}
		if ((seriesData.mode == 0) || (seriesData.mode == 1)) {
			if (seriesData.upperValues == null) {
				seriesData.load();
			}
			loadSeriesValues(seriesData.upperValues, count);
		}
	}

	public final double getBaseValue() {
		double d;
		if (Double.isNaN(baseValue)) {
			switch (options.getScaling().getCrossType()) {
			case 1:
				d = options.getValueRange().getMax();
				break;
			case 2:
				d = options.getValueRange().getMin();
				break;
			case 3:
				double d0 = options.getValueRange().getMin();
				double d1 = options.getValueRange().getMax();
				double d2 = options.getScaling().getCrossValue();
				// Axis type 1, and non-date axes between categories, take the cross value as a
				// 1-based category from the minimum (min 0, cross 3 gives 2; below 1 counts as 1);
				// others clamp it, so 150 on 0 to 100 gives 100.
				if ((options.axisType == 1) || ((options.isBetweenCategories()) && (!options.isDateAxis()))) {
					d = d0 + Math.max(d2, 1.0D) - 1.0D;
				} else {
					if (!MathUtils.lessOrEqual(d2, d1) || !MathUtils.greaterOrEqual(d2, d0)) {
						if (d2 > d1) {
							d = d1;
						} else {
							d = d0;
						}
					} else {
						d = d2;
					}
				}
				break;
			default:
				d = getDefaultBase();
				break;
			}
			baseValue = d;
		}
		return baseValue;
	}

	public final int getSignificantCount() {
		if (minorCount < 0) {
			minorCount = 0;
			DataPoint[] tickValues = getPoints();
			for (DataPoint tickValue : tickValues) {
				if (tickValue.kind != 0) {
					minorCount += 1;
				}
			}
			minorCount = Math.max(2, minorCount);
		}
		return minorCount;
	}

	public final DataPoint[] getPoints() {
		if (sortedPoints == null) {
			int j = 2;
			// The array has 2 slots unless there are more than 2 points, or an extra point is
			// wanted and any point exists; then it has one slot per point.
			if (options.hasExtraPoint() && (points.size() != 0) || (points.size() > 2)) {
				j = points.size();
			}
			DataPoint[] ticks = new DataPoint[j];
			int i = 0;
			for (DataPoint tmp : points.values()) {
				ticks[(i++)] = tmp;
			}
			// fill the remaining slots with consecutive category ticks
			for (; i < j; i++) {
				// Each filler value is the previous value plus 1, so an empty map gives 0 and 1,
				// and a lone point of 4 adds 5.
				int k = i == 0 ? 0 : (int) ticks[(i - 1)].getValue() + 1;

				ticks[i] = new CategoryTick(i, k);
			}
			Arrays.sort(ticks);
			sortedPoints = computeTicks(ticks);
		}
		return sortedPoints;
	}

	/**
	 * Pads a type-2 axis on a scaled context outward. The span high - min(low, 0) over 8 is scaled
	 * by the ratio of two scale-factor reads, or, when property 21 is 0, becomes sqrt(ratio *
	 * eighth * eighth); it is then taken as property 19 percent. Low 10, high 90, ratio 1,
	 * property 21 nonzero and property 19 of 20 give 2.25, so the extremes become 7.75 and 92.25,
	 * which addPoint keeps because they lie outside the old ones.
	 */
	public final void adjustExtremes() {
		Class<ScaledChartContext> contextClass = ScaledChartContext.class;
		ChartContext context = options.context;
		ScaledChartContext scaledContext = (contextClass.isInstance(context)) ? (ScaledChartContext) context : null;
		if (scaledContext == null) {
			return;
		}
		if (options.axisType != 2) {
			return;
		}
		if (points.size() < 2) {
			return;
		}
		Class<ValueTick> tickClass = ValueTick.class;
		DataPoint first = points.get(0);
		ValueTick low = tickClass.isInstance(first) ? (ValueTick) first : null;
		Class<ValueTick> tickClass1 = ValueTick.class;
		DataPoint second = points.get(1);
		ValueTick high = (tickClass1.isInstance(second)) ? (ValueTick) second : null;
		if ((DataPoint.isEmpty(low)) || (DataPoint.isEmpty(high))) {
			return;
		}

		float f1 = (float) (high.numericValue - Math.min(low.numericValue, 0.0D));
		float f2 = scaledContext.getScaleFactor();
		float f3 = f1 / 8.0F;
		float f4 = f2 / scaledContext.getScaleFactor();
		int sizeMode = (Integer) scaledContext.getProperties().get(21);
		float f5 = f4 * f3;
		if (sizeMode == 0) {
			f5 = (float) Math.sqrt(f5 * f3);
		}

		double d1 = ((Integer) scaledContext.getProperties().get(19)).intValue() / 100.0F * f5;

		addPoint(new ValueTick(0, low.numericValue - d1, low.label));
		addPoint(new ValueTick(1, high.numericValue + d1, high.label));
	}

	public final int getOriginIndex(DataPoint[] ticks) {
		return options.isReversed() ? 0 : ticks.length - 1;
	}

	public final DataPoint[] appendPoint(DataPoint[] ticks) {
		if (!options.hasExtraPoint()) {
			return ticks;
		}
		DataPoint[] extended = new DataPoint[ticks.length + 1];
		// Reversed axes copy the ticks one slot right so the extra tick goes first; otherwise it
		// goes last.
		System.arraycopy(ticks, 0, extended, options.isReversed() ? 1 : 0, ticks.length);

		extended[getOriginIndex(extended)] = createExtraPoint(ticks);
		return extended;
	}

	public abstract DataPoint[] computeTicks(DataPoint[] ticks);

	public double toScaledValue(double value) {
		return value;
	}

	public final double getLayoutValue() {
		switch (options.getScaling().getPosition()) {
		case 1:
			return getMinimum();
		case 0:
			return getMaximum();
		}

		return getBaseValue();
	}

	public final int countMajorTicks() {
		if (majorCount < 0) {
			majorCount = 0;
			for (DataPoint t : getPoints()) {
				if (t.isMajor()) {
					majorCount += 1;
				}
			}
		}
		return majorCount;
	}

	public final boolean hasPoints() {
		return points.size() > 0;
	}

	public final double getMinimum() {
		return getPoints()[0].getValue();
	}

	public final double getMaximum() {
		return getPoints()[(getPoints().length - 1)].getValue();
	}

	public double getRange() {
		return Math.abs(getMaximum() - getMinimum());
	}

	/**
	 * Reads the second point, so at least two are needed. Auto and date axes use the first
	 * interval over 2 (between categories) or 5: 0 to 100 with first interval 20 gives step 4 and
	 * 25 steps, which computeStepCount with divisor 1 on a 6350-long axis cuts to 10, so ticks run
	 * 0, 10, ..., 100.
	 */
	public DataPoint[] buildTicks() {
		double step = options.getMajorUnit();
		int divisor = options.hasFixedStep() ? 1 : options.getStepDivisor();
		double second = getPoints()[1].getValue();
		DataPoint[] ticks = getPoints();
		int i = 0;
		double span = Math.abs(second - ticks[0].getValue());
		if (options.isAutoUnit() || options.isDateAxis()) {
			step = span / (options.isBetweenCategories() ? 2.0D : 5.0D);
		}
		// the step never goes below a hundredth of the first interval
		double minStep = span / 100.0D;
		if (step < minStep) {
			step = minStep;
		}
		int count = (int) MathCompat.round(getRange() / step);
		int stepCount = computeStepCount(count, divisor);
		if (count != stepCount) {
			step = getRange() / stepCount;
		}
		DataPoint[] result = new DataPoint[stepCount + 1];
		for (; i <= stepCount; i++) {
			result[i] = new ValueTick(i, i * step + getMinimum(), options.getFormatCode(),
					options.getFormatSettings().getLocale());
		}
		return result;
	}

	public final DataPoint[] getCachedTicks() {
		if (displayPoints == null) {
			displayPoints = buildTicks();
		}
		return displayPoints;
	}

	public double getDefaultBase() {
		return getMinimum();
	}
}
