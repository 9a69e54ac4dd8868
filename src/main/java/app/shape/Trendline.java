/*
 * Fits a trendline to a chart's series and builds the curve to draw. getFitPoints turns chart
 * points into packed (x, y) pairs, taking logs for exponential, logarithmic and power types so
 * each reduces to a least-squares polynomial. computeTrendline lays out the x range in series,
 * extended backward and forward, then fits by type. buildCurve evaluates the fit through
 * addFittedPoint at each x and midpoint, filling curveSeries and fittedPoints. Results are cached:
 * getSeries and getFittedPoints compute on first use, and copy clears every cache so the copy
 * recomputes.
 */
package app.shape;

import app.core.ChartElement;
import app.core.MathUtils;
import app.core.PackedPoint;
import app.core.PointList;
import java.util.Arrays;

/** Trendline */
public final class Trendline extends ChartElement implements Cloneable
{
	/**
	 * Settings by slot: 0 backward extent, 3 forecast extent, 4 intercept, 5 title, 6 polynomial
	 * degree, 8 options, 10 trendline type.
	 */
	public PropertyBag properties;
	// Cached values /////////

	public SeriesData chart;
    /**
     * The x layout to draw over: real x values plus backward and forecast extensions, built only
     * while this is null.
     */
    public Cursor series;
    /**
     * Filled once by getFitPoints; copy() clears it so the copy reads its own data.
     */
    public PointList fitPoints;
    /**
     * Values of the drawn curve; for moving average this is the chart's own value series.
     */
    public Cursor curveSeries;
    /**
     * Packed (x, y) of the curve, one per entry added to curveSeries' row.
     */
    public PointList fittedPoints;
    /**
     * The extremes start at opposite ends, so the first non-empty x sets both.
     */
    public double minX = Double.MAX_VALUE;
    public double maxX = -Double.MAX_VALUE;

    /** Least-squares polynomial fit through the normal equations. */
    public static double[][] fitPolynomial(PointList actualPoints, int n)
    {
        // Builds A with A[i][j] = x_i^j for j < n, so n is the coefficient count, then solves
        // (AᵀA)c = Aᵀy by inverting AᵀA. x is the float whose bits are the low 32 bits of the
        // packed point. For (1, 2) and (2, 4) with n = 2, AᵀA = [[2, 3], [3, 5]] with inverse [[5,
        // -3], [-3, 2]] and Aᵀy = [6, 10], giving c = [0, 2], i.e. y = 2x. An empty list fails at
        // mat[0].
        int m = actualPoints.count;
        double[][] mat = newMatrix(m, n);
        for (int i = 0; i < m; i++)
        {
            for (int j = 0; j < n; j++)
            {
            	float a = Float.intBitsToFloat((int) actualPoints.get(i));
                mat[i][j] = Math.pow(a, j);
            }
        }

        double[][] vec = newMatrix(m, 1);
        for (int i = 0; i < actualPoints.count; i++)
            vec[i][0] = PackedPoint.getY(actualPoints.get(i));

        double[][] matT = newMatrix(mat[0].length, mat.length);
        for (int r = 0; r < mat.length; ++r)
            for (int col = 0; col < mat[0].length; ++col)
                matT[col][r] = mat[r][col];
        double[][] p1 = multiply(matT, mat);

        double[][] I = newMatrix(p1.length, p1.length);
        for (int i = 0; i < p1.length; ++i)
        	I[i][i] = 1;
        double d;

        // Gauss-Jordan inversion of the normal matrix
        for (int i = 0; i < p1.length; i++)
        {
            // A near-zero pivot is first built up by adding rows into row i until it is no longer
            // tiny.
            d = p1[i][i];
            while (MathUtils.isTiny(d))
            {
                d = p1[i][i];

                if (MathUtils.isTiny(d))
                    for (int i2 = 0; i2 < p1.length; i2++)
                        if (MathUtils.isTiny(p1[i][i]))
                            for (int j2 = 0; j2 < p1.length; j2++)
                                p1[i][j2] = p1[i][j2] + p1[i2][j2];
            }

            // d holds the pivot read before this loop, so every entry is divided by the same value
            // even after p1[i][i] becomes 1.
            for (int j2 = 0; j2 < p1.length; j2++)
            {
                p1[i][j2] = p1[i][j2] / d;
                I[i][j2] = I[i][j2] / d;
            }

            // Clears column i from every other row; since p1[i][i] is already 1, d is just
            // p1[k][i].
            for (int k = 0; k < p1.length; k++)
            {
                if (k != i)
                {
                    d = p1[k][i] / p1[i][i];
                    for (int j2 = 0; j2 < p1[0].length; j2++)
                    {
                        p1[k][j2] = p1[k][j2] - p1[i][j2] * d;
                        I[k][j2] = I[k][j2] - I[i][j2] * d;
                    }
                }
            }
        }

        // The result is n by 1, entry j being the coefficient of x^j.
        return multiply(I, multiply(matT, vec));
    }

