/*
 * Encodes pen settings, fills, polygons and glyph strings into a record stream through the
 * RecordWriter held in a shared EncoderContext. Most settings are written as a pushed operand
 * followed by an operator code and a trailing byte. Brushes are routed by their type code either
 * to a solid color or to an embedded image block. Gradient brushes the format cannot express are
 * reported at level 2 to the context and replaced by a solid color taken from the brush. Every
 * method casts context.writer to RecordWriter, so the context must carry one before any write
 * call.
 */
package app.core;

import java.util.Objects;
import app.util.ShapeUtils;

public final class BrushEncoder {

	public EncoderContext context;

	/**
	 * The variant argument does not change the result, because both branches store the same
	 * context.
	 */
	public BrushEncoder(EncoderContext encoderContext, int variant) {
		if (variant != 1) {
			context = encoderContext;
			return;
		}
		context = encoderContext;
	}

	/**
	 * Writes width, cap and join in that order, then the miter limit only for join codes 0 and 3,
	 * then dash data only when dashStyle is nonzero.
	 */
	public void writePen(PenStyle pen) {
		((RecordWriter) context.writer).pushShort(NumberEncoding.toShort(pen.width));
		((RecordWriter) context.writer).writeOperator((byte) 75);
		((RecordWriter) context.writer).writeByte((byte) 122);

		RecordWriter capWriter = (RecordWriter) context.writer;
		int cap;
		// Cap codes 0, 16, 19, 20, 240 and 255 map to 0, codes 2 and 18 map to 1, code 3 maps to
		// 3, and anything else maps to 2; for example, cap code 1 falls to the default and writes
		// 2.
		switch (pen.lineCap) {
			case 0:
			case 16:
			case 19:
			case 20:
			case 240:
			case 255:
				cap = 0;
				break;
			case 2:
			case 18:
				cap = 1;
				break;
			case 3:
				cap = 3;
				break;
			default:
				cap = 2;
				break;
		}
		capWriter.pushByte((byte) cap);
		((RecordWriter) context.writer).writeOperator((byte) 71);
		((RecordWriter) context.writer).writeByte((byte) 113);

		RecordWriter joinWriter = (RecordWriter) context.writer;
		int join;
		// Join codes 0 and 3 map to 0, codes 1 and 2 are swapped to 2 and 1, and any other code
		// maps to 3.
		switch (pen.lineJoin) {
			case 0:
			case 3:
				join = 0;
				break;
			case 1:
				join = 2;
				break;
			case 2:
				join = 1;
				break;
			default:
				join = 3;
				break;
		}
		joinWriter.pushByte((byte) join);
		((RecordWriter) context.writer).writeOperator((byte) 72);
		((RecordWriter) context.writer).writeByte((byte) 114);

		int lineJoin = pen.lineJoin;
		if (lineJoin == 0 || lineJoin == 3) {
			((RecordWriter) context.writer).pushShort(NumberEncoding.toShort(pen.miterLimit));
			((RecordWriter) context.writer).writeOperator((byte) 73);
			((RecordWriter) context.writer).writeByte((byte) 115);
		}

		if (pen.dashStyle != 0) {
			((RecordWriter) context.writer).pushShort(NumberEncoding.toShort(pen.dashOffset));
			((RecordWriter) context.writer).writeOperator((byte) 67);
			RecordWriter dashWriter = (RecordWriter) context.writer;
			int length = pen.dashPattern.length;
			// the dash array is padded to an even number of entries
			int paddedLength = (length % 2 == 1) ? length + 1 : length;
			short[] dashes = new short[paddedLength];
			// For example, a pattern of 3 entries gives a 4-slot array, so the pushed array is the
			// three converted lengths followed by 0.
			for (int i = 0; i < length; i++) {
				dashes[i] = NumberEncoding.toShort(pen.dashPattern[i]);
			}
			if (length != paddedLength) {
				dashes[length] = 0;
			}
			dashWriter.pushShorts(dashes);
			((RecordWriter) context.writer).writeOperator((byte) 74);
			((RecordWriter) context.writer).writeByte((byte) 112);
		}
	}

