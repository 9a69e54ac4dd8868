/*
 * Checks a byte string whose hash is the 31-based array hash and whose equals goes by that hash
 * alone, while sameContent compares the bytes themselves. It also checks the short sample of every
 * fourth byte, and that construction copies its input.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteStringTest {

    @Test
    public void hashedByteStringComparesByHashAndSamplesEveryFourthByte() {
        // Bytes valued 100 to 169, so sample position k should hold 100 + 4k.
        byte[] src = new byte[70];
        for (int i = 0; i < src.length; i++) {
            src[i] = (byte) (i + 100);
        }
        ByteString a = new ByteString(src);
        // Overwriting the source after construction shows the string kept its own bytes.
        src[0] = 0;
        ByteString b = new ByteString(new byte[] {1, 2});

        // {1, 2} hashes as 31 * (31 * 1 + 1) + 2 = 994; empty and null input both give the
        // starting value 1.
        assertEquals(994, b.hashCode());
        assertEquals(1, ByteString.EMPTY.hashCode());
        assertEquals(1, new ByteString(null).hashCode());
        // the string keeps its own copy
        assertEquals(100, a.data[0]);
        byte[] sample = a.segments.getBytes();
        // Every fourth of 70 bytes would be 18 samples, but the sample stops at 16, the last being
        // index 60 with value 160.
        assertEquals(16, sample.length);
        assertEquals(100, sample[0]);
        assertEquals(104, sample[1]);
        assertEquals((byte) 160, sample[15]);
        assertArrayEquals(new byte[] {1, 2}, b.toByteArray());
        assertEquals(70, a.toByteArray().length);

        // Equal hashes make the strings equal; sameContent then confirms that the bytes match too.
        assertEquals(b, new ByteString(new byte[] {1, 2}));
        assertFalse(b.equals(a));
        assertFalse(b.equals(null));
        assertTrue(ByteString.sameContent(b, new ByteString(new byte[] {1, 2})));
    }

    @Test
    public void equalHashesAloneAreNotTheSameContent() {
        // {0, 31} and {1, 0} both hash to 31 * (31 + 0) + 31 = 31 * (31 + 1) + 0 = 992
        ByteString x = new ByteString(new byte[] {0, 31});
        ByteString y = new ByteString(new byte[] {1, 0});
        assertEquals(x, y);
        assertFalse(ByteString.sameContent(x, y));
    }
}
