package app.core;

/**
 * Base of the block decoders: decodeBlock decodes inputLen bytes from inputIndex into output at
 * outputIndex, puts the count written in outputLenHolder[0] and returns the input bytes used.
 */
public abstract class BaseDecoder {
    /** The decoder kind given by the subclass. */
    public final int kind;

    public BaseDecoder(int kind) {
        this.kind = kind;
    }

    public abstract int decodeBlock(byte[] output, int inputIndex, int inputLen,
                                    int outputIndex, int[] outputLenHolder, int stripIndex);
}