	/**
	 * Narrows each channel to a byte and writes them as an array with header tag -56 and length 3,
	 * followed by operator 11.
	 */
	public void writeSolidColor(RgbColor color) {
		RecordWriter writer = (RecordWriter) context.writer;
		byte[] b = new byte[3];
		b[0] = (byte) color.getRed();
		b[1] = (byte) color.getGreen();
		b[2] = (byte) color.getBlue();
		writer.writeArrayHeader((byte) -56, (short) b.length);
		for (int i = 0; i < b.length; i++) {
			writer.writeByte((byte) b[i]);
		}
		((RecordWriter) context.writer).writeOperator((byte) 11);
	}

	/**
	 * For clip, pushes a zero operand, then writes operator 5 with trailer 121; otherwise it
	 * writes operator 4 with trailer 99.
	 */
	public void writeStateFlag(boolean clip) {
		((RecordWriter) context.writer).pushByte((byte) 0x00);
		((RecordWriter) context.writer).writeOperator(clip ? (byte) 5 : (byte) 4);
		((RecordWriter) context.writer).writeByte(clip ? (byte) 121 : (byte) 99);
	}

	/**
	 * The type code must agree with the runtime class, or a ClassCastException follows; any code
	 * outside 0 to 4 throws IllegalArgumentException. The casts select the typed overloads, so
	 * this method does not call itself.
	 */
	public void writeBrush(Brush brush) {
		switch (brush.type) {
			case 0:
				writeSolidColor(((SolidBrush) brush).color);
				break;
			case 1:
				writeBrush((PatternBrush) brush);
				break;
			case 2:
				writeBrush((TextureBrush) brush);
				break;
			case 3:
				writeBrush((LinearGradientBrush) brush);
				break;
			case 4:
				writeBrush((PathGradientBrush) brush);
				break;
			default:
				throw new IllegalArgumentException();
		}
	}

	public void writeBrush(Brush brush, boolean optimizeSolid) {
		writeBrush(brush);
		((RecordWriter) context.writer).writeByte(optimizeSolid ? (byte) 121 : (byte) 99);
	}

	public void writeBrush(PatternBrush brush) {
		// Passes an empty area and no transform, so neither warning in writeImageBrush fires for
		// pattern brushes.
		writeImageBrush(PatternImages.render(brush), FloatRect.EMPTY, null);
	}

	public void writeBrush(TextureBrush brush) {
		writeImageBrush(brush.imageData, brush.imageArea, brush.getTransform());
	}

	public void writeBrush(LinearGradientBrush brush) {
		context.report(2, "Linear gradient brush is not supported. Using solid brush instead.");
		writeSolidColor(brush.startColor);
	}

	public void writeBrush(PathGradientBrush brush) {
		context.report(2, "Path gradient brush is not supported. Using solid brush instead.");
		GradientColor[] colors = brush.surroundColors;
		// Falls back to RgbColor.DEFAULT when the surround colors are null or empty.
		writeSolidColor((colors == null || colors.length == 0) ? RgbColor.DEFAULT : colors[0].color);
	}

	/**
	 * The transform and area are only reported, never applied. The image format comes from probing
	 * the bytes, and the encoder is loaded and prepared before any output. The image header and
	 * body are then framed by the bytes -77, -76 and -75, and writeReset closes the block.
	 */
	public void writeImageBrush(byte[] contents, FloatRect area, AffineTransform tform) {
		if ((tform != null) && !tform.isIdentity()) { context.report(2, "Brush transform is not supported"); }
		if (!area.isEmpty()) { context.report(2, "Brush image area is not supported"); }
		ImageEncoder imageEncoder = new ImageEncoder((RecordWriter) context.writer);
		imageEncoder.load(contents, null, ImageFormats.lookup(ImageProbe.detect(contents).format()));
		imageEncoder.prepare();
		RecordWriter writer = (RecordWriter) context.writer;
		((ByteSink) writer.output).write((byte) -61);
		writer.writeShort((short) 1);

		writer.writeOperator((byte) 105);
		writer.pushByte((byte) 0x01);
		writer.writeOperator((byte) 104);
		writer.writeByte((byte) -77);
		imageEncoder.writeHeader();
		writer.writeByte((byte) -76);
		imageEncoder.writeBody();
		writer.writeByte((byte) -75);

		writeReset();
	}

