package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Stateful decoder of a TextEncoding: bytes of an incomplete sequence are kept in pending and
 * decoded first on the next call.
 */
public class Decoder {
    public final TextEncoding encoding;
    public final CharsetDecoder decoder;
    public byte[] pending;
    public int pendingCount;

    public Decoder(TextEncoding encoding) {
        this.encoding = encoding;
        this.decoder = encoding.decoder();
    }

    /**
     * Decodes bytes[offset, offset+byteCount) after any pending bytes into chars from charIndex;
     * returns the number of chars written. A malformed sequence becomes the replacement.
     */
    public int decodeRange(byte[] bytes, int offset, int byteCount, char[] chars, int charIndex) {
        ByteBuffer src = ByteBuffer.allocate(pendingCount + byteCount);
        if (pendingCount > 0) {
            src.put(pending, 0, pendingCount);
        }
        src.put(bytes, offset, byteCount);
        src.flip();
        CharBuffer out = CharBuffer.wrap(chars, charIndex, chars.length - charIndex);
        while (true) {
            CoderResult result = decoder.decode(src, out, false);
            if (!result.isError() || !out.hasRemaining()) {
                break;
            }
            src.position(src.position() + result.length());
            out.put(decoder.replacement());
        }
        pendingCount = src.remaining();
        pending = new byte[pendingCount];
        src.get(pending);
        return out.position() - charIndex;
    }
}
