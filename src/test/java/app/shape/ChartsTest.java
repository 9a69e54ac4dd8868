/*
 * Checks chart trendlines and axes. numbers and trendline build value and category cursors and set
 * a trendline's properties by index, with the type argument in slot 10, forecast in slot 3 and
 * intercept in slot 4. getFittedPoints yields packed curve points at each X and at the midpoints
 * between them; some tests compare them against closed-form curves and others check fit rules,
 * forecasting and copying. The Axis subclass passes ticks through appendPoint so that ChartAxis
 * tick stepping, category padding, extra points, crossing values and bubble margins can be
 * checked. KeyedValues copying and equality close the file.
 */
package app.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.PackedPoint;
import app.core.PointList;
import org.junit.Test;

public class ChartsTest {

    /** A cursor over a number row holding values under indexes 0, 1, … */
    static Cursor numbers(double... values) {
        Cursor c = new Cursor(new SeriesSource());
        c.source.add(new ValueTypeInfo(2));
        for (int i = 0; i < values.length; i++) {
            c.getRow().getPoints().add(new FormattedPoint(i, values[i], null));
        }
        c.getRow().setCount(values.length);
        return c;
    }

    /** A trendline of the given type over (x, y); intercept NaN means none is forced. */
    static Trendline trendline(int type, double[] x, double[] y, double intercept, double forecast) {
        Trendline t = new Trendline();
        // A null x gives an empty category cursor, so X falls back to the positions 1, 2, 3, as
        // the forecast test shows.
        t.chart = new SeriesData(numbers(y), x == null ? new Cursor(new SeriesSource()) : numbers(x));
        t.properties.set(0, 0.0);
        t.properties.set(3, forecast);
        t.properties.set(4, intercept);
        t.properties.set(6, 2);
        t.properties.set(10, type);
        return t;
    }

    static float x(PointList p, int i) {
        return Float.intBitsToFloat((int) p.get(i));
    }

    /**
     * The curve must have exactly one point per expected X. X is compared to 1e-5 and Y to 1e-3
     * against the supplied function.
     */
    static void assertCurve(Trendline t, double[] xs, java.util.function.DoubleUnaryOperator f) {
        PointList p = t.getFittedPoints();
        assertEquals(xs.length, p.count);
        for (int i = 0; i < xs.length; i++) {
            assertEquals(xs[i], x(p, i), 1e-5);
            assertEquals(f.applyAsDouble(xs[i]), PackedPoint.getY(p.get(i)), 1e-3);
        }
    }

    static final double[] X = {1, 2, 3, 4};
    /** The real X values with the midpoints the curve adds between them. */
    static final double[] CURVE_X = {1, 1.5, 2, 2.5, 3, 3.5, 4};

    @Test
    public void linearFit() {
        // Type 1 fits y = 2x + 1 exactly; four X values plus three midpoints give the 7 points,
        // and the curve series holds the same count.
        Trendline t = trendline(1, X, new double[] {3, 5, 7, 9}, Double.NaN, 0);
        assertTrue(t.isFittable());
        assertCurve(t, CURVE_X, v -> 2 * v + 1);
        assertEquals(7, t.curveSeries.getRange().count);
    }

    @Test
    public void exponentialFit() {
        double[] y = new double[4];
        for (int i = 0; i < 4; i++) y[i] = 2 * Math.exp(0.5 * X[i]);
        // Type 0 must recover y = 2e^(0.5x) from exact samples, so the fit works on the
        // exponential form, not on a straight line.
        assertCurve(trendline(0, X, y, Double.NaN, 0), CURVE_X, v -> 2 * Math.exp(0.5 * v));
    }

    @Test
    public void logarithmicFit() {
        double[] y = new double[4];
        for (int i = 0; i < 4; i++) y[i] = 3 * Math.log(X[i]) + 1;
        // Type 2 recovers 3 ln x + 1; all X values are positive, which the fit rules below require
        // for this type.
        assertCurve(trendline(2, X, y, Double.NaN, 0), CURVE_X, v -> 3 * Math.log(v) + 1);
    }

    @Test
    public void powerFit() {
        double[] y = new double[4];
        for (int i = 0; i < 4; i++) y[i] = 2 * Math.pow(X[i], 3);
        // Type 5 recovers the power curve 2x^3.
        assertCurve(trendline(5, X, y, Double.NaN, 0), CURVE_X, v -> 2 * Math.pow(v, 3));
    }

