package app.core;

/**
 * Banks of samples of one data type (0 = bytes), each bank size samples long and read from its
 * offset.
 */
public abstract class DataBuffer {
    public final int dataType;
    public final int size;
    public final int banks;
    public final int[] offsets;

    public DataBuffer(int dataType, int size) {
        this(dataType, size, 1);
    }

    public DataBuffer(int dataType, int size, int numBanks) {
        this.dataType = dataType;
        this.size = size;
        this.banks = numBanks;
        this.offsets = new int[numBanks];
    }

    public abstract int getByte(int x);

    public abstract int getByteAt(int bank, int x);

    public abstract void setByteAt(int bank, int x, int b);
}
