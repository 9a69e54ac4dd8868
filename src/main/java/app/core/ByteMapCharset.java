/*
 * Defines a single-byte charset driven by two lookup tables: decodeMap maps each unsigned byte to
 * a char, and encodeMap maps a char through a row chosen by its high byte and a column chosen by
 * its low byte. In both tables -1 marks a value with no mapping.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public abstract class ByteMapCharset extends Charset {
  public final int[] decodeMap;
  public final int[][] encodeMap;

  public ByteMapCharset(String name, String[] aliases, int[] decodeMap, int[][] encodeMap) {
    super(name, aliases);
    this.decodeMap = decodeMap;
    this.encodeMap = encodeMap;
  }

  @Override
  public boolean contains(Charset cs) {
    // Contains only charsets of the same concrete class.
    return getClass().isInstance(cs);
  }

  @Override
  public CharsetDecoder newDecoder() {
    return new ByteMapDecoder(this);
  }

  @Override
  public CharsetEncoder newEncoder() {
    return new ByteMapEncoder(this);
  }

  public final class ByteMapDecoder extends CharsetDecoder {
    public ByteMapDecoder(Charset cs) {
      super(cs, 1.0f, 1.0f);
    }

    @Override
    public final CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
      int[] map = decodeMap;
      int remaining = out.remaining();
      while (in.hasRemaining()) {
        // Each byte yields exactly one char, so output space is counted down once per byte.
        if (remaining-- <= 0) return CoderResult.OVERFLOW;
        int v = map[in.get() & 0xFF];
        if (v == -1) {
          ((Buffer) in).position(in.position() - 1);
          return CoderResult.malformedForLength(1);
        }
        out.put((char) v);
      }
      return CoderResult.UNDERFLOW;
    }
  }

  public final class ByteMapEncoder extends CharsetEncoder {
    public ByteMapEncoder(Charset cs) {
      super(cs, 1.0f, 1.0f);
    }

    @Override
    public final CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
      int[][] map = encodeMap;
      int remaining = out.remaining();
      while (in.hasRemaining()) {
        if (remaining-- <= 0) return CoderResult.OVERFLOW;
        char ch = in.get();
        int[] row = map[ch >>> 8];
        // A null row means no char with that high byte can be encoded.
        int v = row != null ? row[ch & 0xFF] : -1;
        if (v == -1) {
          ((Buffer) in).position(in.position() - 1);
          return CoderResult.unmappableForLength(1);
        }
        out.put((byte) (v & 0xFF));
      }
      return CoderResult.UNDERFLOW;
    }
  }
}