    @Test
    public void polynomialFit() {
        double[] x = {0, 1, 2, 3, 4};
        double[] y = new double[5];
        for (int i = 0; i < 5; i++) y[i] = x[i] * x[i] - 2 * x[i] + 3;
        // Type 4 recovers the quadratic x^2 - 2x + 3 from five X values, giving 5 + 4 midpoints =
        // 9 points.
        assertCurve(trendline(4, x, y, Double.NaN, 0),
                new double[] {0, 0.5, 1, 1.5, 2, 2.5, 3, 3.5, 4}, v -> v * v - 2 * v + 3);
    }

    @Test
    public void movingAverageKeepsTheSeriesPoints() {
        // Type 3 adds no midpoints, and point 1 still has the raw Y value 1, so the curve is the
        // value series object itself.
        Trendline t = trendline(3, X, new double[] {4, 1, 3, 2}, Double.NaN, 0);
        PointList p = t.getFittedPoints();
        assertEquals(4, p.count);
        assertEquals(1f, PackedPoint.getY(p.get(1)), 0f);
        assertTrue(t.curveSeries == t.chart.getValueSeries());
    }

    @Test
    public void categoriesArePositionsAndForecastAddsSlots() {
        // No category data: categories are 1, 2, 3, and one forecast slot follows.
        Trendline t = trendline(1, null, new double[] {2, 4, 6}, Double.NaN, 1.0);
        assertEquals(1, t.getAxisType());
        assertCurve(t, new double[] {1, 1.5, 2, 2.5, 3, 3.5, 4}, v -> 2 * v);
        assertEquals(4, t.getSeries().getRow().getCount());
    }

    @Test
    public void datesArePositionsAndForecastSteps() {
        Cursor dates = new Cursor(new SeriesSource());
        dates.source.add(new ValueTypeInfo(4));
        for (int i = 0; i < 3; i++) {
            FormattedPoint d = new FormattedPoint(i, 45000 + i, "yyyy-mm-dd");
            // Dates carry value type 4 and a format, so forecast slots are built as dates rather
            // than plain positions.
            d.valueType = 4;
            dates.getRow().getPoints().add(d);
        }
        dates.getRow().setCount(3);
        Trendline t = trendline(1, null, new double[] {10, 20, 30}, Double.NaN, 2.0);
        t.chart.categories = dates;
        // Forecast 2.0 runs the curve to x = 5: five X values and four midpoints give the nine
        // checked points.
        assertCurve(t, new double[] {1, 1.5, 2, 2.5, 3, 3.5, 4, 4.5, 5}, v -> 10 * v);
        // Forecast slots continue the dates by their mean step: (45002 - 45000) / 3.
        DataPoint[] slots = t.getSeries().getRow().toArray();
        assertEquals(45002 + 2.0 / 3, slots[3].getValue(), 1e-9);
        // The second forecast slot also copies the date format string from the source points.
        assertEquals("yyyy-mm-dd", ((FormattedPoint) slots[4]).format);
    }

    @Test
    public void forcedInterceptIsMetExactly() {
        // The three points lie on y = 2x + 1, so forcing the intercept to 0 changes the slope.
        long[] points = {PackedPoint.pack(1, 3), PackedPoint.pack(2, 5), PackedPoint.pack(3, 7)};
        PointList data = new PointList(points, true);
        double[][] fit = Trendline.fitPolynomialIterative(data, 2, 0.0);
        assertEquals(0.0, fit[0][0], 0.0);
        // Through the origin, least squares gives sum(xy) / sum(x^2) = (3 + 10 + 21) / (1 + 4 + 9)
        // = 34 / 14, which is about 2.43.
        assertEquals(2.4, fit[1][0], 0.05);
        // The caller's points, which may be a trendline's cached ones, are left as they were.
        assertArrayEquals(points, data.toArray());
    }

