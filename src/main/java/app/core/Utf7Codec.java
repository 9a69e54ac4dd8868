/*
 * Adds UTF-7 to java.nio as a Charset. newDecoder and newEncoder return stateful coders whose
 * shift flag, pending bits and bit count live in fields, so input split at any point resumes in
 * the next decodeLoop or encodeLoop call. implReset clears that state, and the encoder's implFlush
 * closes any open base64 run. Both coders classify input with isDirect and base64Value over the
 * shared BASE64 alphabet.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * UTF-7 (RFC 2152). Letters, digits, space, tab, CR, LF and '(),-./:? are written as they are;
 * other chars as modified base64 of their UTF-16 units between '+' and '-'; '+' itself as "+-".
 */
public final class Utf7Codec extends Charset {
    static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public Utf7Codec() {
        super("UTF-7", new String[] { "utf-7" });
    }

    static boolean isDirect(char c) {
        return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || " \t\r\n'(),-./:?".indexOf(c) >= 0;
    }

    /**
     * The b < 128 guard keeps high bytes out of the alphabet lookup. For example 'A' gives 0, '/'
     * gives 63 and '-' gives -1.
     */
    static int base64Value(int b) {
        return b < 128 ? BASE64.indexOf(b) : -1;
    }

    @Override
    public boolean contains(Charset cs) {
        // Only another instance of this charset counts as contained.
        return cs instanceof Utf7Codec;
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new Utf7Decoder(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new Utf7Encoder(this);
    }

    static final class Utf7Decoder extends CharsetDecoder {
        boolean inBase64;
        boolean justShifted;
        int bits;
        int bitCount;

        Utf7Decoder(Charset cs) {
            // Each byte yields at most one char, so one char per byte serves as both the average
            // and the maximum.
            super(cs, 1.0f, 1.0f);
        }

        @Override
        protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
                int b = in.get() & 0xFF;
                if (inBase64) {
                    int v = base64Value(b);
                    if (v >= 0) {
                        // The check runs before the byte is used, and only when these six bits
                        // complete a 16-bit unit. The byte is pushed back so the next call reads
                        // it again.
                        if (bitCount + 6 >= 16 && !out.hasRemaining()) {
                            in.position(in.position() - 1);
                            return CoderResult.OVERFLOW;
                        }
                        justShifted = false;
                        // Trace of "+AGE-": A=0, G=6, E=4 give 18 bits. After E, bitCount 18 drops
                        // to 2, and bits >> 2 = 0x61 gives 'a'.
                        bits = bits << 6 | v;
                        bitCount += 6;
                        if (bitCount >= 16) {
                            bitCount -= 16;
                            out.put((char) (bits >> bitCount));
                            // Only the bits not yet emitted stay, so bits never grows past 22
                            // bits.
                            bits &= (1 << bitCount) - 1;
                        }
                        continue;
                    }
                    // Any other byte ends the base64 run; a '-' is absorbed, "+-" stands for '+'.
                    if (b == '-' && justShifted && !out.hasRemaining()) {
                        // The '-' of "+-" has to write a '+', so it waits for room like any other
                        // output.
                        in.position(in.position() - 1);
                        return CoderResult.OVERFLOW;
                    }
                    // Bits left when a run ends are dropped.
                    inBase64 = false;
                    bits = 0;
                    bitCount = 0;
                    if (b == '-') {
                        if (justShifted) {
                            out.put('+');
                        }
                        justShifted = false;
                        continue;
                    }
                    // Any byte other than '-' that ends a run falls through and is handled as
                    // ordinary input below, including a '+' that opens a new run.
                    justShifted = false;
                }
                if (b == '+') {
                    inBase64 = true;
                    justShifted = true;
                    continue;
                }
                if (b >= 0x80) {
                    // The rewind leaves the bad byte at the position, so the caller's
                    // malformed-input action applies to it.
                    in.position(in.position() - 1);
                    return CoderResult.malformedForLength(1);
                }
                if (!out.hasRemaining()) {
                    in.position(in.position() - 1);
                    return CoderResult.OVERFLOW;
                }
                out.put((char) b);
            }
            return CoderResult.UNDERFLOW;
        }

        @Override
        protected void implReset() {
            inBase64 = false;
            justShifted = false;
            bits = 0;
            bitCount = 0;
        }
    }

    static final class Utf7Encoder extends CharsetEncoder {
        boolean inBase64;
        int bits;
        int bitCount;

        Utf7Encoder(Charset cs) {
            // Three bytes per char on average and five at most, matching the room check in
            // encodeLoop.
            super(cs, 3.0f, 5.0f);
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            while (in.hasRemaining()) {
                // at most 5 bytes per char: flushed bits, '-', the char or a shift and three digits
                if (out.remaining() < 5) {
                    return CoderResult.OVERFLOW;
                }
                char c = in.get();
                // A direct char or '+' first closes any open run, so base64 digits never run into
                // literal bytes.
                if (isDirect(c) || c == '+') {
                    endBase64(out);
                    out.put((byte) c);
                    if (c == '+') {
                        out.put((byte) '-');
                    }
                    continue;
                }
                if (!inBase64) {
                    out.put((byte) '+');
                    inBase64 = true;
                }
                // Trace of 'é' (U+00E9): '+' is written, then 16 bits give the digits 'A' (0) and
                // 'O' (14), and 4 bits (0x9) stay pending. endBase64 later writes 0x9 << 2 = 36 as
                // 'k' and then '-', giving "+AOk-".
                bits = bits << 16 | c;
                bitCount += 16;
                while (bitCount >= 6) {
                    bitCount -= 6;
                    out.put((byte) BASE64.charAt(bits >> bitCount & 0x3F));
                }
                // Keeps only the 0, 2 or 4 leftover bits for the next char.
                bits &= (1 << bitCount) - 1;
            }
            return CoderResult.UNDERFLOW;
        }

        void endBase64(ByteBuffer out) {
            if (!inBase64) {
                return;
            }
            if (bitCount > 0) {
                // Fills the leftover bits with zeros up to a whole 6-bit digit.
                out.put((byte) BASE64.charAt(bits << (6 - bitCount) & 0x3F));
            }
            out.put((byte) '-');
            inBase64 = false;
            bits = 0;
            bitCount = 0;
        }

        @Override
        protected CoderResult implFlush(ByteBuffer out) {
            // Room is needed for the padded digit and the closing '-'.
            if (out.remaining() < 2) {
                return CoderResult.OVERFLOW;
            }
            endBase64(out);
            return CoderResult.UNDERFLOW;
        }

        @Override
        protected void implReset() {
            inBase64 = false;
            bits = 0;
            bitCount = 0;
        }
    }
}
