/*
 * Maps a value to four offsets: near-zero values get all zeros, values up to 2 get the base steps,
 * and larger values add 19050 to every base step for each started 1.5 above 2.
 */
package app.shape;

import app.core.MathUtils;
import app.core.Rounding;

public final class OffsetTable {

    public static int[] baseSteps = new int[] { 19050, 19050, 28575, 19050 };

    public static int[] zeroSteps = new int[] { 0, 0, 0, 0 };

    public static int[] offsetsFor(double value) {
        if (MathUtils.isTiny(value)) {
            // The first two cases return the shared static arrays themselves, so a caller that
            // writes into the result changes what later calls return.
            return zeroSteps;
        }

        if (value < 2 || MathUtils.closeTo(value, 2)) {
            return baseSteps;
        }

        // One extra step per started 1.5 units above 2.
        double t = value - 2;
        int stepCount = (int)Rounding.floor(t / 1.5);
        int extra = !MathUtils.isTiny(t % 1.5) ? 1 : 0;
        // For 5, t is 3, stepCount is 2 and there is no remainder, so offset is 38100 and the
        // first entry is 57150; for 3.6, t is 1.6, floor 1 plus 1 extra gives 38100 as well.
        int offset = (stepCount + extra) * 19050;

        return new int[] {
            offset + baseSteps[0],
            offset + baseSteps[1],
            offset + baseSteps[2],
            offset + baseSteps[3],
        };
    }
}
