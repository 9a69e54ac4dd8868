package app.core;

/**
 * One 'VDMX' height record: yPelHeight with its yMax and yMin.
 */
public final class VdmxEntry {
    public short height;
    public short maxValue;
    public short minValue;
}
