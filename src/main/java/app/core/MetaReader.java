/*
 * Turns a binary metafile stream into a MetaFile of shape, text and bitmap elements. parse reads
 * the header, then loops over the record count, dispatching each record's action code to a handler
 * that reads its operands with the BinaryReader primitives and the helpers here, and then skips to
 * the record's end. Drawing handlers attach the current lineColor pen and fillBrush, and text
 * handlers attach the current font and textColor, so state-setting actions must come before the
 * drawing they affect. readCodePageString depends on codePage, which the font action sets, and
 * readDibRecord depends on currentRecord and header, which parse sets before calling it.
 */
package app.core;

import app.util.ShapeUtils;

import java.util.Arrays;

/**
 * Reads metafile actions from a stream and collects the drawing elements they describe.
 */
public final class MetaReader extends BinaryReader
{
	/**
	 * Created fresh by parse, filled by the drawing handlers and returned by parse.
	 */
	public MetaFile metaFile;
	/**
	 * Null until the first font action; text elements built before it get a null font and no
	 * baseline shift.
	 */
	public FontDescriptor font;
	public byte[] embeddedMarker = { 0x53, 0x44, 0x00, 0x01 }; // compressed DIB marker bytes
	/**
	 * Read as unsigned by readCodePageString; the font action zeroes it before its face names,
	 * then stores the record's own value for later strings.
	 */
	public short codePage;
	public Pen textColor;
	/**
	 * Null until the first fill color action, so shapes drawn earlier get a null brush.
	 */
	public Brush fillBrush;
	/**
	 * Null until a line color or pop action; shapes drawn before that get a null pen, and polyline
	 * width updates are skipped.
	 */
	public Pen lineColor;
	/**
	 * Holds line colors saved by push; pop turns the top one back into the line pen.
	 */
	public ArrayStack<ArgbColor> colorStack;
	public ArgbColor pendingColor; // set by the line color action, saved by the push action
	/**
	 * Set by parse before each handler runs; readDibRecord and the polyline handler read its size
	 * and version.
	 */
	public MetaRecord currentRecord;
	/**
	 * Its width and height give the size of bitmaps whose records carry no size of their own.
	 */
	public MetaHeader header;
	public WarningSink log;
	public FontFactory fontFactory;

	public MetaReader(final DataStream currentReader, final WarningSink log, final FontFactory fontFactory)
	{
		super(currentReader);
		this.colorStack = new ArrayStack<>();
		// Text color starts as a black pen of width 1, so text actions before any text color
		// action still have a brush to use.
		this.textColor = new Pen(ArgbColor.fromComponents(0, 0, 0), 1.0F);
		this.log = log;
		this.fontFactory = fontFactory;
	}

	/**
	 * Reads a DIB data record
	 * 
	 * @param isExtended
	 *            True if the record carries its own size, otherwise the size from the header is used.
	 **/
	public final void readDibRecord(final boolean isExtended)
	{
		// The whole record body is consumed first, so the stream sits at the record end even when
		// the data is too short and the method returns early.
		final int size = (int)(((RecordHeader) this.currentRecord.data).size & 0xffffffffL);
		byte[] data = this.readBytes(size);
		if (size < 66)
			return;
		// Only the first 66 bytes are inspected; bytes 30 to 33 decide whether the rest is
		// compressed.
		final byte[] dibData = new byte[66];
		for (int i = 0; i < dibData.length; i++)
		{
			dibData[i] = data[i];
		}
		boolean isCompressed = true;
		int i = 0;
		// Any mismatch against embeddedMarker leaves the data as read.
		for (int j = 30; j < 34; j++)
		{
			if (dibData[j] != this.embeddedMarker[i++])
			{
				isCompressed = false;
				break;
			}
		}
		if (isCompressed)
		{
			// Unpack the data behind the 66 byte header and put it behind a plain 54 byte header.
			final byte[] compressedData = new byte[data.length - 66];
			for (i = 0; i < compressedData.length; i++)
			{
				compressedData[i] = data[i + 66];
			}
			final byte[] buffer = Compression.decompress(compressedData, 0, 1);
			// New layout: the first 54 bytes of the original header, then the decompressed bytes,
			// so a record of 66 + n bytes becomes 54 + the decompressed length.
			data = new byte[0 + (buffer.length + 54)];
			i = 0;
			for (int j = 0; j < 54; j++, ++i)
			{
				data[i] = dibData[j];
			}
			// Clears the marker bytes in the copied header, so the rebuilt data no longer carries
			// the marker.
			data[30] = 0;
			data[31] = 0;
			data[32] = 0;
			data[33] = 0;
			for (int k = 0; k < buffer.length; k++, ++i)
			{
				data[i] = buffer[k];
			}
		}
		// Steps back from the end of the record body, so the coordinates come from its last 16
		// bytes (left, top, right, bottom) or its last 8 bytes (left, top).
		final long streamPos = this.source.getPosition() - (isExtended ? 16 : 8);
		this.source.setPosition(streamPos);
		int left = this.readInt();
		int top = this.readInt();
		int right = 0;
		int bottom = 0;
		if (isExtended)
		{
			right = this.readInt();
			bottom = this.readInt();
		}
		else
		{
			// Without values in the record, the header's width and height are used instead.
			right = (int) this.header.width;
			bottom = (int) this.header.height;
		}
		final long point = KeyCodec.pack(left, top);
		// right and bottom are passed as the size as they are, not converted to width and height.
		final BitmapElement bitmapInfo = new BitmapElement(point, Geometry.createSize(right, bottom), data);
		this.metaFile.add(bitmapInfo);
	}

