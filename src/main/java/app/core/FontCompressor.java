/*
 * Rebuilds a font's bytes with several tables re-encoded in smaller forms. compressFont parses the
 * font, reads the glyph count from maxp, the long-metric count from hhea and the widths from hmtx.
 * It then walks the table directory, sends each tag listed in tableTags to its encoder, and copies
 * other tables unchanged. The hdmx and VDMX encoders switch to KeyCodec.storeUncompressed, marked
 * with 65535 minus the table version, once their output would outgrow the input. Every table is
 * collected in a FontBuilder and built into one byte array at the end.
 */
package app.core;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.util.ByteSwap;

public final class FontCompressor {
	/**
	 * The position of a tag in this index picks its case in compressFont's switch, so reordering
	 * the tags changes which encoder each table gets.
	 */
	public static final TagIndex tableTags = new TagIndex("hdmx", "VDMX", "cvt ", "loca", "glyf");

	/**
	 * Returns null for input that FontData rejects and throws for unsupported maxp or hhea
	 * versions. Otherwise it returns the FontData from the glyf step, or the one created before
	 * the loop when there is no glyf table, holding the built font bytes.
	 */
	public static FontData compressFont(byte[] compressedFont) {
		byte[] fontArray;
		FontData fontContents;

		ByteBuilder fontInput = new ByteBuilder(compressedFont, true);
		try {
			// Read the table infos from the uncompressed font
			FontData uncompressedFont = new FontData(fontInput, 1);
			if (!uncompressedFont.isValid())
				return null;

			// get content of 'head' table
			uncompressedFont.seekTable("head");
			HeadTable tmp_head = HeadTable.read((TableReader) uncompressedFont.data);

			// get content of 'maxp' table
			short numGlyphs;
			uncompressedFont.seekTable("maxp");
			TableReader maxpReader = (TableReader) uncompressedFont.data;
			int version = maxpReader.readInt();
			// numGlyphs is read as a signed short and masked with 0xffff wherever it is used as a
			// count.
			numGlyphs = maxpReader.readShort(); // numGlyphs

			// Version 0.5 holds only numGlyphs; version 1.0 has the listed fields after it, which
			// are read here only to move past them.
			switch (version) {
			case 0x00005000:
				break;

			case 0x00010000:

				maxpReader.readShort(); // maxPoints
				maxpReader.readShort(); // maxContours
				maxpReader.readShort(); // maxComponentPoints
				maxpReader.readShort(); // maxComponentContours
				maxpReader.readShort(); // maxZones
				maxpReader.readShort(); // maxTwilightPoints
				maxpReader.readShort(); // maxStorage
				maxpReader.readShort(); // maxFunctionDefs
				maxpReader.readShort(); // maxInstructionDefs
				maxpReader.readShort(); // maxStackElements
				maxpReader.readShort(); // maxSizeOfInstructions
				maxpReader.readShort(); // maxComponentElements
				maxpReader.readShort(); // maxComponentDepth
				break;

			default:
				throw new UnsupportedOperationException("Unsupported maximum profile version.");
			}

			// get content of 'hhea' table
			uncompressedFont.seekTable("hhea");
			TableReader hheaReader = (TableReader) uncompressedFont.data;
			version = hheaReader.readInt();

			if (version != 0x00010000) {
				throw new UnsupportedOperationException("Unsupported font head version.");
			}

			hheaReader.readShort(); // ascent
			hheaReader.readShort(); // descent
			hheaReader.readShort(); // lineGap
			hheaReader.readShort(); // advanceWidthMax
			hheaReader.readShort(); // minLeftSideBearing
			hheaReader.readShort(); // minRightSideBearing
			hheaReader.readShort(); // xMaxExtent
			hheaReader.readShort(); // caretSlopeRise
			hheaReader.readShort(); // caretSlopeRun
			hheaReader.readShort(); // caretOffset
			hheaReader.readShort(); // reserved
			hheaReader.readShort(); // reserved
			hheaReader.readShort(); // reserved
			hheaReader.readShort(); // reserved
			hheaReader.readShort(); // metricDataFormat
			// The fifteen shorts before this are skipped to reach the count of long metrics, which
			// sizes the hmtx reading below.
			short numOfLongHorMetrics = hheaReader.readShort(); // number of horizontal metrics

			// get content of 'hmtx' table
			uncompressedFont.seekTable("hmtx");
			TableReader hmtxReader = (TableReader) uncompressedFont.data;
			AndroidMatrix metrics = new AndroidMatrix(hmtxReader, numOfLongHorMetrics & 0xffff, numGlyphs & 0xffff, 16);

			// Compress selected tables.
			int sfntVersion = ((FontHeader) uncompressedFont.header).version;
			FontBuilder fontBuilder = new FontBuilder();
			fontBuilder.version = sfntVersion;
			fontContents = new FontData(14);

			ArrayList<TableEntry> entries = (ArrayList<TableEntry>) ((TableDirectory) uncompressedFont.directory).entries();
			for (Iterator<TableEntry> iter = entries.iterator(); iter.hasNext();) {
				TableEntry entry = iter.next();
				String tag = entry.tag;
				// Read table data of uncompressed font
				switch (tableTags.indexOf(tag)) {
				case 0:
					fontArray = compressGlyf(uncompressedFont.readTable(tag), numGlyphs, tmp_head.unitsPerEm, metrics);
					fontBuilder.tables.put(tag, fontArray);
					break;

				case 1:
					fontArray = compressVdmx(uncompressedFont.readTable(tag));
					fontBuilder.tables.put(tag, fontArray);
					break;

				case 2:
					fontArray = encodeCvt(uncompressedFont.readTable(tag));
					fontBuilder.tables.put(tag, fontArray);
					break;

				case 3:
					// The loca table is stored empty.
					fontArray = new byte[0];
					fontBuilder.tables.put(tag, fontArray);
					break;

				case 4:
					// This step returns a FontData whose data holds the table bytes; that same
					// object becomes compressFont's result.
					fontContents = SizeUtils.compressGlyphTable(uncompressedFont, tmp_head.indexToLocFormat);
					fontArray = (byte[]) fontContents.data;
					fontBuilder.tables.put(tag, fontArray);
					break;

				default:
					// Read and store data of the table in the uncompressed font
					byte[] tableData = uncompressedFont.readTable(tag);
					fontBuilder.tables.put(tag, tableData);
					break;
				}
			}

			// Build the compressed font
			compressedFont = fontBuilder.build();
			// fontContents is reused as the result, with its data overwritten by the whole built
			// font.
			fontContents.data = compressedFont;
			return fontContents;
		} finally {
			fontInput.close();
		}
	}