    @Test
    public void fitRules() {
        // Equal X values, a single point, and log-based fits over X <= 0 cannot be fitted.
        assertFalse(trendline(1, new double[] {2, 2, 2}, new double[] {1, 2, 3}, Double.NaN, 0).isFittable());
        assertFalse(trendline(1, new double[] {1}, new double[] {1}, Double.NaN, 0).isFittable());
        assertFalse(trendline(2, new double[] {0, 1, 2}, new double[] {1, 2, 3}, Double.NaN, 0).isFittable());
        assertTrue(trendline(1, new double[] {0, 1, 2}, new double[] {1, 2, 3}, Double.NaN, 0).isFittable());
        try {
            // Type 9 has no fit, so building points throws IllegalArgumentException.
            trendline(9, X, X, Double.NaN, 0).getFittedPoints();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // A copy has its own properties and rebuilds its curve.
        Trendline t = trendline(1, X, new double[] {3, 5, 7, 9}, Double.NaN, 0);
        // The original's points are built before copying, so the copy's null fittedPoints shows
        // that cached curves are not carried over.
        t.getFittedPoints();
        Trendline c = t.copy();
        c.setTitle("copy");
        assertEquals(null, t.getTitle());
        assertNotSame(t.getOptions(), c.getOptions());
        assertEquals(null, c.fittedPoints);
        assertNotSame(t.getFitPoints(), c.getFitPoints());
    }

    /** Ticks as collected, with the extra point when the axis asks for one. */
    static final class Axis extends ChartAxis {
        Axis(AxisModel model) {
            super(model);
        }

        @Override
        public DataPoint[] computeTicks(DataPoint[] ticks) {
            return appendPoint(ticks);
        }
    }

    /**
     * The row name, when given, is what loading copies into the axis title.
     */
    static Cursor ticks(String name, double... values) {
        Cursor c = new Cursor(new SeriesSource());
        c.source.add(new ValueTypeInfo(2));
        for (int i = 0; i < values.length; i++) {
            c.getRow().getPoints().add(new ValueTick(i, values[i], (String) null));
        }
        c.getRow().setCount(values.length);
        c.getRow().name = name;
        return c;
    }

    static double[] values(DataPoint[] points) {
        double[] v = new double[points.length];
        for (int i = 0; i < v.length; i++) v[i] = points[i].getValue();
        return v;
    }

    @Test
    public void valueAxisTickSteps() {
        AxisModel m = new AxisModel(new ChartContext(), 2);
        m.bounds.width = 6350;
        m.formatCode = "0.0";
        Axis axis = new Axis(m);
        // Only the minimum 3 and maximum 17 are kept as the axis points.
        axis.loadAllSeries(ticks("Sales", 3, 17, 9, 12), new SeriesData(null, null), 4);
        assertEquals("Sales", m.title);
        assertArrayEquals(new double[] {3, 17}, values(axis.getPoints()), 0);
        // Step 14 / 5 = 2.8 over 6350 units: five steps.
        DataPoint[] t = axis.getCachedTicks();
        assertArrayEquals(new double[] {3, 5.8, 8.6, 11.4, 14.2, 17}, values(t), 1e-9);
        // formatCode "0.0" produces the label "5.8".
        assertEquals("5.8", t[1].getLabel());
        // 1905 units hold only three steps of 635.
        m.bounds.width = 1905;
        // Clearing displayPoints drops the cached ticks so the new width is used; sortedPoints is
        // cleared below for the same reason.
        axis.displayPoints = null;
        assertEquals(4, axis.getCachedTicks().length);
        // Three steps of 14 / 3 put the second tick at 3 + 4.667 = 7.667.
        assertEquals(3 + 14.0 / 3, axis.getCachedTicks()[1].getValue(), 1e-9);
        // A logarithmic axis skips values it cannot place.
        AxisModel log = new AxisModel(new ChartContext(), 2);
        log.logBase = 10;
        Axis logAxis = new Axis(log);
        // Zero and -3 have no place on a log axis, so only 5 and 50 remain.
        logAxis.loadSeriesValues(ticks(null, 0, -3, 5, 50), 4);
        assertArrayEquals(new double[] {5, 50}, values(logAxis.getPoints()), 0);
    }

    @Test
    public void categoryAxisPadsAndAppendsAPoint() {
        AxisModel m = new AxisModel(new ChartContext(), 1);
        // With scale 2 on this category axis, the extra point lands at 4.7 + 2 = 6.7, or at 4.7 -
        // 2 = 2.7 when the axis is reversed.
        m.scale = 2;
        Axis axis = new Axis(m);
        Cursor c = new Cursor(new SeriesSource());
        c.source.add(new ValueTypeInfo(2));
        c.getRow().getPoints().add(new ValueTick(0, 4.7, "a"));
        c.getRow().setCount(1);
        axis.loadSeriesValues(c, 1);
        assertEquals("a", m.title);
        // One point is padded to two with the next whole number.
        assertArrayEquals(new double[] {4.7, 5}, values(axis.getPoints()), 1e-6);
        // With an extra point there is no padding; it goes a scale step past the last point, or
        // before the first on a reversed axis.
        m.extraPoint = true;
        axis.sortedPoints = null;
        assertArrayEquals(new double[] {4.7, 6.7}, values(axis.getPoints()), 1e-6);
        m.reversed = true;
        axis.sortedPoints = null;
        assertArrayEquals(new double[] {2.7, 4.7}, values(axis.getPoints()), 1e-6);
        // Evenly spaced ticks 0, 10, 20 put it one mean gap before the first on a reversed axis.
        DataPoint[] spaced = {new CategoryTick(0, 0, true), new CategoryTick(1, 10, true), new CategoryTick(2, 20, true)};
        // The gaps are 10 and 10 with a mean of 10, so on the reversed axis the point goes to 0 -
        // 10 = -10.
        assertEquals(-10, axis.createExtraPoint(spaced).getValue(), 1e-6);
    }

    @Test
    public void crossingAndBubbleMargins() {
        AxisModel m = new AxisModel(new ChartContext(), 2);
        m.valueRange = new ValueRange(0, 100);
        m.scaling.crossType = 3;
        m.scaling.crossValue = 150;
        // A cross value of 150 lies past the range 0..100 and is held at 100; crossType 1 also
        // gives 100.
        assertEquals(100, new Axis(m).getBaseValue(), 0);
        m.scaling.crossType = 1;
        assertEquals(100, new Axis(m).getBaseValue(), 0);
        AxisModel cat = new AxisModel(new ChartContext(), 1);
        cat.scaling.crossType = 3;
        cat.scaling.crossValue = 3;
        // On the category axis a cross value of 3 gives a base value of 2.
        assertEquals(2, new Axis(cat).getBaseValue(), 0);

        // Bubbles sized by area at 100%: (90 - 0) / 8 = 11.25 is added at both ends.
        ScaledChartContext bubbles = new ScaledChartContext();
        bubbles.properties.set(21, 0);
        bubbles.properties.set(19, 100);
        AxisModel v = new AxisModel(bubbles, 2);
        Axis axis = new Axis(v);
        axis.loadSeriesValues(ticks(null, 10, 90, 50), 3);
        // adjustExtremes must follow loading; the values span 10 to 90, and 10 - 11.25 = -1.25 and
        // 90 + 11.25 = 101.25.
        axis.adjustExtremes();
        assertArrayEquals(new double[] {-1.25, 101.25}, values(axis.getPoints()), 1e-6);
        // On a percentage chart the value axis title is "0%".
        ChartContext pct = new ChartContext();
        pct.percentage = true;
        AxisModel p = new AxisModel(pct, 2);
        new Axis(p).loadSeriesValues(ticks("x", 1), 1);
        // The percentage flag wins over the row name "x" as the title.
        assertEquals("0%", p.title);
    }

    @Test
    public void keyedValuesCopyAndCompareByValue() {
        app.core.IntList list = new app.core.IntList();
        list.add(5);
        list.add(5);
        KeyedValues a = new KeyedValues(list);
        a.tag = 2;
        KeyedValues b = (KeyedValues) a.copy();
        // The copy equals the original, keeps its tag, and isTagged accepts null without throwing.
        assertTrue(a.equals(b) && KeyedValues.isTagged(b) && !KeyedValues.isTagged(null));
        assertEquals(2, a.hashCode());
        b.entries.add(7);
        // The original still holds two entries after the copy grows, so the copy owns its own
        // list.
        assertEquals(2, a.entries.length);
        assertFalse(a.equals(b));
        // A subclass instance is never equal, even with the same entries.
        KeyedValues sub = new KeyedValues(list) { };
        sub.tag = 2;
        assertFalse(a.equals(sub));
    }
}
