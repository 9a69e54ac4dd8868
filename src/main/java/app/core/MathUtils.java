/*
 * Static numeric helpers that share no state apart from the primes table. They cover rounding
 * division, rectangle sign normalization, prime lookup, guarded rounding to int, angle wrapping,
 * clamps, varargs min and max, and tolerance comparisons. There is also a flattened matrix-vector
 * product, round-up to a multiple, factorial and a decimal-place count. Most comparisons reduce to
 * withinTolerance or nearlyEqual, a strict absolute-difference test.
 */
package app.core;

import java.math.BigDecimal;

public final class MathUtils {
  /**
   * The table is ascending, so nextPrime can return the first entry not below n; anything above
   * the last entry falls through to trial division.
   */
  public static int[] primes = new int[] {3, 7, 11, 17, 23, 29,
    37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431,
    521, 631, 761, 919, 1103, 1327, 1597, 1931, 2333, 2801, 3371,
    4049, 4861, 5839, 7013, 8419, 10103, 12143, 14591, 17519,
    21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523,
    108631, 130363, 156437, 187751, 225307, 270371, 324449, 389357,
    467237, 560689, 672827, 807403, 968897, 1162687, 1395263,
    1674319, 2009191, 2411033, 2893249, 3471899, 4166287,
    4999559, 5999471, 7199369};

  /**
   * Divides, adding one to the quotient when the remainder reaches half of the divisor.
   */
  public static int ceilDiv(final int yg, final int xg) {
    // Example 7/2: quotient 3, remainder 1, threshold 2/2+2%2 = 1, so the result is 4. For 7/3 the
    // remainder 1 is under threshold 2 and the result stays 2, while 8/3 reaches it and becomes 3.
    // A zero divisor throws ArithmeticException.
    int nint = yg / xg;
    int rem = yg % xg;
    final int sign;
    if (rem == 0) {
      sign = 0;
    }
    else if (rem >= xg / 2 + xg % 2) {
      sign = -1;
    }
    else {
      sign = 1;
    }
    if (sign < 0) {
      ++nint;
    }
    return nint;
  }

  /**
   * Normalizes a rectangle.
   */
  public static FloatRect normalizeRect(FloatRect r) {    
    // A new FloatRect is returned only when a side is flipped; otherwise the same instance comes
    // back. The argument is never changed.
    float w = r.width;
    // Example: x 10 with width -4 becomes x 6 with width 4, covering the same span.
    if (w < 0) {
      r = new FloatRect(r.x + w, r.y, -w, r.height);
    }
    
    float h = r.height;
    return h < 0 ? new FloatRect(r.x, r.y + h, r.width, -h) : r;
  }

  public static int nextPrime(final int n) {
    Guards.requireNonNegative(n, "min");
    int i;
    for (i = 0; i < primes.length; ++i) {
      if (primes[i] >= n) {
        return primes[i];
      }
    }
    // Candidates are the odd numbers from n|1 upward, each tested by odd divisors from 3 to its
    // square root; n 8000000 starts at 8000001.
    for (i = n | 1; i < Integer.MAX_VALUE; i += 2) {
      boolean prime;
      if ((i & 1) != 0) {
        int p = (int) Math.sqrt(i);
        prime = true;
        for (int j = 3; j <= p; j += 2) {
          if (i % j == 0) {
            prime = false;
            break;
          }
        }
      }
      else {
        prime = i == 2;
      }
      if (prime) {
        return i;
      }
    }
    return n;
  }

  /**
   * Safe rounding.
   */
  public static int toIntSafe(double n) {
    // Infinity, NaN and exactly Double.MAX_VALUE map to Integer.MIN_VALUE; other values are
    // rounded by MathCompat and cast.
    return Double.isInfinite(n) || Double.isNaN(n)
            || n == Double.MAX_VALUE
        ? Integer.MIN_VALUE
        : (int) (MathCompat.round(n));
  }

  /**
   * Normalizes an angle in radians into the range from 0 to 2*PI.
   */
  public static double toRadians(double d) {
    // Example -PI/2: that is -90 degrees, wrapped to 270, then back to about 4.712 radians.
    return normalizeDegrees(d * 57.29577951308232) * 0.017453292519943295;
  }

  public static double normalizeDegrees(double degrees) {
    if (Math.abs(degrees) >= 360.0) {
      degrees = degrees % 360.0;
    }
    return degrees < 0.0 ? degrees + 360.0 : degrees;
  }

  public static boolean isOdd(final long ll) {
    return (ll & 1L) != 0L;
  }

  public static double clampZero(final double fl, double max) {
    return Math.min(Math.max(fl, 0.0), max);
  }

  public static boolean allTiny(double... values) {
    for (int i = 0; i < values.length; ++i) {
      if (!isTiny(values[i])) {
        return false;
      }
    }
    return true;
  }

