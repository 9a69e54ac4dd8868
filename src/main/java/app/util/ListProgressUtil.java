package app.util;

import java.util.Collection;

import stark.common.basic.utils.ProgressConvertUtil;

/**
 * The app's small helpers once kept in ShapeUtils: an empty-list check and the mapping between
 * a SeekBar position and a speed or pitch value.
 */
public class ListProgressUtil {

    /**
     * The bounds 0.1, 2.0 and 19 must match valueToProgress, or a value will not map back to the
     * same slider position.
     */
    public static float progressToValue(int progress) {
        return ProgressConvertUtil.progress2value(progress, 0.1f, 2.0f, 19);
    }

    /**
     * @see #progressToValue
     */
    public static int valueToProgress(float v) {
        return ProgressConvertUtil.value2Progress(v, 0.1f, 2.0f, 19);
    }

    /**
     * The bounds 0.5, 2.0 and 15 must match progressToValueLow.
     */
    public static int valueToProgressLow(float v) {
        return ProgressConvertUtil.value2Progress(v, 0.5f, 2.0f, 15);
    }

    public static float progressToValueLow(int progress) {
        return ProgressConvertUtil.progress2value(progress, 0.5f, 2.0f, 15);
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
}