	/**
	 * Compresses a table of per-record widths. Each width is stored as a
	 * bit-coded difference to the width predicted from the horizontal metrics.
	 * The uncompressed table is returned once the estimated size exceeds the
	 * original one.
	 */
	public static byte[] compressGlyf(byte[] buffer, short numGlyphs, short unitsPerEm, AndroidMatrix metrics) {
		ByteBuilder tableInput = new ByteBuilder(buffer, true);
		try {
			DeviceMetricsTable glyfTable = DeviceMetricsTable.read(new TableReader(tableInput, 0), numGlyphs & 0xffff);

			ByteBuilder glyfBuffer = new ByteBuilder(0);
			try {
				FontData glyfStream = new FontData(glyfBuffer, 17);
				// The header is the version, the record count and the record size, followed by
				// each record's pixel size and maximum width byte, all before any bit data.
				glyfStream.writeShort(ByteSwap.swapUnsigned((short) (glyfTable.version & 0xffff)));
				glyfStream.writeShort(ByteSwap.swap((short) glyfTable.records.length));
				glyfStream.writeInt(ByteSwap.swapInt(glyfTable.recordSize));

				for (int i = 0; i < glyfTable.records.length; i++) {
					DeviceRecord g = glyfTable.records[i];
					glyfStream.writeByte(g.pixelSize);
					glyfStream.writeByte(g.maxWidth);
				}

				BitWriter pointBuffer = new BitWriter(glyfBuffer, false);
				int bitCount = 0;

				for (int i = 0; i < glyfTable.records.length; i++) {
					DeviceRecord g = glyfTable.records[i];

					for (int j = 0; j < g.widths.length; j++) {
						// Each width is compared with the width KeyCodec predicts from glyph j's
						// metric width, the record and unitsPerEm.
						int diff = (g.widths[j] & 0xff)
								- KeyCodec.predictWidth(glyfTable.records[i], metrics.getWidth(j), unitsPerEm);

						// Estimates the output bytes as the bits so far plus at most |diff| + 2
						// more, rounded up, plus 8. Once that exceeds the input size, the whole
						// table is stored uncompressed instead. For example, bitCount 100 and diff
						// 3 give (3 + 100 + 2 + 7)/8 + 8 = 22.
						if ((Math.abs(diff) + bitCount + 2 + 7) / 8 + 8 > buffer.length) {
							// Return none-compressed table
							return KeyCodec.storeUncompressed(buffer, (short) (65535 - (glyfTable.version & 0xffff)));
						}

						// Zero costs one bit and a nonzero diff costs |diff| + 2 bits; diff −3
						// becomes 11101, five bits.
						int bits = (short) diff;
						if (bits == 0) {
							pointBuffer.writeBit(false);
							bits = 1;
						} else {
							boolean neg = bits < 0;

							if (neg)
								bits = -bits;

							// unary magnitude, a stop bit, then the sign
							for (int k = 0; k < bits; k++)
								pointBuffer.writeBit(true);
							pointBuffer.writeBit(false);
							pointBuffer.writeBit(neg);
							bits += 2;
						}
						bitCount += bits;
					}
				}

				// Pushes the pending bits into glyfBuffer before its bytes are taken.
				pointBuffer.flush();
				return glyfBuffer.toByteArray();
			} finally {
				glyfBuffer.close();
			}
		} finally {
			tableInput.close();
		}
	}

