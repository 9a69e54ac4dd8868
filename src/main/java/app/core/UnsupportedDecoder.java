/*
 * A decoder whose decodeBlock always throws UnsupportedOperationException, so it never produces
 * output.
 */
package app.core;

public final class UnsupportedDecoder extends BaseDecoder {
    public UnsupportedDecoder() {
        super(2);
    }

    @Override
    public final int decodeBlock(byte[] output, int inputIndex, int inputLen,
                                 int outputIndex, int[] outputLenHolder, int stripIndex) {
        throw new UnsupportedOperationException();
    }
}