	/** Refits with an extra point at (0, intercept) until the constant term matches the intercept. */
	public static double[][] fitPolynomialIterative(PointList actualPoints, int n, double intercept)
	{
		// NaN means no fixed intercept, so the plain fit is returned.
		double[][] fit = fitPolynomial(actualPoints, n);
		if (Double.isNaN(intercept))
			return fit;
		double exp = fit[0][0];
		// Both extremes start at 0, so the range always includes 0; ys from 2 to 12 give a
		// tolerance of (12 - 0) / 1000 = 0.012.
		double maxY = 0.0;
		double minY = 0.0;
		for (int i = 0; i < actualPoints.count; i++)
		{
			long p = actualPoints.get(i);
			maxY = Math.max(PackedPoint.getY(p), maxY);
			minY = Math.min(PackedPoint.getY(p), minY);
		}
		double tolerance = (maxY - minY)/1000d;
		// The anchor and the refitted values go into a copy, so the caller's list, which may be
		// the cached fitPoints, keeps its real points.
		actualPoints = new PointList(actualPoints.toArray(), false);
		actualPoints.add(PackedPoint.pack(0, (float) intercept));

		// Each round replaces every real point's y with the current fit's value at that x, leaving
		// the anchor (last) alone. It then refits, pulling the constant term toward the intercept
		// until it is within tolerance.
		while (!MathUtils.withinTolerance(exp, intercept, tolerance))
		{
			for (int i = 0; i < actualPoints.count - 1; i++)
			{
				float d2 = Float.intBitsToFloat((int) actualPoints.get(i));
				float localFitY = 0;
				for (int n2 = 0; n2 < n; n2++)
				{
					double d = fit[n2][0];
					localFitY += (float) (Math.pow(d2, n2) * d);
				}
				actualPoints.set(i, PackedPoint.pack(d2, localFitY));
			}
			fit = fitPolynomial(actualPoints, n);
			exp = fit[0][0];
		}
		// The constant term is then set to the intercept exactly.
		fit[0][0] = intercept;
		return fit;
	}

    /** @return true if the point values are not all equal and, for logarithmic and power trendlines, the first point is positive. */
    public final boolean isFittable()
    {
    	// Fewer than two points or no valid values cannot be fitted.
    	if (chart.getPoints().length <= 1 || chart.getValueSeries().getRow().getValidCount() <= 0)
    		return false;

    	// Stays true only if each point is close to the one before it; the first pair that differs
    	// ends the loop.
    	boolean duplicatesExist = true;
    	DataPoint lastPoint = null;
    	for (DataPoint p : chart.getPoints())
    	{
    		if (lastPoint  != null && !MathUtils.closeTo(p.getValue(), lastPoint .getValue()))
    		{
    			duplicatesExist = false;
    			break;
    		}
    		else
    		{
    			lastPoint  = p;
    		}
    	}
    	// Logarithmic (2) and power (5) take logs of x, so a first point that is not positive
    	// rejects the fit; only the first point is checked.
    	if (duplicatesExist || (getTrendlineType() == 5 || getTrendlineType() == 2) && !(chart.getPoints()[0].getFloatValue() > 0))
    	{
    		return false;
    	}
    	return true;
    }

