package app.core;

/**
 * A BIT STRING: data with padBits unused low bits in its last byte.
 */
public abstract class BitStringBase extends Asn1Object {
    public final byte[] data;
    public final int padBits;

    public BitStringBase(byte[] data, int padBits) {
        if (padBits < 0 || padBits > 7) {
            throw new IllegalArgumentException("pad bits must be 0 to 7");
        }
        this.data = ByteArrays.copy(data);
        this.padBits = data.length == 0 ? 0 : padBits;
    }

    /** A copy of data with the unused bits of the last byte cleared. */
    public static byte[] clearPadBits(byte[] data, int padBits) {
        byte[] copy = ByteArrays.copy(data);
        if (copy.length > 0 && padBits > 0) {
            copy[copy.length - 1] &= (byte) (0xFF << padBits);
        }
        return copy;
    }

    @Override
    public boolean isEqualTo(Asn1Object other) {
        if (!(other instanceof BitStringBase)) {
            return false;
        }
        BitStringBase that = (BitStringBase) other;
        return padBits == that.padBits
                && ByteArrays.equal(clearPadBits(data, padBits), clearPadBits(that.data, that.padBits));
    }

    @Override
    public int hashCode() {
        return ByteArrays.hash(clearPadBits(data, padBits)) ^ padBits;
    }
}
