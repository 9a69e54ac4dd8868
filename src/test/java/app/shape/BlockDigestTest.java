/*
 * Checks BlockDigest's buffering: bytes from writeByte and update are gathered into 4-byte words
 * passed to processBlock, and finish pads the last word and reports the total length in bits. It
 * also checks copyFrom and reset on the buffer, and that ByteBufferStream collects bytes and
 * drains them out in one go.
 */
package app.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.core.ByteBufferStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class BlockDigestTest {

    /** Records each 4-byte word and the length it is given. */
    static final class Words extends BlockDigest {
        final List<String> words = new ArrayList<>();
        long length = -1;
        boolean padded;

        @Override public void processBlock(byte[] block, int offset) {
            words.add(Arrays.toString(Arrays.copyOfRange(block, offset, offset + 4)));
        }
        @Override public void processLength(long bitLength) { length = bitLength; }
        @Override public void processPadding() { padded = true; }
        @Override public int size() { return 0; }
        @Override public int drainTo(byte[] target, int offset) { return 0; }
        @Override public String getFilterName() { return "words"; }
    }

    @Test
    public void wordsStayAlignedAndFinishPadsWithTheBitLength() {
        Words d = new Words();
        d.writeByte((byte) 1);
        // Offset 1 and length 10 skip the leading 9; with the byte already buffered that makes 11
        // bytes, so two full words are processed and 3 bytes stay buffered.
        d.update(new byte[] {9, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, 1, 10);
        assertEquals(Arrays.asList("[1, 2, 3, 4]", "[5, 6, 7, 8]"), d.words);
        assertEquals(3, d.bufferOffset);
        d.finish();
        // finish appends the byte -128 after 9, 10, 11 to complete the third word, and reports 11
        // bytes * 8 = 88 bits.
        assertEquals("[9, 10, 11, -128]", d.words.get(2));
        assertEquals(88, d.length);
        assertEquals(true, d.padded);

        // a copy takes the buffered bytes; reset clears the original only
        d.writeByte((byte) 42);
        Words clone = new Words();
        // The copy sees one buffered byte, and after the original is reset its buffer still holds
        // 42, so the two do not share cleared state.
        clone.copyFrom(d);
        assertEquals(1, clone.bufferOffset);
        d.reset();
        assertEquals(0, d.bitCount);
        assertEquals(42, ((byte[]) clone.buffer)[0]);
    }

    @Test
    public void nullDigestHandsBackTheMessage() {
        ByteBufferStream d = new ByteBufferStream();
        // Offset 1 and length 2 take bytes 2 and 3; with the 4 written next, three bytes are held.
        d.update(new byte[] {1, 2, 3}, 1, 2);
        d.writeByte((byte) 4);
        assertEquals(3, d.size());
        byte[] out = new byte[5];
        // Draining at offset 1 fills out[1..3], returns the count and leaves the stream empty.
        assertEquals(3, d.drainTo(out, 1));
        assertArrayEquals(new byte[] {0, 2, 3, 4, 0}, out);
        assertEquals(0, d.size());
    }
}
