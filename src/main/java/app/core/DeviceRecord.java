package app.core;

/**
 * One 'hdmx' device record: the pixel size, the largest width and a width per glyph.
 */
public final class DeviceRecord {
    public byte pixelSize;
    public byte maxWidth;
    public byte[] widths;
}