    /**
     * The x layout is built only while series is null; the fit by type then runs every time and
     * replaces curveSeries and fittedPoints.
     */
    public final void computeTrendline()
    {
        if (series == null) // Get real points
        {
            series = new Cursor(new SeriesSource());
            {
            	ValueTypeInfo var = new ValueTypeInfo(getAxisType());
            	series.source.add(var);
            	series.row = null;
            }
            // Text axis (type 1 or 3, or no category row): labels are copied and the count is
            // extended by the forecast extent; 6 points with forecast 2 give 8.
            if (getAxisType() == 1 || getAxisType() == 3)
            {
            	if (getAxisType() != 1 && getAxisType() != 3)
            		throw new IllegalArgumentException("String value type is expected.");

            	for (int i = 0; i < chart.getPointCount(); ++i)
            	{
            		series.getRow().addValue(chart.getCategorySeries().getPointAt(i).getLabel());
            	}

            	series.getRow().setCount(chart.getPointCount() + MathUtils.toIntSafe(getForecastExtent()));
            }
            else if (!chart.getCategorySeries().isValid())
            {
                for (int i = 0; i < chart.getPointCount(); ++i)
                {
                	DataPoint p = chart.getCategorySeries().getPointAt(i);
                	if (DataPoint.isEmpty(p))
                	{
                		continue;
                	}
                	minX = Math.min(minX, p.getValue());
                	maxX = Math.max(maxX, p.getValue());
                }

                // The mean spacing of x; x from 0 to 10 over 5 points gives step 2.
                double step = (maxX - minX)/chart.getPointCount();
                double prependX = minX - (Double) (properties.get(0)); // Extend backwards by the configured amount
                double appendX = maxX + getForecastExtent();
                if (getTrendlineType() == 5 || getTrendlineType() == 2) // no negative x values for log-based fits
                {
                    // A negative start is clipped to 0 and the clipped length moved to the far
                    // end: minX 1 with backward extent 3 gives prependX -2, so it becomes 0 and
                    // appendX grows by 2.
                    if (prependX < 0)
                    {
                        appendX += Math.abs(prependX);
                        prependX = 0;
                    }
                }

                // index numbers backward, real and forecast points in one sequence. A zero step,
                // as when every x is equal, skips both extensions, since x += step would never
                // advance.
                int index = 0;
                if (!MathUtils.isTiny(step)) // non-zero step
                {
                    // Put dummy values for less than X axis
                    for (double x = prependX; x < minX; x += step)
                    {
                        Row row = series.getRow();
                        NumericPoint point = new NumericPoint(index, (float) x);
                        row.beginUpdate();
                        row.getPoints().add(point);
                        index++;
                    }
                }

                for (int i = 0; i < chart.getPointCount(); ++i)
                {
                    DataPoint p = chart.getCategorySeries().getPointAt(i);
                    FormattedPoint copy = p instanceof FormattedPoint ? (FormattedPoint) p : null;
                        if (DataPoint.isEmpty(copy))
                        {
                            continue;
                        }
                        Row row = series.getRow();
                        FormattedPoint point = new FormattedPoint(index, copy.value, copy.format);
                        row.beginUpdate();
                        row.getPoints().add(point);
                        index++;
                }

                if (!MathUtils.isTiny(step))
                {
                    // Put dummy values for larger than X axis
                    for (double x = maxX; x < appendX || (!MathUtils.isTiny(getForecastExtent()) && MathUtils.closeTo(x, appendX)); x += step)
                    {
                        // With a nonzero forecast the loop also accepts an x close to appendX, so
                        // an end that the float steps land near is still drawn.
                        Row row = series.getRow();
                        NumericPoint point = new NumericPoint(index, (float) x);
                        row.beginUpdate();
                        row.getPoints().add(point);
                        index++;
                    }
                }

                // The count covers backward, real and forecast points together.
                series.getRow().setCount(index);
            }
            else
            {
                if (!chart.getCategorySeries().isValid())
                    throw new IllegalArgumentException("Date values are expected.");
                // Date axis: real points are copied with their own indexes. Forecast points
                // continue from the largest value by the average step, all using the format of the
                // date row's current point.
                Row dateAxis = chart.getCategorySeries().getRow();
                int oldPos = dateAxis.getPosition();
                FormattedPoint dummyPoint = (FormattedPoint) (oldPos < 0 ? null : dateAxis.getPoints().get(oldPos));
                String dateFormat = dummyPoint.format;
                double minValue = Double.MAX_VALUE;
                double maxValue = -Double.MAX_VALUE;
                for (int i = 0; i < chart.getPoints().length; ++i)
                {
                    DataPoint p = chart.getPoints()[i];
                    FormattedPoint pt = p instanceof FormattedPoint ? (FormattedPoint) p : null;
                    if (DataPoint.isEmpty(pt))
                    {
                        continue;
                    }
                    FormattedPoint copy = new FormattedPoint(i, pt.value, pt.format);
                    {
                    	Row row = series.getRow();
                    	row.beginUpdate();
                    	row.getPoints().add(copy);
                    	minValue = Math.min(minValue, copy.value);
                    	maxValue = Math.max(maxValue, copy.value);
                    }
                }

                int index = chart.getMaxIndex() + 1;
                series.getRow().setCount(index + MathUtils.toIntSafe(getForecastExtent()));
                // Values spanning 30 with maxIndex 9 give index 10 and step 3, so each forecast
                // point lies 3 past the one before.
                double step = (maxValue - minValue)/index;
                for (; index < series.getRow().getCount(); ++index)
                {
                    maxValue += step;
                    {
                    	Row row = series.getRow();
                    	FormattedPoint point = new FormattedPoint(index, maxValue, dateFormat);
                    	row.beginUpdate();
                    	row.getPoints().add(point);
                    }
                }
            }
        }

        switch (getTrendlineType())
        {
            case 0: // exponential
                {
                    double[][] coeffs = newMatrix(2, 1);
                    // A zero intercept leaves both coefficients 0, which addFittedPoint draws as y
                    // = 0. Otherwise the intercept is fixed in log space, and NaN passes through
                    // as no fixed intercept.
                    if (!MathUtils.isTiny(getIntercept()))
                    {
                        double logIntercept = Double.isNaN(getIntercept()) ? Double.NaN : Math.log(getIntercept());
                        coeffs = fitPolynomialIterative(getFitPoints(), 2, logIntercept);
                    }
                    buildCurve(coeffs, 0);
                    break;
                }
            case 1: // linear
            case 4: // polynomial
                {
                    // The degree comes from slot 6 only when it is below the number of fit points,
                    // else 2; linear always uses 1. A degree d needs d + 1 coefficients, so slot 6
                    // = 3 with 10 points fits a cubic with 4.
                    int degree = ((Integer) (properties.get(6))).intValue() < getFitPoints().count ? ((Integer) (properties.get(6))).intValue() : 2;
                    int pc = 1;
                    if (getTrendlineType() != 1)
                        pc = degree;
                    buildCurve(fitPolynomialIterative(getFitPoints(), pc + 1, getIntercept()), pc);
                    break;
                }
            // Only the exponential, linear and polynomial types use the intercept setting.
            case 2: // logarithmic
                {
                    buildCurve(fitPolynomial(getFitPoints(), 2), 0); // Fit a straight line
                    break;
                }
            case 3: // moving average
                {
                    // No curve is evaluated here; the x layout built above goes unused for this
                    // type.
                    curveSeries = chart.getValueSeries(); // Plot average line
                    fittedPoints = getFitPoints();
                    break;
                }
            case 5: // power
                {
                    buildCurve(fitPolynomial(getFitPoints(), 2), 0);
                    break;
                }
            default:
            {
                throw new IllegalArgumentException("Unexpected TrendlineType");
            }
        }
    }