  public static boolean isTiny(double sub) {
    // Double.MIN_VALUE is the smallest positive double, so this holds only for positive or
    // negative zero; isZero works the same way for float.
    return Math.abs(sub) < Double.MIN_VALUE;
  }

  public static float maxOf(float... value) {
    // With no arguments the result is -Float.MAX_VALUE; minOf likewise returns Float.MAX_VALUE.
    float max = -Float.MAX_VALUE;
    for (int i = 0; i < value.length; ++i) {
      max = Math.max(max, value[i]);
    }
    return max;
  }

  public static float minOf(float... value) {
    float min = Float.MAX_VALUE;
    for (int i = 0; i < value.length; ++i) {
      min = Math.min(min, value[i]);
    }
    return min;
  }

  // Comparison

  public static boolean isZero(float fl) {
    return Math.abs(fl) < Float.MIN_VALUE;
  }

  public static boolean isNegativeInfinity(double d) {
    return closeTo(d, -Double.MAX_VALUE);
  }

  public static boolean isZeroInt(int fl) {
    return fl == 0;
  }

  public static boolean closeTo(double d, double expected) {
    return withinTolerance(d, expected, 1e-10);
  }

  public static boolean greaterOrClose(double val1, double val2) {
    // Here val2 is a tolerance around zero: the result is true when val1 is positive or |val1| <
    // |val2|.
    return val1 > 0.0 || withinTolerance(val1, 0.0, val2);
  }

  public static boolean greaterOrEqual(double val1, double val2) {
    return val1 > val2 || closeTo(val1, val2);
  }

  public static boolean lessOrEqual(double d, double expected) {
    return d < expected || closeTo(d, expected);
  }

  public static boolean lessOrWithin(double value, double compara, double tolerance) {
    return value < compara || withinTolerance(value, compara, tolerance);
  }

  public static boolean withinTolerance(double value, double compara, double tolerance) {
    // The test is strict and ignores the tolerance's sign, so a tolerance of 0 never matches.
    return Math.abs(value - compara) < Math.abs(tolerance);
  }

  // Float

  public static boolean greaterOrWithin(float a1, float b1) {
    return a1 > b1 || nearlyEqual(a1, b1, 1e-10f);
  }

  public static boolean lessOrNearlyEqual(float value, float f) {
    return value < f || nearlyEqual(value, f, 1e-15f);
  }

  public static boolean nearlyEqualFloat(float a1, float b1) {
    return nearlyEqual(a1, b1, 1e-10f);
  }

  public static boolean lessFloat(float value, float compara) {
    return value < compara || nearlyEqual(value, compara, 1e-10f);
  }

  public static boolean nearlyEqual(float a, float b, float d) {
    return Math.abs(a - b) < Math.abs(d);
  }

  // Vectors

  /**
   * @param row Has unspecified length.
   */
  public static double[] multiplyVectors(double[] row, double[] col) {
    // row is read as consecutive groups of col.length values, and group k dotted with col goes
    // into result[k]. With row {1,2,3,4} and col {5,6} the result is {17, 39}. More than
    // col.length squared entries would index past result.
    final int zlen = col.length;
    final double[] result = new double[zlen];

    for (int i = 0; i < row.length; ++i) {
      final int iz = i / zlen;
      final int ic = i % zlen;
      result[iz] += row[i] * col[ic];
    }
    return result;
  }

  public static float clampFloat(float value, float min, float max) {
    return Math.min(Math.max(value, min), max);
  }

  public static int roundUpProduct(long n, final int multiple) {
    // Example: n 10 with multiple 4 gives ceilQuotient 3, so the result is 12; a zero multiple
    // throws ArithmeticException.
    return ceilQuotient(n, multiple) * multiple;
  }

  public static int ceilQuotient(final long n, final int multiple) {
    final long div = n / (long) multiple;
    return (int) (n % multiple == 0 ? div : div + 1);
  }

  public static int factorial(int n) {
    // An n of 1 or less, including negatives, yields 1; the product uses int arithmetic, so from
    // 13 upward it wraps.
    int result = 1;
    while (n > 1) {
      result *= n--;
    }
    return result;
  }

  public static int decimalPlaces(final double n) {
    // Example 2.5: the fraction is 0.5, and its log10 of about -0.3 rounds to order 0. normal
    // stays 0.5, whose BigDecimal scale is 1, giving 0 - 1 = -1. A whole number returns 0 early.
    final int ipart = (int) n;
    final double frac = n - ipart;
    if (isTiny(frac)) {
      return 0;
    }
    else {
      final int order = toIntSafe(MathCompat.round(Math.log10(frac)));
      final double normal = frac * Math.pow(10.0, -order);
      final BigDecimal bd = BigDecimal.valueOf(normal - (int) normal);
      return order - bd.scale();
    }
  }

  public static short toShort(final double d) {
    // Values beyond the short range wrap when narrowed from int.
    return (short) (int) (MathCompat.round(d));
  }
}
