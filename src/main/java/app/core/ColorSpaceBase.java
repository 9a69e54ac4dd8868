package app.core;

/**
 * A colour space: its type, number of components and flags; getRgb maps components to RGB.
 */
public abstract class ColorSpaceBase {
    public final int type;
    public final int numComponents;
    public final int flags;

    public ColorSpaceBase(int type, int numComponents, int flags) {
        this.type = type;
        this.numComponents = numComponents;
        this.flags = flags;
    }

    public abstract float[] getRgb(float[] value);
}
