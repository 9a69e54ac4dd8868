/*
 * Serves three separate jobs through one set of untyped fields, each set up by its own
 * constructor: building a node tree while tracking graphics state, parsing binary region, text,
 * pen and brush records from a byte stream, and exporting a RootNode to bitmap formats, a recorded
 * page or an EMF file with embedded EMF+ records. The five fields change meaning per constructor,
 * and most methods cast them to the types their own constructor stores, so calling a method on an
 * instance built by another constructor fails with a ClassCastException. Reading methods consume
 * one stream strictly in sequence, so nested reads such as readStateRecord calling readLineStyle
 * and readPattern must run in the order the record lays out. Export starts in writeImage, which
 * picks the encoder from the save options' format.
 */
package app.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.shape.DrawOptions;
import app.shape.GraphicsStateEntry;
import app.shape.ImageSaveOptions;
import app.shape.PackedPointMath;
import app.shape.RenderOptionsFactory;
import app.shape.RenderSettings;
import app.shape.SaveOptions;
import app.shape.StateStack;
import app.shape.StyleResolver;
import app.util.ByteSink;
import app.util.ShapeUtils;

public final class ImageExporter {
	/**
	 * Holds the parent-target ObjectStack when building the tree, the color scheme when exporting,
	 * and the EmfContext shared with both resource tables when parsing.
	 */
	public Object context;
	/**
	 * Holds the RenderSettings when building the tree, the exported RootNode when exporting, or
	 * the DataReader that every read method consumes when parsing.
	 */
	public Object source;
	/**
	 * Holds the StateStack, the ImageSaveOptions, or the ResourceTable built with argument 1 from
	 * which texture images are read.
	 */
	public Object state;
	/**
	 * Holds the current Target that new nodes are added to, the DrawOptions for export, or the
	 * ResourceTable built with argument 0 from which paths are read.
	 */
	public Object target;
	/**
	 * When building or exporting, a packed point or size whose low 32 bits are a float's bits used
	 * as x and whose y is decoded by KeyCodec.decodeY or PointUtils.getY. When parsing, it is the
	 * stream position at construction. It stays 0 after the tree-building constructor, so
	 * mapOffset then adds 0.0f to x.
	 */
	public long offset;

	/**
	 * Sets up tree building: the root becomes the current target, and the empty ObjectStack
	 * records parents as pushTarget descends.
	 */
	public ImageExporter(Target root, RenderSettings settings) {
		this.state = new StateStack();
		this.offset = 0L;
		this.target = root;
		this.source = settings;
		this.context = new ObjectStack<>();
	}

	/**
	 * Sets up export of container, with offset as its packed page size.
	 */
	public ImageExporter(RootNode container, long offset, ImageSaveOptions state, DrawOptions style, ColorScheme schemeKey) {
		this.offset = 0L;
		this.source = container;
		this.offset = offset;
		this.state = state;
		this.target = style;
		this.context = schemeKey;
	}

	/**
	 * Builds an export instance and returns the container rendered to a bitmap, with scale, tint
	 * and opacity applied.
	 */
	public static LabelLayout renderStatic(RootNode container, long offset, ImageSaveOptions state, DrawOptions style, ColorScheme schemeKey) {
		ImageExporter converter = new ImageExporter(container, offset, state, style, schemeKey);
		return converter.renderBitmap();
	}

	/**
	 * Builds an export instance and encodes the container into data in the format named by
	 * state.format; an unknown format throws IllegalStateException.
	 */
	public static void writeTo(RootNode container, long offset, ByteSource data, ImageSaveOptions state, DrawOptions style, ColorScheme schemeKey) {
		ImageExporter converter = new ImageExporter(container, offset, state, style, schemeKey);
		converter.writeImage(data);
	}

	/**
	 * Sets up parsing: one DataReader wraps data and both ResourceTables read from it with the
	 * shared context, so every read advances the same position.
	 */
	public ImageExporter(ByteSource data, EmfContext bind) {
		this.context = bind;

		DataReader dataReader = new DataReader(data);
		this.source = dataReader;

		EmfContext shared = (EmfContext) this.context;
		this.state = new ResourceTable(dataReader, shared, 1);
		this.target = new ResourceTable(dataReader, shared, 0);

		// Read after both tables are constructed; the texture case of readPattern passes it to
		// readImage.
		this.offset = data.getPosition();
	}

	/**
	 * Descends one level: node is added as a child of the current target, the current target is
	 * saved, and node receives later emit and addShape calls. Each call needs a matching
	 * popTarget.
	 */
	public void pushTarget(Target node) {
		((ObjectStack) this.context).push((Target) this.target);

		((Target) this.target).add(node);
		this.target = node;
	}

	/**
	 * Returns to the parent saved by the most recent pushTarget, including the ones made inside
	 * createTransform and createSurface.
	 */
	public void popTarget() {
		this.target = (Target) ((ObjectStack) this.context).pop();
	}

	public void emit(RootNode node) {
		((Target) this.target).add(node);
	}

	public void pushEntry(GraphicsStateEntry e) {
		((StateStack) this.state).push(e);
	}

	/**
	 * Pops straight from the entries stack that needsOutput inspects, while pushEntry goes through
	 * StateStack.push.
	 */
	public void popState() {
		((StateStack) this.state).entries.pop();
	}

	/**
	 * The new x is the sum of the two low-32-bit floats, and it is passed with this point's
	 * decoded y to PackedPointMath.translate. For example, an x of 3.0 with an offset x of 2.0
	 * gives 5.0.
	 */
	public long mapOffset(long packedPos) {
		float xOff = Float.intBitsToFloat((int) this.offset);
		float x = Float.intBitsToFloat((int) packedPos) + xOff;

		return PackedPointMath.translate(packedPos, KeyCodec.decodeY(this.offset), x);
	}

