/*
 * Decodes TIFF-style LZW data into a caller's byte array and then optionally undoes horizontal
 * differencing. decode reads the whole compressed block, resets the shared bit and position
 * fields, and loops over codes pulled by readCode. Each code's string is written out through
 * writeBytes while new strings are added to the table that initDictionary rebuilds. The fields are
 * shared state between these methods, and only decode resets them, so readCode and writeBytes are
 * only meaningful during a decode call. Code width runs from 9 to 12 bits, with 256 as the clear
 * code and 257 as end of information.
 */
package app.core;

import java.io.IOException;

public final class LzwDecoder extends ImageDecoder {

	public int inputPos;
	public byte[][] dictionary;
	public int codeBits = 9;
	public int nextCode;
	public int bitBuffer = 0;
	public int bitsInBuffer = 0;
	public byte[] output;
	public int outputPos;
	public byte[] codeBuffer;
	/**
	 * Indexed by codeBits - 9, so a 9-bit code uses 0x1ff and a 12-bit code uses 0xfff.
	 */
	public static final int[] codeMasks = new int[] {0x1ff, 0x3ff, 0x7ff, 0xfff};

	@Override
	public void decode(byte[] byteBuffer, int offset, int length, int offset1) throws IOException {
		Checks.check(input);
		// The entire compressed input, headerSize bytes, is held in memory before any code is
		// read.
		byte[] data = new byte[headerSize];
		reader.readFully(data);
		if (data[0] == 0 && data[1] == 1) throw new IOException("TIFF 5.0-style LZW compression is not supported!");
		codeBuffer = data;
		output = byteBuffer;
		inputPos = 0;
		outputPos = offset;
		bitBuffer = 0;
		bitsInBuffer = 0;
		// Before any clear code appears, previousCode 0 still names a valid one-byte entry.
		int previousCode = 0;
		initDictionary();
		while (true) {
			int code = readCode();
			if (code == 257) {
				break;
			}
			// A clear code resets the table and the width to 9 bits. The code after it is written
			// as is, with no new entry, because there is no preceding string to extend.
			if (code == 256) {
				initDictionary();
				code = readCode();
				if (code == 257) {
					break;
				}
				if (dictionary[code] == null) {
					throw new IOException("Invalid LZW code: " + code);
				}
				writeBytes(dictionary[code]);
				previousCode = code;
			} else if (code < nextCode) {
				byte[] entry = dictionary[code];
				if (entry == null) {
					throw new IOException("Invalid LZW code: " + code);
				}
				writeBytes(entry);
				byte[] previous = dictionary[previousCode];
				// Once all 4096 slots are filled, no entries are added and the width stays at 12
				// bits.
				if (nextCode < dictionary.length) {
					byte[] newEntry = new byte[previous.length + 1];
					System.arraycopy(previous, 0, newEntry, 0, previous.length);
					newEntry[newEntry.length - 1] = entry[0];
					dictionary[nextCode++] = newEntry;
				}
				// The width grows one code early, at 511 rather than 512. After entry 510 is
				// added, nextCode is 511 and the next code is read with 10 bits.
				switch (nextCode) {
					case 511:
						codeBits = 10;
						break;
					case 1023:
						codeBits = 11;
						break;
					case 2047:
						codeBits = 12;
				}
				previousCode = code;
			} else {
				// A code not yet in the table is valid only when it equals nextCode. Its string is
				// the previous string plus that string's own first byte, so previous "AB" yields
				// "ABA".
				if (code != nextCode || nextCode >= dictionary.length) {
					throw new IOException("Invalid LZW code: " + code);
				}
				byte[] previous = dictionary[previousCode];
				byte[] newEntry = new byte[previous.length + 1];
				System.arraycopy(previous, 0, newEntry, 0, previous.length);
				newEntry[newEntry.length - 1] = previous[0];
				writeBytes(newEntry);
				dictionary[nextCode++] = newEntry;
				switch (nextCode) {
					case 511:
						codeBits = 10;
						break;
					case 1023:
						codeBits = 11;
						break;
					case 2047:
						codeBits = 12;
				}
				previousCode = code;
			}
		}
		if (predictor == 2) {
			// Undo horizontal differencing: each sample adds the one a pixel to its left.
			for (int i = 0; i < height; ++i) {
				// Rows are taken as tightly packed, each width * bytesPerPixel bytes long starting
				// at offset. Starting j at bytesPerPixel leaves the first pixel of each row
				// untouched, and byte addition wraps modulo 256.
				int rowStart = offset + i * width * bytesPerPixel;
				for (int j = bytesPerPixel; j < width * bytesPerPixel; ++j) {
					output[rowStart + j] += output[rowStart + j - bytesPerPixel];
				}
			}
		}
	}

	public void writeBytes(byte[] bytes) {
		// Output is clipped: bytes beyond the end of the array are dropped instead of overrunning
		// it.
		if (outputPos < output.length) {
			int min = Math.min(bytes.length, output.length - outputPos);
			for (int i = 0; i < min; ++i) {
				output[outputPos++] = bytes[i];
			}
		}
	}

	public int readCode() {
		try {
			// Bits build up most-significant first. For codeBits 9 with an empty buffer, the first
			// byte gives 8 bits, which is too few, so a second byte is read. The code is then
			// buffer >> 7 masked to 9 bits, leaving 7 bits. Old bits shift off the top of the int,
			// but the mask keeps only the bits still wanted.
			bitBuffer = bitBuffer << 8 | codeBuffer[inputPos++] & 0xff;
			bitsInBuffer += 8;
			if (bitsInBuffer < codeBits) {
				bitBuffer = bitBuffer << 8 | codeBuffer[inputPos++] & 0xff;
				bitsInBuffer += 8;
			}
			int code = bitBuffer >> bitsInBuffer - codeBits & codeMasks[codeBits - 9];
			bitsInBuffer -= codeBits;
			return code;
		} catch (ArrayIndexOutOfBoundsException e) {
			// Running out of input is treated as the end-of-information code.
			return 257;
		}
	}

	public void initDictionary() {
		// 4096 slots cover every 12-bit code. Slots 256 and 257 stay empty because those codes are
		// handled before any table lookup, and new entries start at 258.
		dictionary = new byte[4096][];
		for (int i = 0; i < 256; ++i) {
			dictionary[i] = new byte[1];
			dictionary[i][0] = (byte) i;
		}
		nextCode = 258;
		codeBits = 9;
	}
}