    /**
     * Evaluates the fit at x, undoing getFitPoints' logs: exponential is e^(c0)·e^(c1·x),
     * logarithmic c0 + c1·ln x, power e^(c0)·x^c1, and polynomial the sum of c_i·x^i up to degree.
     * Moving average (3) reaches the default case and throws.
     */
    public final void addFittedPoint(float x, double[][] coeffs, int degree)
    {
        float y;
        switch (getTrendlineType())
        {
            case 0: // exponential
            {
                double intercept = MathUtils.isTiny(getIntercept()) ? 0d : Math.exp((coeffs[0][0]));
                double power = MathUtils.isTiny(getIntercept()) ? 0 : (coeffs[1][0]);
                y = (float) (Math.exp((power * x)) * intercept);
                break;
            }
            case 1: // linear
            case 4: // polynomial
            {
                y = 0;
                for (int i = 0; (i < degree + 1); ++i)
                {
                    y += (float) (Math.pow(x, i)*coeffs[i][0]);
                }
                break;
            }
            case 2: // logarithmic
            {
                double intercept = (coeffs[0][0]);
                double multiplier = (coeffs[1][0]);
                if (!MathUtils.isZero(x))
                {
                    y = (float) (Math.log(x)*multiplier + intercept);
                }
                else
                {
                    y = (float) intercept*.9f; // No log(0)
                }
                break;
            }
            case 5: // power
            {
                double intercept = Math.exp((coeffs[0][0]));
                double exp = (coeffs[1][0]);
                if (MathUtils.isZero(x))
                {
                    // With c0 = ln 2 the intercept is 2, so x = 0 draws y = 2.4.
                    y = (float) intercept*1.2f; // Don't evaluate 0^0
                }
                else
                {
                    y = (float) (Math.pow(x, exp)*intercept);
                }
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Unexpected TrendlineType");
            }
        }
        {
            Row row = curveSeries.getRow();
            // The row index is read from fittedPoints.count before the add below, so row entries
            // and list positions stay aligned.
            FormattedPoint point = new FormattedPoint(fittedPoints.count, y, null); // No format
            row.beginUpdate();
            row.getPoints().add(point);
        }
        fittedPoints.add(PackedPoint.pack(x, y));
    }

