/*
 * Byte storage for DataBuffer in two layouts: either one band of size bytes, or h separate rows of
 * w bytes with band aliasing row 0.
 */
package app.core;

public final class ByteDataBuffer extends DataBuffer {
    public byte data[][];
    public byte band[];

    public ByteDataBuffer(int size) {
        super(0, size);
        band = new byte[size];
        data = new byte[1][];
        data[0] = band;
    }

    public ByteDataBuffer(int w, int h) {
        super(0, w, h);
        data = new byte[h][];

        for (int y = 0; y < h; y++)
            data[y] = new byte[w];

        band = data[0];
    }

    @Override
    public final int getByte(int x) {
        // Reads band with no offset. Reads return only the low 8 bits as 0 to 255, and setByteAt
        // stores only the low 8 bits.
        return band[x + 0] & 0xff;
    }

    @Override
    public final int getByteAt(int bank, int x) {
        return data[bank][x + offsets[bank]] & 0xff;
    }

    @Override
    public final void setByteAt(int bank, int x, int b) {
        data[bank][x + offsets[bank]] = (byte) b;
    }
}
