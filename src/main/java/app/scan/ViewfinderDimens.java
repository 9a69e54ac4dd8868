/*
 * Reads a dimension attribute in pixels, falling back to a default given in any TypedValue unit;
 * for example, 2 dip on a density-3 screen gives 6 pixels.
 */
package app.scan;

/** Viewfinder dimension reader; wraps {@code TypedArray#getDimension}. */
public final class ViewfinderDimens {
    public static float getDimension(com.king.zxing.ViewfinderView view, int unit, float defaultValue,
                              android.content.res.TypedArray a, int index) {
        float fallback = android.util.TypedValue.applyDimension(unit, defaultValue,
                view.getResources().getDisplayMetrics());
        return a.getDimension(index, fallback);
    }
}
