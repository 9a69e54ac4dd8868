/*
 * Round-trips text through UTF-7, UTF-16 big-endian and UTF-16 little-endian codecs and checks
 * their byte order marks. It also tests a ByteMapCharset built from a 256-entry decode table and a
 * two-level encode table, indexed first by a char's high byte and then by its low byte. The
 * little-endian decoder is reused across calls, so a byte or surrogate left over from one call is
 * completed by the next.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TextEncodingTest {

    @Test
    public void utf7RoundTrip() {
        Utf7Encoding utf7 = new Utf7Encoding();
        String text = "Hi Mom -\u263A-. 1+1 \u65E5\u672C\u8A9E";
        byte[] bytes = utf7.getBytes(text);
        // Plain ASCII passes through, each run of other chars becomes a +...- base64 block, and a
        // literal + is written as +-.
        assertEquals("Hi Mom -+Jjo--. 1+-1 +ZeVnLIqe-", new String(bytes, StandardCharsets.US_ASCII));
        assertEquals(text, utf7.getString(bytes, 0, bytes.length));
        assertEquals(65000, utf7.info.codePage);
    }

    @Test
    public void utf16BigEndianWithByteOrderMark() {
        Utf16BeEncoding be = new Utf16BeEncoding(false);
        assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0xFF}, be.getPreamble());
        assertArrayEquals(new byte[] {0, 'A', 0x26, 0x3A}, be.getBytes("A\u263A"));
        assertEquals("A\u263A", be.getString(new byte[] {0, 'A', 0x26, 0x3A}, 0, 4));
    }

    @Test
    public void utf16LittleEndianDecodesAcrossCallsAndReplacesBadUnits() {
        Utf16LeCharset le = new Utf16LeCharset(false);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFE}, le.getPreamble());
        byte[] bytes = {'h', 0, 'i', 0, 0x3A, 0x26};
        // an odd split: the last byte of the first call waits for the next
        Decoder decoder = le.newDecoder();
        char[] out = new char[8];
        // Three bytes give 'h' and hold the lone 'i' byte; the next call completes 'i' and adds
        // the smiley.
        int n = decoder.decodeRange(bytes, 0, 3, out, 0);
        n += decoder.decodeRange(bytes, 3, 3, out, n);
        assertEquals("hi\u263A", new String(out, 0, n));
        // a surrogate pair split between two calls
        byte[] pair = {0x3D, (byte) 0xD8, 0x00, (byte) 0xDE};
        // Each call gets only one surrogate, and the two calls together yield the whole pair.
        n = decoder.decodeRange(pair, 0, 2, out, 0);
        n += decoder.decodeRange(pair, 2, 2, out, n);
        assertEquals("\uD83D\uDE00", new String(out, 0, n));
        // a lone low surrogate is replaced by U+FFFD
        assertEquals("a\uFFFDb", le.getString(new byte[] {'a', 0, 0x00, (byte) 0xDC, 'b', 0}, 0, 6));
    }

    @Test
    public void byteMapCharsetMapsBothWaysAndReportsUnmapped() throws CharacterCodingException {
        // bytes 0-127 as ASCII, 0x80 as the euro sign, the rest unmapped
        int[] decodeMap = new int[256];
        int[][] encodeMap = new int[256][];
        // Only the encode rows for high bytes 0x00 and 0x20 exist; every other row stays null.
        encodeMap[0] = new int[256];
        encodeMap[0x20] = new int[256];
        java.util.Arrays.fill(decodeMap, -1);
        java.util.Arrays.fill(encodeMap[0], -1);
        java.util.Arrays.fill(encodeMap[0x20], -1);
        for (int i = 0; i < 128; i++) {
            decodeMap[i] = i;
            encodeMap[0][i] = i;
        }
        decodeMap[0x80] = 0x20AC;
        // U+20AC splits into row 0x20 and column 0xAC.
        encodeMap[0x20][0xAC] = 0x80;
        Charset cs = new ByteMapCharset("x-test-map", new String[0], decodeMap, encodeMap) { };
        ByteBuffer encoded = cs.newEncoder().encode(CharBuffer.wrap("5\u20AC"));
        assertEquals(2, encoded.remaining());
        assertEquals((byte) 0x80, encoded.get(1));
        assertEquals("5\u20AC", cs.newDecoder().decode(encoded).toString());
        try {
            // 'a' decodes, but 0x81 is -1 in decodeMap, so decoding fails with a malformed input
            // of one byte.
            cs.newDecoder().decode(ByteBuffer.wrap(new byte[] {'a', (byte) 0x81}));
            throw new AssertionError("unmapped byte decoded");
        } catch (CharacterCodingException expected) {
            assertEquals(1, ((java.nio.charset.MalformedInputException) expected).getInputLength());
        }
    }
}
