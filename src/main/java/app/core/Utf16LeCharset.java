/*
 * Provides UTF-16 little-endian text with an FF FE byte order mark and two decode paths over a
 * java.nio CharsetDecoder. decodeBuffer decodes one byte range in a single call, into the caller's
 * array or a new one. Utf16LeDecoder decodes streamed input, keeping the bytes it could not finish
 * in pending for the next call. On both paths, a stop that leaves at least two bytes and room for
 * output skips two bytes and writes the decoder's replacement.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.concurrent.atomic.AtomicReference;

public final class Utf16LeCharset extends TextEncoding {
    public static final byte[] BOM = new byte[] { (byte)255, (byte)254 };

    @Override
    public final byte[] getPreamble() {
        // The mark is returned only when emitPreamble is set; otherwise an empty array is
        // returned.
        return this.emitPreamble ? BOM : ByteArrays.empty;
    }

    public Utf16LeCharset(boolean skip) {
        super(new EncodingInfo(1200, "utf-16", "utf-16", "utf-16", "utf-16", 1200, "UTF-16LE"), true);
    }

    @Override
    public final int decodeBuffer(byte[] buffer, int offset, int length, AtomicReference<char[]> resultRef, int resultOffset) {
        CharBuffer charBuf;
        // A caller array is filled in place from resultOffset to its end. Otherwise length chars
        // are allocated, which is always enough, since each char takes at least two bytes.
        if (resultRef.get() != null) {
            charBuf = CharBuffer.wrap(resultRef.get(), resultOffset, resultRef.get().length - resultOffset);
        } else {
            charBuf = CharBuffer.allocate(length);
        }

        ByteBuffer byteBuf = ByteBuffer.wrap(buffer, offset, length);
        CharsetDecoder decoder = this.decoder();
        // Clears any state left by an earlier decode on the same decoder object.
        decoder.reset();

        while(byteBuf.remaining() > 0 && charBuf.remaining() > 0) {
            CoderResult result = decoder.decode(byteBuf, charBuf, false);
            if (result.isOverflow()) {
                break;
            }

            // an undecodable code unit is skipped and replaced
            if (!result.isUnderflow()) {
                if (byteBuf.remaining() <= 1 || charBuf.remaining() <= 0) {
                    continue;
                }

                byteBuf.get();
                byteBuf.get();
                charBuf.put(decoder.replacement());
            } else {
                if (byteBuf.remaining() <= 1 || charBuf.remaining() <= 0) {
                    break;
                }

                byteBuf.get();
                byteBuf.get();
                charBuf.put(decoder.replacement());
            }
        }

        ((Buffer) charBuf).flip();
        // Only a newly allocated buffer is copied out, trimmed to the chars written. For example,
        // 10 bytes of plain text give a 5-char array. A caller's array is left in resultRef as it
        // was.
        if (resultRef.get() == null) {
            char[] temp = new char[charBuf.limit()];
            charBuf.get(temp);
            resultRef.set(temp);
        }

        // wrap starts the position at offset, so this is offset plus the bytes consumed, not the
        // consumed count alone.
        return byteBuf.position();
    }

    @Override
    public final Decoder newDecoder() {
        return new Utf16LeDecoder(this);
    }

    public static final class Utf16LeDecoder extends Decoder {
        public Utf16LeDecoder(TextEncoding charset) {
            super(charset);
        }

        @Override
        public final int decodeRange(byte[] bytes, int offset, int byteCount, char[] resultArray, int charIndex) {
            // Null arrays raise NullPointerException naming chars first. Negative counts and a
            // charIndex past the array's end raise IndexOutOfBoundsException.
            if (resultArray == null || bytes == null) {
                throw new NullPointerException(resultArray == null ? "chars" : "bytes");
            }

            String a = "byteCount";
            if (byteCount < 0 || charIndex < 0) {
                throw new IndexOutOfBoundsException(byteCount >= 0 ? "charIndex" : a);
            }

            if (charIndex > resultArray.length || byteCount < 0 || byteCount > bytes.length + offset) {
                throw new IndexOutOfBoundsException(charIndex > resultArray.length ? "charIndex" : a);
            }

            int available = resultArray.length - charIndex;
            CharBuffer chars = CharBuffer.wrap(resultArray, charIndex, available);
            ByteBuffer src;
            // bytes left over from the previous call come first
            if (pendingCount > 0) {
                // Leftover bytes are copied ahead of the new ones, and rewind moves reading back
                // to the start of the combined buffer.
                src = ByteBuffer.allocate(pendingCount + byteCount);
                src.put(pending);
                src.put(bytes, offset, byteCount);
                ((Buffer) src).rewind();
                pending = null;
            } else {
                src = ByteBuffer.wrap(bytes, offset, byteCount);
            }

            CoderResult result = CoderResult.UNDERFLOW;

            // Underflow or overflow ends the loop. Any other stop skips two bytes and writes a
            // replacement when at least two bytes and some room remain.
            while (src.remaining() > 0 && chars.remaining() > 0) {
                result = decoder.decode(src, chars, false);
                if (result.isOverflow()) {
                    break;
                }

                if (result.isUnderflow()) {
                    break;
                } else if (src.remaining() <= 1 || chars.remaining() <= 0) {
                    continue;
                }

                src.get();
                src.get();
                chars.put(decoder.replacement());
                result = CoderResult.UNDERFLOW;
            }

            // Unconsumed bytes are saved for the next call. For example, 5 input bytes give 2
            // chars and leave 1 byte pending.
            int remaining = src.remaining();
            pendingCount = remaining;
            if (remaining > 0) {
                src.get(pending = new byte[remaining]);
            }

            // After an error result, the error's bytes are re-read from just before the end of the
            // source and replace the pending bytes saved above.
            if (result.isError()) {
                int count = result.length();
                pending = new byte[count];
                ((Buffer) src).position(src.position() - count);
                src.get(pending);
                pendingCount = count;
            }

            // A full output array throws, even though chars already decoded stay in resultArray
            // and the rest is kept in pending.
            if (result.isOverflow()) {
                throw new IllegalArgumentException("Decode Overflow: insufficient space in the 'chars' array.");
            }

            // Returns the number of chars written into resultArray.
            return available - chars.remaining();
        }
    }
}