	/**
	 * Encodes the values as byte-coded deltas to the previous value.
	 */
	public static byte[] encodeCvt(byte[] buffer) {
		try {
			Objects.requireNonNull(buffer, "buffer");
			int length = buffer.length;
			byte[] pair = new byte[16];
			ByteBuilder streamBuilder = new ByteBuilder(0);
			try {
				FontData memoryStream = new FontData(streamBuilder, 17);
				// A trailing odd byte is not read: 7 bytes give 3 values.
				int count = buffer.length / 2;
				memoryStream.writeShort(ByteSwap.swap((short) count));

				// The first value is coded as its difference from 0.
				short prev = 0;
				int pos = 0;

				for (int i = 0; i < count; i++) {
					// read the next two bytes, low byte first
					int read = 0;
					while (read < 2) {
						int n = Math.min(2 - read, length - pos);
						if (n <= 0)
							throw new EOFException("End of file reached.");
						System.arraycopy(buffer, pos, pair, read, n);
						pos += n;
						read += n;
					}
					short val = ByteSwap.swap((short) (pair[0] & 0xff | (pair[1] & 0xff) << 8));

					// encode delta
					int diff = val - prev;

					boolean neg = diff < 0;
					int abs = neg ? 0 - diff : diff;
					// Differences are split into a multiple of 238 and a remainder of 0 to 237. Up
					// to 8 multiples fit a one-byte prefix: 239 to 247 for negatives (multiple 0
					// to 8) and 248 to 255 for positives (multiple 1 to 8); small positives need
					// no prefix. So 5 becomes [5], 300 becomes [248, 62] and −300 becomes [240,
					// 62].
					int val2 = abs / 238;

					if (val2 <= 8 && diff != -32768) {
						if (neg) {
							memoryStream.writeByte((byte) (val2 + 239));
							abs -= val2 * 238;
						} else if (val2 > 0) {
							memoryStream.writeByte((byte) (val2 + 248 - 1));
							abs -= val2 * 238;
						}
						memoryStream.writeByte((byte) abs);
					} else {
						// Byte 238 (−18) is never a remainder or a prefix, so it marks a full
						// 16-bit difference, as for 3000, whose multiple 12 exceeds 8.
						memoryStream.writeByte((byte) -18); // escape
						memoryStream.writeShort(ByteSwap.swap((short) diff));
					}
					prev = val;
				}

				return streamBuilder.toByteArray();
			} finally {
				streamBuilder.close();
			}
		} catch (Throwable e) {
			// Checked exceptions such as the EOFException above leave this method unchecked
			// through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Copies the header, the ratio block and the group offsets as they are, then reads each group
	 * from its stored offset and appends every group re-encoded. Once the output passes the input
	 * size, the table is stored uncompressed instead.
	 */
	public static byte[] compressVdmx(byte[] buffer) {
		ByteBuilder tableInput = new ByteBuilder(buffer, true);
		try {

			TableReader input = new TableReader(tableInput, 0);
			ByteBuilder tableBuffer = new ByteBuilder(0);
			try {

				TableWriter tableBufferWriter = new TableWriter(tableBuffer, 0);

				short version = input.readShort();
				short numRecs = input.readShort();
				short numRatios = input.readShort();

				tableBufferWriter.writeShort(version & 0xffff);
				tableBufferWriter.writeShort(numRecs & 0xffff);
				tableBufferWriter.writeShort(numRatios & 0xffff);
				tableBufferWriter.writeBytes(input.readBlock((numRatios & 0xffff) * 4));
				short offsets[] = new short[(numRatios & 0xffff)];

				for (int c = 0; c < (numRatios & 0xffff); c++) {
					offsets[c] = input.readShort();
					tableBufferWriter.writeShort(offsets[c] & 0xffff);
				}

				VdmxGroup[] vdmxGroups = new VdmxGroup[(numRatios & 0xffff)];

				for (int c = 0; c < (numRatios & 0xffff); c++) {
					input.position = (offsets[c] & 0xffff);
					vdmxGroups[c] = VdmxGroup.read(input);
				}

				for (int c = 0; c < (numRatios & 0xffff); c++) {
					writeHdmxRecord(tableBufferWriter, vdmxGroups[c]);

					// Checked after each group, so encoding stops at the first group that pushes
					// the output past the input length.
					if (tableBuffer.size() > buffer.length) {
						byte[] newtable = KeyCodec.storeUncompressed(buffer, (short) (65535 - (version & 0xffff)));

						return newtable;
					}
				}

				return tableBuffer.toByteArray();
			} finally {
				tableBuffer.close();
			}
		} finally {
			tableInput.close();
		}
	}

	/**
	 * Writes the group's entry count and scales, then three deltas for each entry. The first is
	 * its height against a running guess that starts at 8 and grows by one per entry. The second
	 * is its max value against hta, and the third its min value against vta.
	 */
	public static void writeHdmxRecord(TableWriter writer, VdmxGroup vdmx) {
		writer.writeShort(vdmx.entries.length);
		writer.writeShort(vdmx.maxScale);
		writer.writeShort(vdmx.minScale);

		ByteBuilder recordBuffer = writer.out;

		DeltaWriter tableBufferWriter = new DeltaWriter(recordBuffer, 0);

		int hta;
		int vta;

		short diff;

		VdmxEntry[] tuples = vdmx.entries;

		diff = 8;
		for (VdmxEntry element : tuples) {
			int val = element.height & 0xffff;
			hta = ScaleMath.scale(vdmx.maxScale, val, 1024, 2048);
			// Java's division truncates: minScale 300 and height 20 give −(6000 + 1024)/2048 = −3.
			vta = -(vdmx.minScale * val + 1024) / 2048;
			tableBufferWriter.write((short) ((val - (diff & 0xffff))));

			// encode according to the hta and vta size
			tableBufferWriter.write((short) (element.maxValue - hta));
			tableBufferWriter.write((short) (element.minValue - vta));
			diff++;
		}

		// Pending bits go out before the caller checks tableBuffer's size.
		tableBufferWriter.bits.flush();
	}

	/**
	 * The unchecked cast lets any Throwable leave without a throws clause. The method never
	 * returns; its return type only lets callers write throw sneakyThrow(e).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
