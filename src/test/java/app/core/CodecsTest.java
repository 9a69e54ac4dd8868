/*
 * Tests three helpers. The first is a Base64 decoder that skips whitespace and rejects stray
 * characters or incomplete groups. The second is a table of named paper sizes, each packed as two
 * floats in a long. The third turns one-byte pixel rows into CCITT code bits, where the scheme
 * picks plain padded rows, EOL-framed rows ending in an RTC, or two-dimensional T.6 coding. The
 * bits helper turns a string of code bits into the expected bytes.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class CodecsTest {

    /**
     * Decodes with a fresh codec and checks that the returned count equals the bytes written, then
     * reads them as ISO-8859-1 so each byte becomes one char.
     */
    static String decode(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = new Base64Codec(0).decode(text, out);
        assertEquals(out.size(), n);
        return out.toString("ISO-8859-1");
    }

    @Test
    public void base64DecodesTextAndBytes() throws IOException {
        assertEquals("Man", decode("TWFu"));
        // Spaces, CR, LF and tabs anywhere are skipped; "==" ends the last group after one byte.
        assertEquals("Many hands", decode(" TWFu\r\neSBo YW5k\tcw==  "));
        assertEquals("Ma", decode("TWE="));
        assertEquals("", decode(" \n"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] src = "TWFueQ== ".getBytes(StandardCharsets.US_ASCII);
        // Only src.length bytes are read and the trailing space is skipped, leaving 4 decoded
        // bytes.
        assertEquals(4, new Base64Codec(0).decodeBytes(src, src.length, out));
        assertEquals("Many", out.toString("US-ASCII"));
        // "!" is outside the alphabet, and three characters without padding leave an incomplete
        // group; both must raise IOException.
        for (String bad : new String[] {"TW!u", "TWF"}) {
            try {
                decode(bad);
                throw new AssertionError(bad);
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void namedPaperSizes() {
        int a4 = Arrays.asList(PaperSizes.names).indexOf("psk:ISOA4");
        long size = PaperSizes.sizes[a4];
        // The low 32 bits of the packed long are the float bits of the width; getY recovers the
        // height.
        assertEquals(595.25f, Float.intBitsToFloat((int) size), 0f);
        assertEquals(841.85f, PackedPoint.getY(size), 0f);
        int letter = Arrays.asList(PaperSizes.names).indexOf("psk:NorthAmericaLetter");
        assertEquals(792f, PackedPoint.getY(PaperSizes.sizes[letter]), 0f);
        assertEquals(-1, Arrays.asList(PaperSizes.names).indexOf(null));
    }

    /** The bits, padded with 0s to whole bytes. */
    static byte[] bits(String code) {
        // Rounds up to whole bytes: 7 bits need (7 + 7) / 8 = 1 byte.
        byte[] b = new byte[(code.length() + 7) / 8];
        for (int i = 0; i < code.length(); i++) {
            // Most significant bit first, so "1011011" becomes 10110110, that is (byte) 0xB6 or
            // -74, with the last bit as padding.
            b[i / 8] |= (code.charAt(i) - '0') << 7 - i % 8;
        }
        return b;
    }

    /**
     * Codes the given rows with the scheme and returns only the bytes written, up to the stream
     * position.
     */
    static byte[] ccitt(int scheme, byte... rows) {
        MemoryStream target = new MemoryStream(new byte[64], true);
        new CcittDecoder(target, scheme, 1f, 8).decodeRows(rows, 0, rows.length);
        return Arrays.copyOf(target.data, (int) target.position);
    }

    @Test
    public void ccittCodesRowsByScheme() {
        // An EOL is eleven 0s then a 1; the RTC is six EOLs.
        String eol = "000000000001";
        String rtc = eol + eol + eol + eol + eol + eol;
        // 4 white, 4 black: each row padded to a byte, with no EOL or RTC
        assertEquals("[-74, -74]", Arrays.toString(ccitt(2, (byte) 0x0F, (byte) 0x0F)));
        // only the rows asked for, from the given start
        MemoryStream target = new MemoryStream(new byte[64], true);
        // Starting at index 1 with count 1 codes only the middle row, so the leading 0 row adds
        // nothing.
        new CcittDecoder(target, 2, 1f, 8).decodeRows(new byte[] {0, 0x0F, 0x0F}, 1, 1);
        assertEquals("[-74]", Arrays.toString(Arrays.copyOf(target.data, (int) target.position)));
        // EOL before the row, which is padded out before the RTC
        assertEquals(Arrays.toString(bits(eol + "1011011" + "00000" + rtc)), Arrays.toString(ccitt(3, (byte) 0x0F)));
        // horizontal; vertical left 1 and 0; left 1, left 2 and 0; pass and 0; T.6 ends at the EOFB
        String rows2D = "0011011011" + "0101" + "0100000101" + "00011" + eol + eol;
        // The four rows take 10 + 4 + 10 + 5 bits and the EOFB 24 more, 53 in all, which bits pads
        // to 7 bytes.
        assertEquals(Arrays.toString(bits(rows2D)),
                Arrays.toString(ccitt(4, (byte) 0x0F, (byte) 0x1F, (byte) 0x3C, (byte) 0)));
        // An unknown scheme such as 5 fails with IllegalStateException.
        try {
            ccitt(5, (byte) 0);
            throw new AssertionError();
        } catch (IllegalStateException expected) {
        }
    }
}