	/**
	 * Skips what is left of a block in the stream.
	 * 
	 * @param offset
	 *            Size of the block.
	 * @param position
	 *            Stream position where the block started.
	 **/
	public final void seekTo(final int offset, final int position)
	{
		// Bytes already consumed since the block started. Example: position 100, current 112,
		// offset 20 gives 12 consumed, so 8 more are read. If the stream is at or past the end of
		// the block, nothing happens; it never moves backwards.
		final int newPosition = (int)(this.source.getPosition() - position);
		if (offset > newPosition)
		{
			this.readBytes(offset - newPosition);
		}
	}

	/**
	 * Reads a length-prefixed string in the current code page.
	 * 
	 * @return String instance.
	 */
	public final String readCodePageString()
	{
		final int codePage = this.codePage & 0xffff;
		final TextEncoding encoder = TextEncoding.forCharset(CodePages.getCharset(codePage, 1252));
		final boolean isUnicode = encoder.isUnicode;
		// Unicode encodings prefix the string with a 16-bit count, others with a 32-bit one.
		final int count = isUnicode ? this.readShort() : this.readInt();
		final DataStream rdr = this.source;
		TextEncoding.getDefault();
		// A negative count, possible from a signed short or int, is rejected.
		if (count < 0)
		{
			throw new IllegalArgumentException("count");
		}
		final char[] chars;
		if (count == 0)
		{
			chars = new char[0];
		}
		else
		{
			// The byte budget is the encoder's maximum for count characters.
			final int byteCount = encoder.getMaxByteCount(count);
			// grow the buffer only as far as the stream actually delivers data
			byte[] bytes = new byte[Math.min(byteCount, 4096)];
			int bytesRead = 0;
			// The buffer doubles from at most 4096 bytes up to byteCount; the loop stops at
			// byteCount or when a read returns no data.
			while (bytesRead < byteCount)
			{
				if (bytesRead == bytes.length)
				{
					bytes = Arrays.copyOf(bytes, (int) Math.min((long) byteCount, 2L * bytes.length));
				}
				final int n = rdr.read(bytes, bytesRead, bytes.length - bytesRead);
				if (n <= 0)
				{
					break;
				}
				bytesRead += n;
			}
			// At most count characters are kept, and never more than the number of bytes read.
			chars = new char[Math.min(count, bytesRead)];
			final int difference = encoder.getChars(bytes, 0, bytesRead, chars, 0) - bytesRead;
			if (difference != 0)
			{
				rdr.seek(difference, 1);
			}
		}
		return new String(chars);
	}

	/**
	 * Reads a list of Unicode characters, prefixed by their count.
	 * 
	 * @return String containing the characters.
	 */
	public final String readUnicodeString()
	{
		// The count is an unsigned 16-bit value followed by that many 16-bit characters; a count
		// of 0 gives the empty string.
		final int size = this.readShort() & 0xffff;
		String result = "";
		for (int i = 0; i < size; ++i)
		{
			final char c = (char)(this.readShort() & 0xffff);
			result = MessageFormatter.format("{0}{1}", result, c);
		}
		return result;
	}

