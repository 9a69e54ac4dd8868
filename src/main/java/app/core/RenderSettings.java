package app.core;

import java.util.ArrayList;

/**
 * How XpsVisualRenderer projects a group: the origin as a fraction of the size about its centre
 * (-0.5 to 0.5), the 2x2 page matrix applied about it, the perspective factors, and for each layer
 * drawn (two with duplex 1, else one) its offset and colour.
 */
public final class RenderSettings {
    public double originX;
    public double originY;
    public double m11 = 1;
    public double m12;
    public double m21;
    public double m22 = 1;
    public double perspectiveX;
    public double perspectiveY;
    public int duplex;
    public ArrayList<Float> offsetsX = new ArrayList<>();
    public ArrayList<Float> offsetsY = new ArrayList<>();
    public ArrayList<Color> colors = new ArrayList<>();

    /** Whether a second layer is drawn; then shapes with neither a visible fill nor outline are dropped. */
    public boolean isDuplex() {
        return duplex != 0;
    }
}