    /** Renders curve points based on polynomial function. */
    public final void buildCurve(double[][] weights, int polyDegree)
    {
        // Each real x gets one point and each gap a midpoint, so n points give 2n - 1 values; 4
        // give 7.
        int renderedPoints = series.getRow().getCount()*2 - 1; // Render between each pair of real points

        curveSeries = new Cursor(new SeriesSource());
        {
        	ValueTypeInfo var = new ValueTypeInfo(2);
        	curveSeries.source.add(var);
        	curveSeries.row = null;
        }
        curveSeries.getRange().count = renderedPoints;
        // With a valid category series, x is the 1-based position, matching getFitPoints' i + 1,
        // and midpoints sit at i + 1.5. Otherwise the real x values and their averages are used.
        boolean hasCategory = series.isValid();
        fittedPoints = new PointList(renderedPoints);
        DataPoint[] origPoints = series.getRow().toArray();
        Arrays.sort(origPoints); // Ensure proper order for interpolation
        for (int i = 0; i < series.getRow().getCount(); ++i)
        {
            DataPoint p0 = origPoints[i];
            // An empty point adds neither itself nor the midpoint after it.
            if (DataPoint.isEmpty(p0))
            {
                continue;
            }
            // Real point being added
            addFittedPoint(hasCategory ? i + 1 : p0.getFloatValue(), weights, polyDegree);
            if (i < series.getRow().getCount() - 1) // Add interpolated points between real points
            {
                DataPoint p1 = origPoints[i + 1];
                float sumX = (hasCategory ? (i + 1.5f) : ((p0.getFloatValue() + p1.getFloatValue())/2.0f));
                addFittedPoint(sumX, weights, polyDegree); // Interpolated point
            }
        }
    }

