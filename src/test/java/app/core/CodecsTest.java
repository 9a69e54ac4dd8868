package app.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class CodecsTest {

    static String decode(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = new Base64Codec(0).decode(text, out);
        assertEquals(out.size(), n);
        return out.toString("ISO-8859-1");
    }

    @Test
    public void base64DecodesTextAndBytes() throws IOException {
        assertEquals("Man", decode("TWFu"));
        assertEquals("Many hands", decode(" TWFu\r\neSBo YW5k\tcw==  "));
        assertEquals("Ma", decode("TWE="));
        assertEquals("", decode(" \n"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] src = "TWFueQ== ".getBytes(StandardCharsets.US_ASCII);
        assertEquals(4, new Base64Codec(0).decodeBytes(src, src.length, out));
        assertEquals("Many", out.toString("US-ASCII"));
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
        assertEquals(595.25f, Float.intBitsToFloat((int) size), 0f);
        assertEquals(841.85f, PackedPoint.getY(size), 0f);
        int letter = Arrays.asList(PaperSizes.names).indexOf("psk:NorthAmericaLetter");
        assertEquals(792f, PackedPoint.getY(PaperSizes.sizes[letter]), 0f);
        assertEquals(-1, Arrays.asList(PaperSizes.names).indexOf(null));
    }
}