	/**
	 * Only the location goes through mapOffset; the area is carried over unchanged.
	 */
	public FloatRect mapPosition(FloatRect bounds) {
		return new FloatRect(this.mapOffset(bounds.getPackedLocation()), bounds.getArea());
	}

	public ArgbColor mapPoint(ArgbColor p) {
		return ((StateStack) this.state).map(p);
	}

	/**
	 * The bounds become a ShapeNode outlined by a 1.0-wide stroke in the given color, and the node
	 * is placed under the current target.
	 */
	public void addShape(FloatRect bounds, ArgbColor fillKey) {
		ShapeNode shape = ShapeNode.fromRect(bounds);
		shape.pen = new StrokeStyle(fillKey, 1.0F);

		((Target) this.target).add(shape);
	}

	/**
	 * Opens a child group whose transform is a pure translation by the anchor's x and y, and makes
	 * it the current target. The group is returned so the caller can fill it; the caller closes it
	 * with popTarget.
	 */
	public GroupNode createTransform(long anchor, boolean leaf) {
		GroupNode bTrans = new GroupNode();
		bTrans.transform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, Float.intBitsToFloat((int) anchor), KeyCodec.decodeY(anchor));
		bTrans.leaf = leaf;

		this.pushTarget(bTrans);

		return bTrans;
	}

	/**
	 * Works like createTransform, but the SurfaceNode becomes the current target; it must be
	 * closed with popTarget.
	 */
	public SurfaceNode createSurface(int parentDepth) {
		SurfaceNode surface = new SurfaceNode(parentDepth);
		this.pushTarget(surface);
		return surface;
	}

	/**
	 * With skipRedundant off, every entry passes. With it on, invisible entries fail, and entries
	 * of mode 0 or 65535 fail when the entry second from the top (or no entry, meaning the default
	 * color) also has such a mode and an equal color. Other modes always pass. Example: for stack
	 * [A mode 0 red, B], an entry of mode 0 red is compared with A and skipped.
	 */
	public boolean needsOutput(GraphicsStateEntry entry) {
		StateStack stack = (StateStack) this.state;
		boolean skipRedundant = ((RenderSettings) this.source).skipRedundant;
		// A null state field throws NullPointerException here, before any stack access.
		Objects.requireNonNull(stack);

		boolean result = true;
		if (skipRedundant) {
			if (!entry.isVisible()) {
				result = false;
			} else if (entry.getMode() == 0 || entry.getMode() == 65535) {
				int size = stack.entries.size();
				GraphicsStateEntry previous = null;
				GraphicsStateEntry current = size > 0 ? stack.entries.peek() : null;
				// The top entry is popped so the one beneath it can be peeked, then pushed back below,
				// which leaves the stack as it was on return.
				if (size > 0) {
					stack.entries.pop();
				}

				// With one entry on the stack, the pop leaves it empty, so previous stays null and
				// the entry is compared with the default color.
				if (stack.entries.size() > 0) {
					previous = stack.entries.peek();
				}

				// an entry that repeats the state below it produces no output
				if ((previous == null || previous.getMode() == 0 || previous.getMode() == 65535)
						&& ArgbColor.areEqual(previous != null ? previous.getColor() : StateStack.DEFAULT_COLOR, entry.getColor())) {
					result = false;
				}

				if (size > 0) {
					stack.entries.push(current);
				}
			}
		}

		return result;
	}

	/**
	 * Combining types 1 to 5 recurse for two operands, so the tree is read depth first. Java
	 * evaluates a receiver before its argument, so in cases 2 to 4 the left operand is read first,
	 * as in cases 1 and 5. Types 268435456 to 268435458 are leaves. Type 268435459 and any unknown
	 * type give the infinite region without reading further.
	 */
	public Region readRegion() {
		DataReader dataReader = (DataReader) this.source;

		int nodeType = dataReader.readInt();
		switch (nodeType) {
			case 1: {
				Region left = this.readRegion();
				Region right = this.readRegion();
				return left.intersect(right);
			}

			case 2:
				return this.readRegion().union(this.readRegion());

			case 3:
				return this.readRegion().xor(this.readRegion());

			case 4:
				return this.readRegion().exclude(this.readRegion());

			case 5: {
				Region left = this.readRegion();
				Region right = this.readRegion();
				return new CombinedRegion(left, right, 5);
			}

			case 268435456: {
				FloatRect rect = dataReader.readRect();
				return new RectRegion(rect);
			}

			case 268435457: {
				// This int is read and dropped; the path itself comes from the ResourceTable held
				// in target.
				dataReader.readInt();
				PathData path = ((ResourceTable) this.target).readPath();
				return new PathRegion(path);
			}

			case 268435458:
				return EmptyRegion.INSTANCE;

			case 268435459:
			default:
				return InfiniteRegion.INSTANCE;
		}
	}

	/**
	 * Reads a fixed layout of thirteen 32-bit ints. It keeps flags, the two alignments, the two
	 * margins, tracking and trimming, and drops the rest. Every read must stay, because each one
	 * advances the stream.
	 */
	public TextFormat readStringFormat() {
		StreamReader dataReader = (DataReader) this.source;

		TextFormat format = new TextFormat();
		dataReader.readInt();
		// The mask keeps the flags unsigned, so a raw -1 is stored as 4294967295 rather than as a
		// negative value.
		format.flags = dataReader.readInt() & 0xffffffffL;
		dataReader.readInt();
		format.alignment = dataReader.readInt();
		format.lineAlignment = dataReader.readInt();
		dataReader.readInt();
		dataReader.readInt();
		dataReader.readInt();
		dataReader.readInt();
		format.leadingMargin = Float.intBitsToFloat(dataReader.readInt());
		format.trailingMargin = Float.intBitsToFloat(dataReader.readInt());
		format.tracking = Float.intBitsToFloat(dataReader.readInt());
		format.trimming = dataReader.readInt();
		return format;
	}

	/**
	 * Reads a skipped int, the size from float bits, the unit, the flags, another skipped int, and
	 * then a character count followed by that many characters. The characters are normalized
	 * before the FontRecord is built with the shared context.
	 */
	public FontRecord readText() {
		DataReader dataReader = (DataReader) this.source;

		dataReader.readInt();
		float fontSize = Float.intBitsToFloat(dataReader.readInt());

		int unit = dataReader.readUnit();
		int flags = dataReader.readInt();
		dataReader.readInt();
		// A negative length throws IllegalArgumentException through checkCount before any
		// characters are read.
		int strLength = checkCount(dataReader.readInt());

		String text = ShapeUtils.normalizeCodePoints(dataReader.readChars(strLength));
		return new FontRecord(fontSize, unit, flags, text, (EmfContext) this.context);
	}

	/**
	 * Reads two skipped ints, a mask of optional fields, a unit and a width, which is converted
	 * through the context's UnitConverter in that unit. Each optional field is read only when its
	 * mask bit is set, in ascending bit order, matching the stream. The brush comes last.
	 */
	public PenRecord readStateRecord() {
		DataReader dataReader = (DataReader) this.source;

		dataReader.readInt();
		dataReader.readInt();

		int mask = dataReader.readInt();
		// As used below, colorCode is the unit passed to the converter and fontSize is the raw pen
		// width.
		int colorCode = dataReader.readUnit();
		float fontSize = Float.intBitsToFloat(dataReader.readInt());

		StrokeStyle style = new StrokeStyle();
		style.width = (float) ((UnitConverter) ((EmfContext) this.context).units).convert(fontSize, colorCode);

		// The matrix is read only to move past it; it is not stored.
		if ((mask & 1) != 0) {
			dataReader.readMatrix();
		}

		// Both cap codes get the unconverted width before the code is applied; the two calls
		// differ only in their final flag.
		if ((mask & 2) != 0) {
			style.caps.width = fontSize;
			PdfUtils.applyStyleCode(style, dataReader.readInt(), true);
		}

		if ((mask & 4) != 0) {
			style.caps.width = fontSize;
			PdfUtils.applyStyleCode(style, dataReader.readInt(), false);
		}

		if ((mask & 8) != 0) {
			style.lineJoin = dataReader.readInt();
		}

		if ((mask & 0x10) != 0) {
			style.miterLimit = Float.intBitsToFloat(dataReader.readInt());
		}

		if ((mask & 0x20) != 0) {
			style.setLineStyle(dataReader.readInt());
		}

		if ((mask & 0x40) != 0) {
			style.dashCap = dataReader.readInt();
		}

		if ((mask & 0x80) != 0) {
			style.dashOffset = Float.intBitsToFloat(dataReader.readInt());
		}

		if ((mask & 0x100) != 0) {
			// The count comes before the floats. A pattern that fails isValidDashPattern resets
			// the line style to 0.
			int strlen = checkCount(dataReader.readInt());
			style.setDashPattern(dataReader.readFloatArray(strlen));

			if (!StrokeStyle.isValidDashPattern(style.dashPattern))
				style.setLineStyle(0);
		}

		if ((mask & 0x200) != 0) {
			style.alignment = dataReader.readInt();
		}

		if ((mask & 0x400) != 0) {
			int strlen = checkCount(dataReader.readInt());
			style.compoundArray = dataReader.readFloatArray(strlen);
		}

		// Custom caps are parsed only for set bits. If bit 0x1000 is set, the flag reflects the
		// end cap alone; otherwise it carries the start cap's result, and it is false when neither
		// bit is set. Example: mask 0x800 with a start cap of type 1 yields true.
		boolean startCapUnsupported = (mask & 0x800) != 0 ? !this.readLineStyle(style.caps.start) : false;
		boolean unsupportedCap = (mask & 0x1000) != 0 ? !this.readLineStyle(style.caps.end) : startCapUnsupported;

		PenRecord record = new PenRecord(style, unsupportedCap);
		// Read after the cap blocks because the brush follows them in the stream; it is set on
		// style after the PenRecord is created.
		style.brush = this.readPattern();
		return record;
	}

	/**
	 * Reads a length-prefixed custom cap into rule.customCap. The position after the length is
	 * saved, and at the end the stream seeks to that position plus the length, so the next read
	 * starts after the cap however much was parsed. Type 1 parses nothing and returns false; any
	 * type other than 0 or 1 throws IllegalStateException.
	 */
	public boolean readLineStyle(LabelRow rule) {
		DataReader dataReader = (DataReader) this.source;

		int encOffset = dataReader.readInt();
		long sRefs = dataReader.stream.getPosition();
		dataReader.readInt();

		boolean supported = false;

		int pathStyle = dataReader.readInt();
		switch (pathStyle) {
			case 0: {
				// The type 0 layout is: flags, a skipped int, base inset, start and end cap, join,
				// miter limit, width scale, and two points that are read and discarded. Optional
				// paths follow.
				int lineFlags = dataReader.readInt();
				dataReader.readInt();
				float baseInset = Float.intBitsToFloat(dataReader.readInt());

				int startCap = dataReader.readInt();
				int endCap = dataReader.readInt();
				int strokeJoin = dataReader.readInt();
				float miterLimit = Float.intBitsToFloat(dataReader.readInt());

				float widthScale = Float.intBitsToFloat(dataReader.readInt());
				dataReader.readPoint();
				dataReader.readPoint();

				PathData fillPath;
				// Bit 1 marks a fill path and bit 2 a stroke path, each preceded by an int that is
				// skipped.
				if ((lineFlags & 1) != 0) {
					dataReader.readInt();
					fillPath = ((ResourceTable) this.target).readPath();
				} else {
					fillPath = null;
				}

				PathData strokePath;
				if ((lineFlags & 2) != 0) {
					dataReader.readInt();
					strokePath = ((ResourceTable) this.target).readPath();
				} else {
					strokePath = null;
				}

				// the fill path is used only when no stroke path is given
				PathData shape = null;
				// With flags 3, shape stays null and the stroke path is used with isFill false.
				// With flags 1, the fill path is used with isFill true. With neither bit, the cap
				// gets a null path.
				if (strokePath == null || fillPath == null) {
					shape = fillPath;
				}

				boolean isFill = shape != null;

				CustomLineCap lineInfo = new CustomLineCap(isFill ? shape : strokePath, isFill);

				lineInfo.baseInset = baseInset;
				lineInfo.widthScale = widthScale;

				lineInfo.startCap = startCap;
				lineInfo.endCap = endCap;

				lineInfo.strokeJoin = strokeJoin;
				lineInfo.miterLimit = miterLimit;
				rule.customCap = lineInfo;

				supported = true;
				break;
			}

			case 1: {
				supported = false;
				break;
			}

			default: {
				throw new IllegalStateException("Unexpected line cap type.");
			}
		}

		// Runs for both handled types, so a partly parsed cap never shifts later reads.
		dataReader.stream.seek(sRefs + encOffset);
		return supported;
	}

	/**
	 * Reads a skipped int, then a type. Types 0 to 4 build solid, hatch, texture, path-gradient
	 * and linear-gradient brushes; any other type throws IllegalArgumentException. The
	 * path-gradient case can return null.
	 */
	public Brush readPattern() {
		DataReader dataReader = (DataReader) this.source;

		dataReader.readInt();
		int patType = dataReader.readInt();
		switch (patType) {
			case 0: {
				ArgbColor icon = dataReader.readColor();
				return new SolidBrush(icon);
			}
			case 1: {
				int flags = dataReader.readInt();
				ArgbColor pt1 = dataReader.readColor();
				ArgbColor pt2 = dataReader.readColor();
				return new HatchBrush(flags, pt1, pt2);
			}

			// Reads flags, wrap mode, the gradient rectangle, two colors and two skipped ints,
			// then the optional transform and stops through readPointArrays, before the wrap mode
			// is set.
			case 4: {
				int flags = dataReader.readInt();
				int blendMode = dataReader.readInt();

				FloatRect bounds = dataReader.readRect();
				ArgbColor contMin = dataReader.readColor();
				ArgbColor contMax = dataReader.readColor();
				dataReader.readInt();
				dataReader.readInt();

				LinearGradientBrush res = new LinearGradientBrush(bounds, contMin, contMax);

				TransformedBrush readableColor = res;
				this.readPointArrays(flags, res);
				readableColor.wrapMode = blendMode;

				// With flag 0x80, BrushConverter turns the gradient into another brush. The
				// transform is detached during conversion, so the untransformed gradient is
				// converted. It is then restored and multiplied onto the result's transform. Wrap
				// mode 4 becomes 3 on the result; other modes are copied.
				if ((flags & 0x80) != 0) {
					RectF tempRect = BrushConverter.tempRect;
					AffineTransform outshape = readableColor.getTransform();
					readableColor.transform = null;

					BrushAdapter drawing = new LinearGradientAdapter(res);
					TransformedBrush pattern2;
					try {
						pattern2 = BrushConverter.convert(res.rect, drawing.handle, null);
					} catch (Throwable throwable) {
						// The adapter is disposed on failure too, and any dispose error is
						// attached as suppressed, so the conversion error is the one rethrown.
						try {
							drawing.dispose();
						} catch (Throwable suppressed) {
							throwable.addSuppressed(suppressed);
						}

						throw throwable;
					}

					drawing.dispose();

					readableColor.transform = outshape;
					pattern2.getTransform().multiply(outshape, 1);

					int wrapMode = readableColor.wrapMode;
					pattern2.wrapMode = wrapMode != 4 ? wrapMode : 3;
					readableColor = pattern2;
				}

				return readableColor;
			}

			// Reads flags, wrap mode, center color, center point and a counted list of surrounding
			// colors, then the boundary. Flag 1 selects a length-prefixed path, after which the
			// stream seeks past its length. Otherwise a counted point list is read through the
			// target table's reader and turned into a path.
			case 3: {
				int flags = dataReader.readInt();
				int blendMode = dataReader.readInt();
				ArgbColor contMin = dataReader.readColor();

				long sref = dataReader.readPoint();
				int pCount = checkCount(dataReader.readInt());
				List<ArgbColor> stopList = new ArrayList<>();

				for (int i = 0; i < pCount; ++i) {
					stopList.add(dataReader.readColor());
				}

				ArgbColor[] pathStops = stopList.toArray(new ArgbColor[0]);

				boolean hintedPath = (flags & 1) != 0;

				PathData hintShape;
				if (hintedPath) {
					int offset = dataReader.readInt();
					long oldOffset = dataReader.stream.getPosition();

					hintShape = ((ResourceTable) this.target).readPath();
					dataReader.stream.seek(oldOffset + offset);
				} else {
					ResourceTable table = (ResourceTable) this.target;
					int count = checkCount(table.reader.readInt());
					List<Long> points = new ArrayList<>();

					for (int i = 0; i < count; ++i) {
						points.add(table.reader.readPoint());
					}

					PointList matrix = new PointList(count);

					for (long point : points) {
						matrix.add(point);
					}

					hintShape = new PathData();
					SegmentPath pathSpace = SegmentPath.fromPoints(matrix, false, true);
					PointUtils.addTo(hintShape.figures, pathSpace);
				}

				CompositeGlyph res = new CompositeGlyph(hintShape, sref);
				res.components = pathStops;
				res.extraComponent = contMin;

				this.readPointArrays(flags, res);

				// Flag 0x40 adds three ints that are read and dropped.
				if ((flags & 0x40) != 0) {
					dataReader.readInt();
					dataReader.readInt();
					dataReader.readInt();
				}

				res.wrapMode = blendMode;

				// a path with a degenerate bounding box yields no brush
				boolean valid = true;
				// A missing or figure-less hinting path is accepted. Only a path whose bounds have
				// near-zero width or height makes the result null, and readStateRecord then stores
				// null as the pen's brush.
				PathData hinting = res.hinting;
				if (hinting != null && hinting.figureCount() != 0) {
					FloatRect shapeBounds = BoundsCollector.boundsOf(res.hinting);
					if (FloatMath.isNearZero(shapeBounds.width) || FloatMath.isNearZero(shapeBounds.height)) {
						valid = false;
					}
				}

				return valid ? res : null;
			}

			case 2: {
				// Reads a flags int whose bit 2 selects an optional transform, then an int passed
				// as the brush's second argument. The image comes from the ResourceTable in state,
				// using the offset captured at construction.
				long offset = this.offset;

				boolean hasTransform = (dataReader.readInt() & 2) != 0;
				int subId = dataReader.readInt();

				AffineTransform transform = hasTransform ? dataReader.readMatrix() : null;

				ImageEntry rec = ((ResourceTable) this.state).readImage(offset);

				TransformedBrush pattern2 = new TextureBrush(rec.image, subId);
				pattern2.transform = transform;

				return pattern2;
			}
		}

		throw new IllegalArgumentException();
	}

	/**
	 * Reads optional gradient extras in stream order: flag 2 gives a transform, then either preset
	 * color stops (flag 4) or blend factors (flag 8 or 0x10), never both; flag 4 wins when both
	 * are set. Each list holds all positions first, then all colors or factors, so a count of 2
	 * means two floats followed by two colors.
	 */
	public void readPointArrays(int flags, GradientBrush pointApproximation) {
		DataReader dataReader = (DataReader) this.source;

		if ((flags & 2) != 0) {
			pointApproximation.transform = dataReader.readMatrix();
		}

		if ((flags & 4) != 0) {
			int strlen = checkCount(dataReader.readInt());
			List<Float> positions = new ArrayList<>();
			List<ArgbColor> colors = new ArrayList<>();

			for (int i = 0; i < strlen; ++i) {
				positions.add(Float.intBitsToFloat(dataReader.readInt()));
			}

			for (int i = 0; i < strlen; ++i) {
				colors.add(dataReader.readColor());
			}

			ColorStop[] phases = new ColorStop[strlen];

			for (int i = 0; i < strlen; ++i) {
				// Stop i pairs the i-th position with the i-th color; a count of 0 leaves an empty
				// array.
				phases[i] = new ColorStop();
				phases[i].position = positions.get(i);
				phases[i].color = colors.get(i);
			}

			pointApproximation.colorStops = phases;
		} else if ((flags & 8) != 0 || (flags & 0x10) != 0) {
			int strlen = checkCount(dataReader.readInt());
			List<Float> positions = new ArrayList<>();
			List<Float> factors = new ArrayList<>();

			for (int i = 0; i < strlen; ++i) {
				positions.add(Float.intBitsToFloat(dataReader.readInt()));
			}

			for (int i = 0; i < strlen; ++i) {
				factors.add(Float.intBitsToFloat(dataReader.readInt()));
			}

			pointApproximation.blendFactors = new float[strlen];
			pointApproximation.blendPositions = new float[strlen];

			for (int i = 0; i < strlen; ++i) {
				pointApproximation.blendPositions[i] = positions.get(i);
				pointApproximation.blendFactors[i] = factors.get(i);
			}
		}
	}

	/**
	 * Rejects negative counts read from the stream before they size a loop or array. Zero passes.
	 */
	private static int checkCount(int count) {
		if (count < 0) {
			throw new IllegalArgumentException("Invalid element count.");
		}

		return count;
	}

	/**
	 * Encodes the page as an EMF file: a header, one comment record (type 70) wrapping the whole
	 * EMF+ stream, and an end-of-file record, after which the header's size and record count are
	 * patched. Page size comes from offset and DPI from the save options, both through
	 * PdfGenerator.
	 */
	public void writePdfPage(ByteSource data) {
		ImageSaveOptions options;
		PdfGenerator pdfGenerator = new PdfGenerator(data, this.offset, (options = (ImageSaveOptions) this.state).dpiX, options.dpiY);
		EmfDocument document = pdfGenerator.pg;
		RecordWriter header = document.records;
		long size = pdfGenerator.size;
		float dpiX = document.dpiX;
		float dpiY = document.dpiY;

		// EMF header record
		header.startPosition = header.out.getStream().getPosition();
		header.beginRecord(1);

		double width = Float.intBitsToFloat((int) size);
		double horizontalDpi = dpiX;
		int right = ByteSink.pointsToPixels(width, horizontalDpi);
		double height = PointUtils.getY(size);
		double verticalDpi = dpiY;
		int bottom = ByteSink.pointsToPixels(height, verticalDpi);
		int lastX = right - 1;
		int lastY = bottom - 1;
		// The frame drops the last pixel only when the size exceeds 21. A 10-pixel width gives
		// lastX 9 and frameRight 10; a 100-pixel width gives frameRight 99.
		int frameRight = lastX <= 20 ? lastX + 1 : lastX;
		int frameBottom = lastY <= 20 ? lastY + 1 : lastY;

		long deviceSize = ScreenMetrics.deviceSize;
		int deviceWidth = (int) deviceSize;
		int deviceHeight = (int) (deviceSize >>> 32);
		double deviceWidthPixels = deviceWidth;
		// Pixels become inches through the DPI, then points through 72, then millimetres through
		// 2.834645669291339 points per millimetre. For example, 1920 pixels at 96 DPI give 20 in,
		// 1440 pt and 508 mm.
		int deviceWidthMm = (int) (deviceWidthPixels / horizontalDpi * 72.0 / 2.834645669291339);
		double deviceHeightPixels = deviceHeight;
		int deviceHeightMm = (int) (deviceHeightPixels / verticalDpi * 72.0 / 2.834645669291339);

		header.out.writeInt(0);
		header.out.writeInt(0);
		header.out.writeInt(right);
		header.out.writeInt(bottom);
		header.out.writeInt(0);
		header.out.writeInt(0);
		// The frame is written in hundredths of a millimetre: frame pixels divided by device
		// pixels per millimetre, times 100. For example, 99 / (1920 / 508) * 100 gives 2619.
		header.out.writeInt((int) (frameRight * 100.0 / (deviceWidthPixels / deviceWidthMm)));
		header.out.writeInt((int) (frameBottom * 100.0 / (deviceHeightPixels / deviceHeightMm)));
		// " EMF" signature
		header.out.writeInt(1179469088);
		header.out.writeInt(65536);
		// Size and record count are written as zeros and overwritten at the end from this
		// position.
		header.sizePosition = header.out.getStream().getPosition();
		header.out.writeInt(0);
		header.out.writeInt(0);
		header.out.writeInt(1);
		header.out.writeInt(0);
		header.out.writeInt(0);
		header.out.writeInt(0);
		header.out.writeInt(deviceWidth);
		header.out.writeInt(deviceHeight);
		header.out.writeInt(deviceWidthMm);
		header.out.writeInt(deviceHeightMm);
		header.out.writeInt(0);
		header.out.writeInt(0);
		header.out.writeInt(0);
		// The same device size in micrometres, at 0.0028346457984298468 points per micrometre, so
		// 1920 pixels at 96 DPI give about 508000.
		header.out.writeInt((int) ((int) ScreenMetrics.deviceSize / horizontalDpi * 72.0 / 0.0028346457984298468));
		header.out.writeInt((int) ((int) (ScreenMetrics.deviceSize >>> 32) / verticalDpi * 72.0 / 0.0028346457984298468));
		header.endRecord();

		// comment record carrying the EMF+ records
		RecordWriter comment = pdfGenerator.pg.records;
		comment.beginRecord(70);
		comment.out.writeInt(0);
		// "EMF+" identifier
		comment.out.writeInt(726027589);

		// Each EMF+ record is a 16-bit type, 16-bit flags, a 32-bit total size and a 32-bit data
		// size. Every total here is 12 header bytes plus the data. For example, 28 = 12 + 16 for
		// this record's version, one int and two DPI ints.
		RecordContext headerContext = pdfGenerator.pg.plusContext;
		((EmfDocument) headerContext.document).plusStream.writeInt16((short) 16385);
		((EmfDocument) headerContext.document).plusStream.writeUInt16((short) 0);
		((EmfDocument) headerContext.document).plusStream.writeInt32(28);
		((EmfDocument) headerContext.document).plusStream.writeInt32(16);
		((EmfDocument) headerContext.document).plusStream.writeGraphicsVersion();
		((EmfDocument) headerContext.document).plusStream.writeInt32(1);
		EmfDocument headerDocument = (EmfDocument) headerContext.document;
		headerDocument.plusStream.writeInt32((int) headerDocument.dpiX);
		EmfDocument dpiDocument = (EmfDocument) headerContext.document;
		dpiDocument.plusStream.writeInt32((int) dpiDocument.dpiY);

		RecordContext pageContext = pdfGenerator.pg.plusContext;
		((EmfDocument) pageContext.document).plusStream.writeInt16((short) 16432);
		((EmfDocument) pageContext.document).plusStream.writeByte((byte) 3);
		((EmfDocument) pageContext.document).plusStream.writeByte((byte) 0);
		((EmfDocument) pageContext.document).plusStream.writeInt32(16);
		((EmfDocument) pageContext.document).plusStream.writeInt32(4);
		((EmfDocument) pageContext.document).plusStream.writeFloat(1.0F);

		RecordContext hintContext = pdfGenerator.pg.plusContext;
		((EmfDocument) hintContext.document).plusStream.writeInt16((short) 16415);
		((EmfDocument) hintContext.document).plusStream.writeByte((byte) 3);
		((EmfDocument) hintContext.document).plusStream.writeByte((byte) 0);
		((EmfDocument) hintContext.document).plusStream.writeInt32(12);
		((EmfDocument) hintContext.document).plusStream.writeInt32(0);

		// Written only when anti-aliasing is requested.
		if (((ImageSaveOptions) this.state).antiAlias) {
			RecordContext antiAliasContext = pdfGenerator.pg.plusContext;
			((EmfDocument) antiAliasContext.document).plusStream.writeInt16((short) 16414);
			((EmfDocument) antiAliasContext.document).plusStream.writeInt16((short) 5);
			((EmfDocument) antiAliasContext.document).plusStream.writeInt32(12);
			((EmfDocument) antiAliasContext.document).plusStream.writeInt32(0);
		}

		Objects.requireNonNull((ImageSaveOptions) this.state);
		ImageSaveOptions backgroundOptions = (ImageSaveOptions) this.state;
		// A background adds a clear record whose 4 data bytes are the color's argb int.
		if (backgroundOptions.hasBackground) {
			ArgbColor stroke = backgroundOptions.backgroundColor;
			RecordContext clearContext = pdfGenerator.pg.plusContext;
			((EmfDocument) clearContext.document).plusStream.writeInt16((short) 16393);
			((EmfDocument) clearContext.document).plusStream.writeInt16((short) 0);
			((EmfDocument) clearContext.document).plusStream.writeInt32(16);
			((EmfDocument) clearContext.document).plusStream.writeInt32(4);
			((LittleEndianWriter) ((EmfDocument) clearContext.document).plusStream.writer).writeInt(stroke.argb);
		}

		// The scale record carries the same factor for x and y. The node tree then writes its own
		// records into the stream.
		float factor = ((ImageSaveOptions) this.state).scale;
		RecordContext scaleContext = pdfGenerator.pg.plusContext;
		((EmfDocument) scaleContext.document).plusStream.writeInt16((short) 16430);
		((EmfDocument) scaleContext.document).plusStream.writeInt16((short) 0);
		((EmfDocument) scaleContext.document).plusStream.writeInt32(20);
		((EmfDocument) scaleContext.document).plusStream.writeInt32(8);
		((EmfDocument) scaleContext.document).plusStream.writeFloat(factor);
		((EmfDocument) scaleContext.document).plusStream.writeFloat(factor);

		((RootNode) this.source).writeTo(pdfGenerator);

		// This is the EMF+ end record. The endRecord call after it closes the comment record
		// opened before the EMF+ header, so every EMF+ record sits inside that comment.
		RecordContext endContext = pdfGenerator.pg.plusContext;
		((EmfDocument) endContext.document).plusStream.writeInt16((short) 16386);
		((EmfDocument) endContext.document).plusStream.writeUInt16((short) 0);
		((EmfDocument) endContext.document).plusStream.writeInt32(12);
		((EmfDocument) endContext.document).plusStream.writeInt32(0);
		pdfGenerator.pg.records.endRecord();

		// end-of-file record, then the total size and record count are patched into the header
		RecordWriter footer = pdfGenerator.pg.records;
		footer.beginRecord(14);
		footer.out.writeInt(0);
		footer.out.writeInt(16);
		footer.out.writeInt(20);
		footer.endRecord();

		// The total is measured from the header's start, and the stream is left at the end.
		long endPosition = footer.out.getStream().getPosition();
		footer.out.getStream().seek(footer.sizePosition);
		footer.out.writeInt((int) (endPosition - footer.startPosition));
		footer.out.writeInt(footer.recordCount);
		footer.out.getStream().seek(endPosition);
	}

	/**
	 * Returns the pixel size, from which renderBitmap reads width in the low 32 bits and height in
	 * the high 32 bits. Format 104 uses its own rule: scale and both DPI values must be positive
	 * or IllegalArgumentException is thrown, and each side is at least 1 pixel. Other formats go
	 * through ByteSink.scaleSize.
	 */
	public static long computeSize(long size, float scale, float dpiX, float dpiY, int format) {
		if (format != 104) {
			return ByteSink.scaleSize(size, scale, dpiX, dpiY);
		}

		double dx = dpiX;
		double dy = dpiY;

		if (scale <= 0.0f) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: scale");
		} else if (dx <= 0.0) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: dpi");
		} else if (dy <= 0.0) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: dpi");
		}

		int width = Math.max(ByteSink.toPixels(Float.intBitsToFloat((int) size) * scale, dx), 1);
		int height = Math.max(ByteSink.toPixels(PointUtils.getY(size) * scale, dy), 1);

		return PackedSize.pack(width, height);
	}

	/**
	 * Renders to a new bitmap of computeSize's dimensions and then post-processes it: opacity and
	 * tint are clamped to 0..1, the pixels are adjusted unless the image is very large, and a
	 * color-mode conversion follows when needsRasterization is true.
	 */
	public LabelLayout renderBitmap() {
		ImageSaveOptions options = (ImageSaveOptions) this.state;
		long size = computeSize(this.offset, options.scale, options.dpiX, options.dpiY, options.format);

		LabelLayout bitmap = new LabelLayout((int) size, (int) (size >>> 32), options.dpiX, options.dpiY, options.getPixelType());
		RenderTarget renderTarget = new RenderTarget(bitmap);

		// The finally block releases the render target even when drawing throws.
		try {
			this.drawImage(renderTarget, size);
		} finally {
			renderTarget.close();
		}

		Objects.requireNonNull((ImageSaveOptions) this.state);
		float opacity = options.opacity, tintFactor = options.tintFactor;

		// For example, an opacity of 1.5 becomes 1, and -0.2 becomes 0.
		opacity = (opacity > 1) ? 1 : (opacity < 0 ? 0 : opacity);
		tintFactor = (tintFactor > 1) ? 1 : (tintFactor < 0 ? 0 : tintFactor);

		int width = bitmap.bitmap.getWidth();
		int height = bitmap.bitmap.getHeight();
		Object shared = ImageLimits.SHARED;

		// very large images are left unadjusted
		if (!(width * height > 20971520)) {
			bitmap.bitmap = BitmapFilters.adjust(BitmapFilters.copy(bitmap.bitmap, 0), tintFactor, opacity);
		}

		if (this.needsRasterization()) {
			bitmap = new LabelLayout(bitmap.bitmap);
			bitmap.applyColorMode();
		}

		return bitmap;
	}

	/**
	 * True only for color mode 10, a format other than 100, and a pixel format other than 3 or 4.
	 */
	public boolean needsRasterization() {
		ImageSaveOptions options = (ImageSaveOptions) this.state;
		return options.colorMode == 10 && options.format != 100 && options.getPixelFormat() != 3 && options.getPixelFormat() != 4;
	}

	/**
	 * Format 44 goes to writeRaster and 103 to writePdfPage. Formats 100, 101, 102, 104 and 105
	 * render a bitmap and pass it to the TIFF, PNG, BMP, JPEG or GIF encoder. Any other value
	 * throws IllegalStateException. Each rendered bitmap is disposed in finally, even when saving
	 * fails.
	 */
	public void writeImage(ByteSource data) {
		switch (((ImageSaveOptions) this.state).format) {
			case 44:
				this.writeRaster(data);
				return;

			case 100: {
				LabelLayout bitmap = this.renderBitmap();

				try {
					ImageSaveOptions options = (ImageSaveOptions) this.state;
					int format = options.getPixelFormat();
					Objects.requireNonNull(options);
					byte encoderFlags = options.encoderFlags;
					options.getPixelType();

					bitmap.saveTiff(data, format, 0, encoderFlags);
				} finally {
					bitmap.dispose();
				}

				return;
			}

			case 101: {
				LabelLayout bitmap = this.renderBitmap();

				try {
					bitmap.savePng(data);
				} finally {
					bitmap.dispose();
				}

				return;
			}

			case 102: {
				LabelLayout bitmap = this.renderBitmap();

				try {
					bitmap.saveBmp(data);
				} finally {
					bitmap.dispose();
				}

				return;
			}

			case 103:
				this.writePdfPage(data);
				return;

			case 104: {
				LabelLayout bitmap = this.renderBitmap();

				try {
					// JPEG is the only encoder given the quality setting.
					bitmap.saveJpeg(data, ((ImageSaveOptions) this.state).quality);
				} finally {
					bitmap.dispose();
				}

				return;
			}

			case 105: {
				LabelLayout bitmap = this.renderBitmap();

				try {
					bitmap.saveGif(data);
				} finally {
					bitmap.dispose();
				}

				return;
			}

			default:
				throw new IllegalStateException("Unexpected image save format requested.");
		}
	}

	/**
	 * Renders the node tree through a PageRenderer sized from offset into a DocumentRecorder
	 * canvas. The render is bracketed by beginDocument and endDocument on the recorder's writer.
	 */
	public void writeRaster(ByteSource data) {
		PageRenderer writer = new PageRenderer(Float.intBitsToFloat((int) this.offset), PointUtils.getY(this.offset));
		writer.setRoot((RootNode) this.source);

		// The options are built from the color scheme held in context and the draw options held in
		// target.
		MetafileOptions pre = ((ImageSaveOptions) this.state).createMetafileOptions((ColorScheme) this.context, (DrawOptions) this.target);
		DocumentRecorder recorder = new DocumentRecorder(data, pre, null, ResourceSet.createDefault());
		recorder.writer.beginDocument();
		writer.render(recorder.createCanvas());
		recorder.writer.endDocument();
	}

	/**
	 * Draws in a fixed order: optional anti-aliasing, an optional background over the full pixel
	 * size unpacked from size, canvas scaling, then a CanvasRenderer pass. The scale call comes
	 * after the background fill.
	 */
	public void drawImage(RenderTarget renderTarget, long size) {
		DrawingDefaults defaults = RenderTarget.DEFAULTS;

		if (((ImageSaveOptions) this.state).antiAlias) {
			renderTarget.enableAntiAlias();
		}

		Objects.requireNonNull((ImageSaveOptions) this.state);
		ImageSaveOptions options = (ImageSaveOptions) this.state;
		if (options.hasBackground) {
			renderTarget.fillBackground(options.backgroundColor, (int) size, (int) (size >>> 32));
		}

		float scale = ((ImageSaveOptions) this.state).scale;
		renderTarget.canvas.scale(scale, scale);

		Object cPaint = CanvasRenderer.DEFAULT_PAINT;
		DrawOptions drawOptions = (DrawOptions) this.target;
		StyleResolver style = new StyleResolver(drawOptions, 0);

		SaveOptions saveOptions = (ImageSaveOptions) this.state;
		RenderOptionsFactory factory = saveOptions.renderOptions;
		ColorScheme scheme = (ColorScheme) this.context;
		Objects.requireNonNull(saveOptions);
		CanvasOptions canvasOptions = factory.create(scheme, false);

		// The root node held in source is rendered with the style resolver and the canvas options
		// onto the scaled target.
		new CanvasRenderer(style, canvasOptions).renderTo((RootNode) this.source, renderTarget);
	}
}