    /** @return Filled with X, Y values. */
    public final PointList getFitPoints()
    {
    	// Built once; later calls return the same list.
    	if (fitPoints == null)
        {
            // A point is kept only when both it and the value at its index are non-empty; category
            // points use x = position + 1.
            PointList points = new PointList();
            for (int i = 0; i < chart.getPoints().length; ++i)
            {
            	DataPoint p = chart.getPoints()[i];
                if (DataPoint.isEmpty(p))
                {
                    continue;
                }	
                // Real point being fitted
                DataPoint p1 = chart.getValueSeries().getPointAt(p.index);
                if (DataPoint.isEmpty(p1))
                {
                    continue;
                }	

                float xVal = p.isCategory() ? i + 1 : p.getFloatValue();
                float yVal = p1.getFloatValue();
                // Logs move exponential, logarithmic and power data into a space where a
                // polynomial fit applies; addFittedPoint reverses them when drawing.
                switch (getTrendlineType())
                {
                    case 0: // exponential
                    {
                    	yVal = (float) Math.log(yVal);
                        break;
                    }
                    case 4: // polynomial
                    case 1: // linear
                    case 3: // moving average
                    {
                        break;
                    }
                    case 2: // logarithmic
                    {
                    	xVal = (float) Math.log(xVal);
                        break;
                    }
                    case 5: // power
                    {
                    	xVal = (float) Math.log(xVal);
                    	yVal = (float) Math.log(yVal);
                        break;
                    }
                    default:
                    {
                        throw new IllegalArgumentException("Unexpected TrendlineType");
                    }
                }
                points.add(PackedPoint.pack(xVal, yVal));
            }
            fitPoints = points;
        }
        return fitPoints;
    }

    /**
     * clone is shallow, so properties gets its own copy and the cached series and point lists are
     * cleared; chart stays shared with the original.
     */
    public final Trendline copy()
    {
    	Trendline copy = null;
		try
		{
			copy = (Trendline) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
        copy.properties = properties.copy();
        copy.series = null;
        copy.curveSeries = null;
        copy.fitPoints = null;
        copy.fittedPoints = null;
        return copy;
    }

    /**
     * Zero-filled, rows by columns.
     */
    public static double[][] newMatrix(int rows, int columns)
    {
    	double[][] m = new double[rows][];
        for (int r = 0; r < rows; ++r)
        	m[r] = new double[columns];
        return m;
    }

    /**
     * The columns of mat1 must equal the rows of mat2; the inner sum runs over mat2's rows.
     */
    public static double[][] multiply(double[][] mat1, double[][] mat2)
    {
        double[][] m = newMatrix(mat1.length, mat2[0].length);
        for (int r = 0; r < m.length; ++r)
            for (int col = 0; col < m[0].length; ++col)
                for (int i = 0; i < mat2.length; ++i)
                    m[r][col] += mat1[r][i]*mat2[i][col];
        return m;
    }

    @Override
    public final String getTitle()
    {
    	return (String) (properties.get(5));
    }

    /**
     * A missing category row counts as type 1, the text-axis case in computeTrendline.
     */
    public final int getAxisType()
    {
        if (chart.getCategorySeries().getRow() == null)
            return 1;
        return chart.getCategorySeries().getRow().getValueType();
    }

    /** @return Cached points. */
    public final Cursor getSeries()
    {
    	// Computes on the first call; later calls return the cached series.
    	if (series == null)
        {
            computeTrendline();
        }
        return series;
    }
    
    /** Gets the trendline options, creating them on first use. */
    public final TrendlineOptions getOptions()
    {
        if (properties.get(8) == null)
        	properties.set(8, new TrendlineOptions());
        return (TrendlineOptions) (properties.get(8));
    }

    /** @return Cached points. */
    public final PointList getFittedPoints()
    {
        // Computes on the first call; later calls return the cached list.
        if (fittedPoints == null)
        {
            computeTrendline();
        }
        return fittedPoints;
    }

    /** Gets the type of the trendline. */
    public final int getTrendlineType()
    {
        // Codes: 0 exponential, 1 linear, 2 logarithmic, 3 moving average, 4 polynomial, 5 power;
        // any other code makes computeTrendline throw.
        return (Integer) (properties.get(10));
    }

    /**
     * NaN leaves the fit unconstrained; for exponential a tiny value gives a flat zero curve.
     */
    public final double getIntercept()
    {
        return (Double) (properties.get(4));
    }

    /**
     * The extra x span past the largest value, or the count of extra points on text and date axes.
     */
    public final double getForecastExtent()
    {
        return (Double) (properties.get(3));
    }

    
    @Override
    public final void setTitle(String title)
    {
        properties.set(5, title);
    }

	public Trendline()
	{
		super(4);
		properties = new PropertyBag();
	}	
}