	public void writePolygon(long ptr, short[] xArray, short[] yArray, boolean optimizeSolid, RgbColor color) {
		// The fill goes through context.brushEncoder rather than this instance, and requireNonNull
		// throws if that field is null.
		BrushEncoder fillEncoder = (BrushEncoder) context.brushEncoder;
		Objects.requireNonNull(fillEncoder);
		fillEncoder.writeBrush(new SolidBrush(color));
		((RecordWriter) fillEncoder.context.writer).writeByte(optimizeSolid ? (byte) 121 : (byte) 99);
		if (optimizeSolid) {
			((BrushEncoder) context.brushEncoder).writeStateFlag(false);
		}
		RecordWriter writer = (RecordWriter) context.writer;
		writer.pushPoint(ptr);
		writer.writeOperator((byte) 76);
		writer.writeByte((byte) 107);
		writer.pushShorts(xArray);
		writer.writeOperator((byte) 0xAB);
		// Y values are written only when present; writeString passes null, so each glyph draw
		// carries only x data.
		if (yArray != null && yArray.length > 0) {
			writer.pushShorts(yArray);
			writer.writeOperator((byte) 0xAF);
		}
		if (optimizeSolid) {
			writer.writeByte((byte) 0xA9);
			writer.writeByte((byte) -124);
			writer.writeByte((byte) -122);
		} else {
			writer.writeByte((byte) 0xA8);
		}
	}

	/**
	 * Draws each character, with a surrogate pair counted as one, through a separate writePolygon
	 * call. glyphOrder needs an entry for every character, and advanceWidths needs one fewer. Null
	 * text draws nothing.
	 */
	public void writeString(TextNode testConfig, short[] glyphOrder, short[] advanceWidths, boolean optimizeSolid, RgbColor color) {
		String text = testConfig.text;
		if (text == null) {
			text = "";
		}
		int length = 0;
		int glyphIndex = 0;
		float x = 0.0f;
		while (length < text.length()) {
			char ch0 = text.charAt(length++);
			// a surrogate pair counts as a single character
			if (ShapeUtils.isHighSurrogate(ch0) && length < text.length() && ShapeUtils.isLowSurrogate(text.charAt(length))) {
				// The result is discarded; this call only lets the low surrogate be consumed, so
				// the pair advances glyphIndex once.
				ShapeUtils.toCodePoint(ch0, text.charAt(length));
				length++;
			}
			if (length == 0) {
				throw new IllegalStateException("Enumerator has not been started.");
			}
			// Example: advances {500, 300} give x offsets 0, 500 and 800 for the first three
			// glyphs; the 0xFFFF mask reads each short as unsigned, so -1 counts as 65535.
			x += (glyphIndex == 0) ? 0.0f : advanceWidths[glyphIndex - 1] & 0xFFFF;
			// The low 32 bits of position are read as a float x, the running offset is added
			// before transforming, and y comes from KeyCodec.unpackY.
			long keyPtr = testConfig.transform.transformPoint(
					KeyCodec.pack(Float.intBitsToFloat((int) testConfig.position) + x, KeyCodec.unpackY(testConfig.position)));
			writePolygon(keyPtr,
				new short[] { glyphOrder[glyphIndex] },
				null,
				optimizeSolid, color);
			glyphIndex++;
		}
	}

	/**
	 * Uses the same marker -61 and short 1 prefix as writeImageBrush, followed by operator 8.
	 */
	public void writeReset() {
		RecordWriter writer = (RecordWriter) context.writer;
		((ByteSink) writer.output).write((byte) -61);
		writer.writeShort((short) 1);
		((RecordWriter) context.writer).writeOperator((byte) 8);
	}
}
