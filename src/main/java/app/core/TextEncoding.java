package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the text encodings: names from an EncodingInfo, the work done by a Java charset. Bytes
 * that do not decode become the replacement char.
 */
public abstract class TextEncoding {
    public final EncodingInfo info;
    public final Charset charset;
    /** Whether getPreamble returns the byte order mark. */
    public boolean emitPreamble;

    public TextEncoding(EncodingInfo info, Charset charset) {
        this.info = info;
        this.charset = charset;
    }

    /** The charset is looked up by the info's Java name. */
    public TextEncoding(EncodingInfo info, boolean emitPreamble) {
        this(info, Charset.forName(info.javaName));
        this.emitPreamble = emitPreamble;
    }

    public byte[] getPreamble() {
        return ByteArrays.empty;
    }

    /** A fresh decoder that reports malformed input. */
    public CharsetDecoder decoder() {
        return charset.newDecoder();
    }

    /** A decoder that keeps an incomplete sequence for the next call. */
    public Decoder newDecoder() {
        return new Decoder(this);
    }

    public byte[] getBytes(String s) {
        ByteBuffer buf = charset.encode(s);
        byte[] out = new byte[buf.remaining()];
        buf.get(out);
        return out;
    }

    public String getString(byte[] bytes, int offset, int length) {
        AtomicReference<char[]> result = new AtomicReference<>();
        decodeBuffer(bytes, offset, length, result, 0);
        return new String(result.get());
    }

    /**
     * Decodes bytes[offset, offset+length) into the array in resultRef at resultOffset, or into a
     * new array of the decoded length set into resultRef when it holds none. Returns the position
     * after the last byte read.
     */
    public int decodeBuffer(byte[] buffer, int offset, int length, AtomicReference<char[]> resultRef, int resultOffset) {
        CharBuffer chars;
        try {
            chars = decoder().onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE)
                    .decode(ByteBuffer.wrap(buffer, offset, length));
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException(e);
        }
        char[] decoded = new char[chars.remaining()];
        chars.get(decoded);
        if (resultRef.get() == null) {
            resultRef.set(decoded);
        } else {
            System.arraycopy(decoded, 0, resultRef.get(), resultOffset, decoded.length);
        }
        return offset + length;
    }
}
