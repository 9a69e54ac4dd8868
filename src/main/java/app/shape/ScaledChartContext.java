package app.shape;

/**
 * A chart group whose points are drawn at scaled sizes (bubbles). Property 19 is the size scale
 * in percent, property 21 the size mode (0: the value gives the area, else the width).
 */
public final class ScaledChartContext extends ChartContext {
    public float scaleFactor = 1f;
    public PropertyBag properties = new PropertyBag();

    public float getScaleFactor() {
        return scaleFactor;
    }

    public PropertyBag getProperties() {
        return properties;
    }
}
