package app.core;

/**
 * Writes little-endian values at the position of a ByteSource, as EMF and EMF+ records hold them.
 */
public final class DataWriter {
    public final ByteSource out;
    private final byte[] buffer = new byte[4];

    public DataWriter(ByteSource out) {
        this.out = out;
    }

    public void writeByte(byte value) {
        buffer[0] = value;
        out.write(buffer, 0, 1);
    }

    public void writeShort(short value) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        out.write(buffer, 0, 2);
    }

    public void writeInt(int value) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);
        out.write(buffer, 0, 4);
    }

    /** The low 32 bits of value: -1 writes 0xFFFFFFFF. */
    public void writeUnsignedInt(long value) {
        writeInt((int) value);
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    /** An EMF+ RectF: x, y, width and height as floats. */
    public void writeRect(FloatRect rect) {
        writeFloat(rect.x);
        writeFloat(rect.y);
        writeFloat(rect.width);
        writeFloat(rect.height);
    }

    /** An EMF+ ARGB value: blue, green, red and alpha bytes in that order. */
    public void writeColor(int argb) {
        writeInt(argb);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    /** Zero bytes after length bytes of data, up to the next multiple of 4. */
    public void writePadding(int length) {
        for (int i = length; i % 4 != 0; i++) {
            writeByte((byte) 0);
        }
    }
}
