package app.core;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes data represented in base 64.
 *
 */
public class Base64Codec implements StringDecoder, Decoders.ByteDecoder {
	public final byte[] encodeTable;
	 public byte padByte;
	 public final byte[] decodeTable;

	
	/**
	 * Creates the standard Base64 alphabet with '=' padding and its decode table.
	 */
	public Base64Codec(int dummy) {
		encodeTable
		= new byte[] {
				(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I',
				(byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
				(byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
				(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
				(byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
				(byte) 's', (byte) 't', (byte) 'u', (byte) 'v',
				(byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
				(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8',
				(byte) '9', (byte) '+', (byte) '/'
		};

		this.padByte = (byte) '=';
		// Every entry starts as 0xff, which reads back as -1 once widened to int, so an unmapped
		// character makes the OR of lookups negative.
		this.decodeTable
			= new byte[128];
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = (byte) 0xff;
		}

		for (int i = 0; i < encodeTable.length; i++) {
			decodeTable[encodeTable[i]] = (byte) i;
		}
	}

	public static boolean isSpaceChar(char c) {
		return ( (c == '\r') || (c == '\n') || (c == ' ') || (c == '\t') );
	}
	
	public static int skipBytesWhitespace(byte src[], int bpos, int end) {
		for (; (bpos < end) && isSpaceChar((char) src[bpos]);bpos++);
		return bpos;
	}

	
	public boolean isWhitespace(char c) {
		return ( (c == '\r') || (c == '\n') || (c == ' ') || (c == '\t') );
	}

	private int lookup(int c) {
		// Characters at or above 128 miss the table and map to -1. This includes negative bytes
		// cast to char.
		return (c >= 0 && c < decodeTable.length) ? decodeTable[c] : -1;
	}

	private char tailChar(String text, int index, int end) throws IOException {
		if (index >= end) {
			throw new IOException("unexpected end of base64 data");
		}
		return text.charAt(index);
	}
	
	@Override
	public int decode(String text, OutputStream out) throws IOException {
		
		int end;
		// Trailing whitespace is dropped first. Text that is empty or all whitespace decodes to
		// nothing.
		for (end = text.length(); end > 0;) {
			if (!isWhitespace(text.charAt(end - 1))) {
				break;
			}
			end--;
		}
		
		if (end == 0) {
			return 0;
		}
		
		// position of the last four non-whitespace characters
		int finish = end;
		// Walks back over whitespace to the fourth-last significant character. Everything before
		// it is decoded in full groups, and the last group goes to decodeFinal so padding is
		// handled in one place. With fewer than four such characters finish ends at 0 and tailChar
		// throws.
		for (int pads = 0; (finish > 0) && (pads != 4);) {
			finish--;
			if (!isWhitespace(text.charAt(finish))) {
				pads++;
			}
		}

		// decode 4s of input
		int outLen = 0, i, c0, c1, c2, c3;
		for (i = skipWhitespace(text, 0, finish); i < finish; i = skipWhitespace(text, i + 1, finish)) {
			c0 = lookup(text.charAt(i));
			c1 = lookup(tailChar(text, i = skipWhitespace(text, i + 1, finish), end));
			c2 = lookup(tailChar(text, i = skipWhitespace(text, i + 1, finish), end));
			c3 = lookup(tailChar(text, i = skipWhitespace(text, i + 1, finish), end));

			if ((c0 | c1 | c2 | c3) >= 0) {
				// TWFu maps to 19, 22, 5, 46 and writes 77, 97, 110 ('M', 'a', 'n').
				// OutputStream.write keeps only the low 8 bits, so the shifted high bits drop out.
				out.write((c0 << 2) | (c1 >> 4));
				out.write((c1 << 4) | (c2 >> 2));
				out.write((c2 << 6) | c3);

				outLen += 3;
			} else {
				throw new IOException("invalid characters encountered in base64 data");
			}
		}

		i = skipWhitespace(text, i, end);
		c0 = tailChar(text, i, end);
		c1 = tailChar(text, i = skipWhitespace(text, i + 1, end), end);
		c2 = tailChar(text, i = skipWhitespace(text, i + 1, end), end);
		c3 = tailChar(text, i = skipWhitespace(text, i + 1, end), end);
		
		outLen += decodeFinal(out, (char) c0, (char) c1, (char) c2, (char) c3);

		return outLen;
	}
	

	public int decodeFinal(OutputStream out, char c0, char c1, char c2, char c3) throws IOException {
		// Two pads give one byte, one pad gives two, none gives three. A pad in the third place
		// needs one in the fourth, so 'QQ=A' is rejected.
		if (c2 == padByte) {
			if (c3 != padByte) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}
			int b0 = lookup(c0);
			int b1 = lookup(c1);

			if ((b0 | b1) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));

			return 1;
		} else if (c3 == padByte) {
			int b0 = lookup(c0);
			int b1 = lookup(c1);
			int b2 = lookup(c2);

			if ((b0 | b1 | b2) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));
			out.write((b1 << 4) | (b2 >> 2));

			return 2;
		} else {
			int b0 = lookup(c0);
			int b1 = lookup(c1);
			int b2 = lookup(c2);
			int b3 = lookup(c3);

			if ((b0 | b1 | b2 | b3) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));
			out.write((b1 << 4) | (b2 >> 2));
			out.write((b2 << 6) | b3);

			return 3;
		}
	}

	public int skipWhitespace(String text, int index, int finish) {
		for (; (index < finish) && isWhitespace(text.charAt(index));index++) ;
		return index;
	}
	
	
	/**
	 * Same rules as decodeFinal, applied to the byte-array input.
	 */
	public int decodeTail(OutputStream out, char c0, char c1, char c2, char c3) throws IOException {
		if (c2 == padByte) {
			if (c3 != padByte) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}
			int b0 = lookup(c0);
			int b1 = lookup(c1);

			if ((b0 | b1) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));

			return 1;
		} else if (c3 == padByte) {
			int b0 = lookup(c0);
			int b1 = lookup(c1);
			int b2 = lookup(c2);

			if ((b0 | b1 | b2) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));
			out.write((b1 << 4) | (b2 >> 2));

			return 2;
		} else {
			int b0 = lookup(c0);
			int b1 = lookup(c1);
			int b2 = lookup(c2);
			int b3 = lookup(c3);

			if ((b0 | b1 | b2 | b3) < 0) {
				throw new IOException("invalid characters encountered at end of base64 data");
			}

			out.write((b0 << 2) | (b1 >> 4));
			out.write((b1 << 4) | (b2 >> 2));
			out.write((b2 << 6) | b3);

			return 3;
		}
	}
	
	@Override
	public int decodeBytes(byte src[], int end, OutputStream out) throws IOException {
		
		// end counts the bytes of src to read and must lie within the array.
		if (src == null || end < 0 || end > src.length) {
			throw new IOException("invalid base64 data length");
		}
		int bpos = 0;
		for (end += bpos; end > 0;) {
			end--;
			if (!isSpaceChar((char) src[end])) {
				end++;
				break;
			}
		}
		if (end == 0) {
			return 0;
		}
		if (end < 4) {
			throw new IOException("unexpected end of base64 data");
		}
		// the last four bytes are decoded separately
		int finish = end - 4;
		
		bpos = skipBytesWhitespace(src, bpos, finish);

		// decode 4s of input
		int outLen = 0, c0, c1, c2, c3;
		for (; bpos < finish; bpos = skipBytesWhitespace(src, bpos + 1, finish)) {
			c0 = lookup((char) src[bpos]);
			c1 = lookup((char) src[bpos = skipBytesWhitespace(src, bpos + 1, finish)]);
			c2 = lookup((char) src[bpos = skipBytesWhitespace(src, bpos + 1, finish)]);
			c3 = lookup((char) src[bpos = skipBytesWhitespace(src, bpos + 1, finish)]);

			if ((c0 | c1 | c2 | c3) >= 0) {
				out.write((c0 << 2) | (c1 >> 4));
				out.write((c1 << 4) | (c2 >> 2));
				out.write((c2 << 6) | c3);

				outLen += 3;
			} else {
				throw new IOException("invalid characters encountered in base64 data");
			}
		}

		c0 = (char) src[finish];
		c1 = (char) src[end - 3];
		c2 = (char) src[end - 2];
		c3 = (char) src[end - 1];
		
		outLen += decodeTail(out, (char) c0, (char) c1, (char) c2, (char) c3);

		return outLen;
	}
	

}
