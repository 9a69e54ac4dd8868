/*
 * Expects UnsupportedDecoder to refuse decodeBlock by throwing UnsupportedOperationException.
 */
package app.core;

import org.junit.Test;

public class UnsupportedDecoderTest {

    @Test(expected = UnsupportedOperationException.class)
    public void decodingABlockIsRefused() {
        BaseDecoder decoder = new UnsupportedDecoder();
        decoder.decodeBlock(new byte[8], 0, 4, 0, new int[1], 0);
    }
}
