// Stand-in for the stark base SDK (not served): maps a slider position 0..steps linearly onto
// min..max and back.
package stark.common.basic.utils;

public class ProgressConvertUtil {
    public static float progress2value(int progress, float min, float max, int steps) {
        return min + progress * (max - min) / steps;
    }

    public static int value2Progress(float value, float min, float max, int steps) {
        return Math.round((value - min) * steps / (max - min));
    }
}