	/**
	 * Reads x then y as 32-bit ints and packs them into one long with KeyCodec, the point form the
	 * shape handlers use.
	 */
	public final long readPoint()
	{
		final int x = this.readInt();
		final int y = this.readInt();
		return KeyCodec.pack(x, y);
	}

	/**
	 * Reads left, top, right, bottom and returns width right - left and height bottom - top; 10,
	 * 20, 50, 80 gives a 40 by 60 rectangle at (10, 20).
	 */
	public final FloatRect readRect()
	{
		final int x = this.readInt();
		final int y = this.readInt();
		final int right = this.readInt();
		final int bottom = this.readInt();
		return new FloatRect(x, y, right - x, bottom - y);
	}

	/**
	 * Reads an unsigned 16-bit point count, then that many points via readPoint; a count of 0
	 * gives an empty array.
	 */
	public final long[] readLongArray()
	{
		final int count = this.readShort() & 0xffff;
		final long[] result = new long[count];
		for (int i = 0; i < count; ++i)
			result[i] = readPoint();
		return result;
	}

	public final ArgbColor readColor()
	{
		// Bytes arrive as red, green, blue and a reserved byte; they are passed to fromComponents
		// in the order blue, green, red.
		int red = this.readByte() & 0xff;
		int green = this.readByte() & 0xff;
		int blue = this.readByte() & 0xff;
		this.readByte(); // reserved
		return ArgbColor.fromComponents(blue, green, red);
	}

