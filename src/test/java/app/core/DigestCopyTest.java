/*
 * Checks that SourceTransformer.copy makes a fresh SHA-256 engine from null, and otherwise an
 * independent engine carrying the bytes hashed so far. Anything that is not a digest engine fails
 * with ClassCastException.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.Test;

public class DigestCopyTest {

    @Test
    public void copyCarriesTheStateSoFar() throws Exception {
        SourceTransformer cloner = new SourceTransformer();
        DigestEngine fresh = cloner.copy(null);
        assertEquals("SHA-256", fresh.getFilterName());
        byte[] ab = "ab".getBytes(StandardCharsets.US_ASCII);
        fresh.update(ab, 0, 1);
        // The copy has already seen "a"; adding "b" must give the SHA-256 of "ab".
        DigestEngine copy = cloner.copy(fresh);
        copy.writeByte((byte) 'b');
        byte[] out = new byte[copy.size() + 2];
        // drainTo writes the 32-byte digest starting at offset 2 and returns its length; out is
        // two bytes longer than size() to make room for that offset.
        assertEquals(32, copy.drainTo(out, 2));
        byte[] expected = MessageDigest.getInstance("SHA-256").digest(ab);
        byte[] got = new byte[32];
        System.arraycopy(out, 2, got, 0, 32);
        assertArrayEquals(expected, got);
        // the original goes on from "a" alone
        fresh.update(ab, 1, 1);
        fresh.drainTo(got, 0);
        assertArrayEquals(expected, got);
        try {
            cloner.copy(new ByteBufferStream());
            throw new AssertionError();
        } catch (ClassCastException expectedCast) {
        }
    }
}