	public final MetaFile parse()
	{
		// Rewinds to the stream start, so parse reads the whole file whatever was read before.
		this.source.setPosition(0L);
		// Stored in the header field before any record runs, because readDibRecord reads its width
		// and height.
		final MetaHeader metaHeader = new MetaHeader(0, null);
		this.header = metaHeader;
		// Six bytes and a short come before the header size.
		this.readBytes(6);
		this.readShort();
		final int headerSize = this.readInt();
		// Header skipping is measured from just after the size field.
		final int currentOffset = (int) this.source.getPosition();
		// header values that are not used
		this.readInt();
		this.readShort();
		this.readInt();
		this.readShort();
		this.readInt();
		this.readInt();
		this.readInt();
		this.readInt();
		this.readInt();
		this.readInt();
		this.readBoolean();
		metaHeader.width = this.readInt();
		metaHeader.height = this.readInt();
		metaHeader.recordCount = this.readInt();
		// Skips any header bytes past the fields read, so the first record starts where the header
		// size says.
		this.seekTo((int)(headerSize & 0xffffffffL), currentOffset);
		this.metaFile = new MetaFile();
		// recordCount is compared as unsigned, so a value with the top bit set still counts as a
		// large positive count.
		for (int i = 0; i < (this.header.recordCount & 0xffffffffL); i++)
		{
			final MetaRecord record = new MetaRecord(1);
			this.currentRecord = record;
			// Action codes are read unsigned, so codes above 32767 reach the switch as positive
			// values.
			final int action = this.readShort() & 0xffff;
			((RecordHeader) record.data).read(this);
			// Start of the record body; the seekTo after the switch measures the record size from
			// here, so a handler that reads less than the record still leaves the stream at the
			// next record.
			final int startPosition = (int) this.source.getPosition();
			// Handled actions leave this block with break handled and skip the unsupported
			// warning; known but unhandled codes use a plain break and fall through to the naming
			// switch below.
			handled:
			{
				switch (action)
				{
					case 138: // font
					{
						// The version decides the trailing fields: above 1 adds a byte, a short, a
						// boolean and a short, above 2 one more short.
						final short version = this.readShort();
						this.readInt();
						// Zeroed so the face name and the next string are decoded with code page
						// 0, before the record's own code page is read below.
						this.codePage = 0;
						final String faceName = this.readCodePageString();
						this.readCodePageString();
						this.readInt();
						final int height = this.readInt();
						// This code page then decodes every later code-page string until the next
						// font action.
						this.codePage = this.readShort();
						this.readShort();
						this.readShort();
						final short weight = this.readShort();
						final short underline = this.readShort();
						final short strikeout = this.readShort();
						final short italic = this.readShort();
						this.readShort();
						this.readShort();
						this.readShort();
						this.readBoolean();
						this.readBoolean();
						this.readBoolean();
						this.readByte();
						final int fontVersion = version & 0xffff;
						if (fontVersion > 1)
						{
							this.readByte();
							this.readShort();
							this.readBoolean();
							this.readShort();
						}
						if (fontVersion > 2)
						{
							this.readShort();
						}

						// Height is passed as read; the style flags come from prepareFontStyle.
						this.font = this.fontFactory.create(faceName, height, this.prepareFontStyle(weight, underline, strikeout, italic));
						break handled;
					}

					case 139: // push
					{
						this.readShort(); // discard
						// Only the color set by the last line color action is saved; clearing it
						// means a second push without a new line color saves nothing.
						if (this.pendingColor != null)
						{
							this.colorStack.push(this.pendingColor);
							this.pendingColor = null;
						}
						break handled;
					}
					case 140: // pop
					{
						// Pop on an empty stack is ignored, leaving the line pen as it is.
						if (this.colorStack.size() == 0)
							break handled;
						ArgbColor color = this.colorStack.pop();

						// Only the color was saved, so the restored pen always has width 1.
						Pen pen = new Pen(color, 1.0F);

						this.lineColor = pen;

						break handled;
					}

					case 100: // pixel
					case 101: // point
					{
						long point = this.readPoint();
						// The x coordinate is taken as the float whose bits are the low 32 bits of
						// the packed point, y through KeyCodec.getY; the rectangle, ellipse and
						// text handlers decode points the same way.
						final Pen pen = this.lineColor;
						// draw a 2x2 rectangle around the point
						FloatRect rect = new FloatRect(Float.intBitsToFloat((int)point) - 1.0F, KeyCodec.getY(point) - 1.0F, 2.0F, 2.0F);
						// Only the pen is set here, unlike the other shape handlers, which also
						// set the fill brush.
						ShapeElement draw = ShapeElement.fromRect(rect);
						draw.pen = pen;
						this.metaFile.add(draw);
						break handled;
					}
					case 102: // line
					{
						final long from = this.readPoint();
						final long to = this.readPoint();
						// Line elements also take the fill brush, like the other shape handlers.
						ShapeElement draw = ShapeElement.fromLine(from, to);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 103: // rectangle
					{
						final long p1 = this.readPoint();
						final long p2 = this.readPoint();
						// Two corner points become a rectangle sized p2 minus p1; corners decoding
						// to (10, 20) and (50, 80) give 40 by 60, and a p2 above or left of p1
						// gives a negative size.
						final FloatRect graphicsRect = new FloatRect(Float.intBitsToFloat((int)p1), KeyCodec.getY(p1), Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1), KeyCodec.getY(p2) - KeyCodec.getY(p1));
						ShapeElement draw = ShapeElement.fromRect(graphicsRect);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 104: // rounded rectangle
					{
						final FloatRect graphicsRect = this.readRect();
						// Java evaluates arguments left to right, so the corner width is read
						// before the corner height, both after the rectangle.
						final ShapePath path = ShapeUtils.buildCornerPath(graphicsRect, Geometry.createSize(this.readInt(), this.readInt()));
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 105: // ellipse
					{
						final long p1 = this.readPoint();
						final long p2 = this.readPoint();
						// The ellipse is built from its bounding box, formed from two corners as
						// in the rectangle handler.
						final FloatRect rect = new FloatRect(Float.intBitsToFloat((int)p1), KeyCodec.getY(p1), Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1), KeyCodec.getY(p2) - KeyCodec.getY(p1));
						final ShapePath path = ShapeUtils.createArcPath(rect);
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 106: // arc
					{
						final FloatRect rect = this.readRect();
						// Start and end points follow the bounding rectangle; the arc is the only
						// segment of a single figure.
						final long start = this.readPoint();
						final long end = this.readPoint();
						final ShapePath arcPath = new ShapePath();
						final PathFigure arc = new PathFigure();
						Geometry.addFigure(arcPath.figures, arc);
						arc.addSegment(Geometry.createArcSegment(rect, start, end, 1));
						ShapeElement draw = new ShapeElement(arcPath);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);

						break handled;
					}
					case 107: // pie
					{
						final FloatRect bounds = this.readRect();
						final long p1 = this.readPoint();
						final long p2 = this.readPoint();
						// The pie path takes the bounds and the two points in the order they were
						// read.
						final ShapePath path = ShapeUtils.buildPiePath(bounds, p1, p2);
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 108: // chord
					{
						// Arguments are read left to right: rectangle, start point, end point.
						final ShapePath path = ShapeUtils.buildChordPath(this.readRect(), this.readPoint(), this.readPoint());
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 109: // polyline
					{
						final long[] points = this.readLongArray();
						// Polyline and polygon both call createFilledPath with false and differ
						// only in the extra data a polyline may carry.
						final ShapePath path = ShapeUtils.createFilledPath(points, false);
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;

						// newer records carry line info
						if ((((RecordHeader) this.currentRecord.data).version & 0xffff) > 1)
						{
							final int _static = this.readShort();
							final int offset = this.readInt();
							// Block start, just after its size field; the seekTo below skips
							// whatever part of the block was not read.
							final int tempOffset = (int)this.source.getPosition();

							// A short is skipped before the width. The width then lands on the
							// lineColor object itself, which this polyline and any earlier element
							// holding that pen refer to, so all of them take the new width.
							this.readShort();

							//Line width; before any line colour there is no pen to widen
							final int width = this.readInt();
							if (this.lineColor != null)
								this.lineColor.width = width;

							// The block version in _static decides the optional fields: above 1
							// adds five fields, above 2 one more short.
							if ((_static & 0xffff) > 1)
							{
								this.readShort();
								this.readInt();
								this.readShort();
								this.readInt();
								this.readInt();
							}
							if ((_static & 0xffff) > 2)
							{
								this.readShort();
							}
							this.seekTo((int)(offset & 0xffffffffL), tempOffset);
						}

						// Version above 2 with the flag set: a short and a length-prefixed block
						// follow; the length is read before the position is taken, so seekTo skips
						// exactly that many bytes after it.
						if ((((RecordHeader) this.currentRecord.data).version & 0xffff) > 2 && this.readBoolean())
						{
							this.readShort();
							this.seekTo((int)(this.readInt() & 0xffffffffL), (int)this.source.getPosition());
						}
						// The element is added only after the extra data is consumed, and it holds
						// the pen by reference.
						this.metaFile.add(draw);
						break handled;
					}

					case 110: // polygon
					{
						final long[] points = this.readLongArray();
						final ShapePath path = ShapeUtils.createFilledPath(points, false);
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 111: // polypolygon
					{
						// Unsigned polygon count, then one point array per polygon; all polygons
						// go into a single path.
						final int count = this.readShort() & 0xffff;
						final long[][] polygonsPoints = new long[count][];
						for (int j = 0; j < count; j++)
						{
							polygonsPoints[j] = this.readLongArray();
						}
						final ShapePath path = ShapeUtils.createPathFromArrays(polygonsPoints, false);
						ShapeElement draw = new ShapeElement(path);
						draw.pen = this.lineColor;
						draw.brush = this.fillBrush;
						this.metaFile.add(draw);
						break handled;
					}
					case 112: // text
					{
						long point = this.readPoint();
						// Without a font the point is used as read; with one, y is increased by
						// the font's baseline offset.
						if (this.font != null)
						{
							point = KeyCodec.pack(Float.intBitsToFloat((int)point), KeyCodec.getY(point) + this.font.baselineOffset);
						}
						// The code-page string and the int after it are read only to reach the
						// Unicode string, which becomes the text.
						this.readCodePageString();
						this.readInt();

						final String string = this.readUnicodeString();

						final TextElement text = new TextElement(this.font, this.textColor.brush, point, string);
						this.metaFile.add(text);
						break handled;
					}
					case 113: // text array
					{
						final long point = this.readPoint();
						String string = this.readCodePageString();
						final short index = this.readShort();
						final short length = this.readShort();
						// The range is kept only if the unsigned length fits after the unsigned
						// index; for "Hello" with index 1 and length 3 the text becomes "ell", and
						// a pair out of range keeps the whole string.
						if ((length & 0xffff) <= string.length() - (0xffff & index))
						{
							string = string.substring(index, length + index);
						}
						final TextElement text = new TextElement(this.font, this.textColor.brush, point, string);
						this.metaFile.add(text);
						break handled;
					}
					case 114: // stretched text
					{
						final long point = this.readPoint();
						// As with plain text, the code-page string and two ints are skipped and
						// the Unicode string is drawn.
						this.readCodePageString();
						this.readInt();
						this.readInt();
						final String s = this.readUnicodeString();

						final TextElement text = new TextElement(this.font, this.textColor.brush, point, s);
						this.metaFile.add(text);
						break handled;
					}

					case 116: // bitmap
					case 119: // extended bitmap
						// These records carry no size, so readDibRecord takes left and top from
						// their last 8 bytes and the size from the header.
						this.readDibRecord(false);
						break handled;

					case 117: // scaled bitmap
					case 120: // scaled extended bitmap
						// These records carry left, top, right and bottom in their last 16 bytes.
						this.readDibRecord(true);
						break handled;

					// known actions without handling
					case 0:
					case 512:
					case 115:
					case 118:
					case 121:
					case 122:
					case 123:
					case 124:
					case 125:
					case 126:
					case 127:
					case 128:
					case 129:
					case 130:
					case 131:
					case 135:
					case 136:
					case 137:
					case 141:
					case 142:
					case 143:
					case 144:
					case 145:
					case 146:
					case 147:
					case 148:
					case 149:
					case 150:
					case 151:
						// A plain break leaves only the switch, so these codes reach the naming
						// switch and the unsupported warning.
						break;

					case 132: // line color
					{
						final ArgbColor color = this.readColor();
						Pen pen = new Pen(color, 1.0F);

						// The boolean after the color decides whether it is used; false gives a
						// pen with ArgbColor.EMPTY.
						if (!this.readBoolean())
						{
							ArgbColor defaultcolor = ArgbColor.EMPTY;
							pen = new Pen(defaultcolor, 1.0F);
						}
						this.lineColor = pen;
						// The read color is kept even when the flag is false, so a later push
						// saves it.
						this.pendingColor = color;
						break handled;
					}
					case 133: // fill color
					{
						final ArgbColor color = this.readColor();
						SolidBrush brush = new SolidBrush(color);
						// Same flag rule as the line color, but no color is kept for push.
						if (!this.readBoolean())
						{
							ArgbColor defaultcolor = ArgbColor.EMPTY;
							brush = new SolidBrush(defaultcolor);
						}

						this.fillBrush = brush;
						break handled;
					}
					case 134: // text color
					{
						final ArgbColor color = this.readColor();
						// Text handlers use only this pen's brush; its width plays no part.
						final Pen pen = new Pen(color, 1.0f);
						this.textColor = pen;
						break handled;
					}
					default:
					{
						// Unknown codes are warned with 4 rather than 0 as the first argument and
						// skip the unsupported warning.
						this.log.warn(4, 11, MessageFormatter.format("Action '{0}' is unexpected.", action));
						break handled;
					}
				}

				final String actionName;
				// Maps each known unhandled code to its name for the warning.
				switch (action)
				{
					case 0:
						actionName = "META_NULL_ACTION";
						break;
					case 512:
						actionName = "META_COMMENT_ACTION";
						break;
					case 100:
						actionName = "META_PIXEL_ACTION";
						break;
					case 101:
						actionName = "META_POINT_ACTION";
						break;
					case 102:
						actionName = "META_LINE_ACTION";
						break;
					case 103:
						actionName = "META_RECT_ACTION";
						break;
					case 104:
						actionName = "META_ROUNDRECT_ACTION";
						break;
					case 105:
						actionName = "META_ELLIPSE_ACTION";
						break;
					case 106:
						actionName = "META_ARC_ACTION";
						break;
					case 107:
						actionName = "META_PIE_ACTION";
						break;
					case 108:
						actionName = "META_CHORD_ACTION";
						break;
					case 109:
						actionName = "META_POLYLINE_ACTION";
						break;
					case 110:
						actionName = "META_POLYGON_ACTION";
						break;
					case 111:
						actionName = "META_POLYPOLYGON_ACTION";
						break;
					case 112:
						actionName = "META_TEXT_ACTION";
						break;
					case 113:
						actionName = "META_TEXTARRAY_ACTION";
						break;
					case 114:
						actionName = "META_STRETCHTEXT_ACTION";
						break;
					case 115:
						actionName = "META_TEXTRECT_ACTION";
						break;
					case 116:
						actionName = "META_BMP_ACTION";
						break;
					case 117:
						actionName = "META_BMPSCALE_ACTION";
						break;
					case 118:
						actionName = "META_BMPSCALEPART_ACTION";
						break;
					case 119:
						actionName = "META_BMPEX_ACTION";
						break;
					case 120:
						actionName = "META_BMPEXSCALE_ACTION";
						break;
					case 121:
						actionName = "META_BMPEXSCALEPART_ACTION";
						break;
					case 122:
						actionName = "META_MASK_ACTION";
						break;
					case 123:
						actionName = "META_MASKSCALE_ACTION";
						break;
					case 124:
						actionName = "META_MASKSCALEPART_ACTION";
						break;
					case 125:
						actionName = "META_GRADIENT_ACTION";
						break;
					case 126:
						actionName = "META_HATCH_ACTION";
						break;
					case 127:
						actionName = "META_WALLPAPER_ACTION";
						break;
					case 128:
						actionName = "META_CLIPREGION_ACTION";
						break;
					case 129:
						actionName = "META_ISECTRECTCLIPREGION_ACTION";
						break;
					case 130:
						actionName = "META_ISECTREGIONCLIPREGION_ACTION";
						break;
					case 131:
						actionName = "META_MOVECLIPREGION_ACTION";
						break;
					case 132:
						actionName = "META_LINECOLOR_ACTION";
						break;
					case 133:
						actionName = "META_FILLCOLOR_ACTION";
						break;
					case 134:
						actionName = "META_TEXTCOLOR_ACTION";
						break;
					case 135:
						actionName = "META_TEXTFILLCOLOR_ACTION";
						break;
					case 136:
						actionName = "META_TEXTALIGN_ACTION";
						break;
					case 137:
						actionName = "META_MAPMODE_ACTION";
						break;
					case 138:
						actionName = "META_FONT_ACTION";
						break;
					case 139:
						actionName = "META_PUSH_ACTION";
						break;
					case 140:
						actionName = "META_POP_ACTION";
						break;
					case 141:
						actionName = "META_RASTEROP_ACTION";
						break;
					case 142:
						actionName = "META_TRANSPARENT_ACTION";
						break;
					case 143:
						actionName = "META_EPS_ACTION";
						break;
					case 144:
						actionName = "META_REFPOINT_ACTION";
						break;
					case 145:
						actionName = "META_TEXTLINECOLOR_ACTION";
						break;
					case 146:
						actionName = "META_TEXTLINE_ACTION";
						break;
					case 147:
						actionName = "META_FLOATTRANSPARENT_ACTION";
						break;
					case 148:
						actionName = "META_GRADIENTEX_ACTION";
						break;
					case 149:
						actionName = "META_LAYOUTMODE_ACTION";
						break;
					case 150:
						actionName = "META_TEXTLANGUAGE_ACTION";
						break;
					case 151:
						actionName = "META_OVERLINECOLOR_ACTION";
						break;
					default:
						actionName = Integer.toString(action);
						break;
				}
				this.log.warn(0, 11, MessageFormatter.format("'{0}' action is not supported by AW.", new Object[] { actionName }));
			}

			//jump to next record
			seekTo((int)(((RecordHeader) record.data).size & 0xffffffffL), startPosition);
		}

		return this.metaFile;
	}

	/**
	 * Builds style bits from the font fields: strikeout 2 gives 8, italic 2 gives 2, underline 2
	 * gives 4, weight 8 gives 1, and any other value adds nothing; weight 8 with italic 2 yields
	 * 3.
	 */
	private int prepareFontStyle(final short weight, final short underline, final short strikeout, final short italic)
	{
		int style;
		if (strikeout == 2)
		{
			style = 8;
		}
		else
		{
			style = 0;
		}
		if (italic == 2)
			style |= 0x2;
		if (underline == 2)
			style |= 0x4;
		if (weight == 8)
			style |= 0x1;
		return style;
	}
}
