/*
 * Static helpers for a PDF and drawing layer. They cover geometry on points packed into a long (x
 * is the float in the low 32 bits, y is read through PackedPoint), raw and zlib-wrapped deflate
 * compression, bounded parsing of system properties, a compact byte encoding for counts, and
 * argument checks. The geometry helpers build on each other: bounds, distance and orientation feed
 * mergeShapes, which cuts two outlines against each other with splitAgainst and joins the pieces
 * again by matching endpoints through popSegment and pickStartIndex. The class has no fields, but
 * mergeShapes reverses the point lists of the shapes it is given in place.
 */
package app.core;

import app.math.CrossDivide;
import app.props.SystemProps;
import app.ranges.IntSpan;
import app.ranges.StepRange;
import app.shape.Concat;
import app.shape.NullChecks;
import app.shape.SlopeOffset;
import app.util.ByteConversions;
import app.util.ByteSink;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class PdfUtils {
    public static byte[] inflateBytes(byte[] array, int m, int method) {
        // Wraps the array in a ByteBuilder so the stream code can read it. The finally block
        // closes the builder even when inflation throws.
        ByteBuilder bytes = new ByteBuilder(array, true);
        try {
            return inflateWithFallback(bytes, m, method);
        } finally {
            bytes.close();
        }
    }

    /**
     * Gives true in two cases: data is attached and reports itself invalid, or the path has at
     * least one subpath. A null path with no attached data gives false.
     */
    public static boolean hasDrawableContent(TransformNode obj) {
        if (hasInvalidData(obj))
            return true;
        PathData pd = obj.getPath();
        return hasPoints(pd);
    }

    /**
     * Reads from the PointList when it is non-null, otherwise from keys. It first averages all
     * points into a centre. It then sums the cross products of consecutive points taken relative
     * to that centre, wrapping the last point back to the first, and tests the sign. Worked
     * example: the square (0,0),(1,0),(1,1),(0,1) has centre (0.5,0.5). Each edge adds 0.5, the
     * sum is 2, and the result is true.
     */
    public static boolean isClockwise(PointList points, long[] keys) {
        int count = points != null ? points.count : keys.length;
        float h = 0;
        float i = 0;
        for (int n = 0; n < count; n++) {
            long point = points != null ? points.get(n) : keys[n];
            h += Float.intBitsToFloat((int) point);
            i += PackedPoint.getY(point);
        }
        h /= count;
        i /= count;
        long center = PackedPoint.pack(h, i);
        float sum = 0;
        count = points != null ? points.count : keys.length;
        // Two points enclose no area, so the direction is judged only by whether x increases from
        // the first point to the second.
        if (count == 2)
            return Float.intBitsToFloat((int) (points != null ? points.get(1) : keys[1])) - Float.intBitsToFloat((int) (points != null ? points.get(0) : keys[0])) > 0;
        for (int n = 0; n < count; n++) {
            // The last point pairs with the first, which closes the polygon.
            int n1 = n == count - 1 ? 0 : n + 1;
            long p1 = points != null ? points.get(n) : keys[n];
            long p2 = points != null ? points.get(n1) : keys[n1];
            float centerX = Float.intBitsToFloat((int) center);
            sum = (Float.intBitsToFloat((int) p1) - centerX) * (PackedPoint.getY(p2) - PackedPoint.getY(center)) - (Float.intBitsToFloat((int) p2) - centerX) * (PackedPoint.getY(p1) - PackedPoint.getY(center)) + sum;
        }
        return sum > 0;
    }

    public static boolean hasPoints(PathData pd) {
        return pd != null && pd.paths.size() != 0;
    }

    /**
     * Takes the four corners of bounds in cornersAsKeys order and passes them through a transform
     * set up by rotate(offset, centre), with the centre from centerKey. The corner array is
     * transformed in place and returned.
     */
    public static long[] buildOutline(FloatRect bounds, float offset) {
        AffineTransform b = new AffineTransform();
        b.rotate(offset, centerKey(bounds));
        long[] coors = cornersAsKeys(bounds);
        b.transformPoints(coors, coors.length);
        return coors;
    }

    /**
     * Takes points from the PointList when it is given, otherwise from keys. Returns
     * FloatRect.EMPTY when both are null.
     */
    public static FloatRect boundsFromPoints(PointList points, long[] keys) {
        if (points == null && keys == null) return FloatRect.EMPTY;
        int count = points != null ? points.count : keys.length;
        // Empty input gives FloatRect.EMPTY, and a single point gives zero width and height.
        if (count == 0) return FloatRect.EMPTY;
        long first = points != null ? points.get(0) : keys[0];
        float minX = Float.intBitsToFloat((int) first);
        float maxX = minX;
        float minY = PackedPoint.getY(first);
        float maxY = minY;
        // The min and max start at the first point, so an else-if is enough: a value cannot be
        // above the max and below the min at the same time.
        for (int i = 1; i < count; i++) {
            long point = points != null ? points.get(i) : keys[i];
            if (Float.intBitsToFloat((int) point) > maxX)
                maxX = Float.intBitsToFloat((int) point);
            else if (Float.intBitsToFloat((int) point) < minX)
                minX = Float.intBitsToFloat((int) point);
            if (PackedPoint.getY(point) > maxY)
                maxY = PackedPoint.getY(point);
            else if (PackedPoint.getY(point) < minY)
                minY = PackedPoint.getY(point);
        }
        return new FloatRect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Method 0 builds an Inflater with nowrap set, which reads a raw deflate stream. Method 1
     * expects the zlib header and checksum. Any other method throws. m is only the starting
     * capacity of the output buffer; 0 means the input size is used. Every Throwable is rethrown
     * unwrapped through sneakyThrow, so checked exceptions such as EOFException reach the caller
     * as they are.
     */
    public static byte[] inflate(ByteSource data, int m, int method) {
        try {
            int capacity = (m == 0) ? ((int) data.size()) : m;
            ByteBuilder bytes = new ByteBuilder(capacity);
            InflaterInputStream inflater = null;
            Inflater inf = null;
            switch (method) {
                case 0:
                    inflater = new InflaterInputStream(new SourceInputStream(data), inf = new Inflater(true));
                    break;
                case 1:
                    inflater = new InflaterInputStream(new SourceInputStream(data), inf = new Inflater(false));
                    break;
                default:
                    throw new Exception("Unknown compression method specified.");
            }
            try {
                KeyCodec.copyStream(inflater, bytes);
            } finally {
                // Calling end frees the Inflater's native memory even when the copy fails part
                // way.
                inf.end();
            }
            return bytes.toByteArray();
        } catch (Throwable exc) {
            throw sneakyThrow(exc);
        }
    }

    /**
     * Appends compressed bytes at dest's current position and returns how many were written,
     * measured as the change in position. Method 0 writes a raw deflate stream and method 1 writes
     * a zlib-wrapped one; any other value throws. Failures are rethrown unwrapped.
     */
    public static int deflate(ByteSource src, ByteBuilder dest, int method) {
        try {
            int oldSize = (int) dest.getPosition();
            DeflaterOutputStream deflater = null;
            Deflater def = null;
            switch (method) {
                case 0:
                    deflater = new DeflaterOutputStream(new SinkOutputStream(dest), def = new Deflater(Deflater.DEFAULT_COMPRESSION, true));
                    break;
                case 1:
                    deflater = new DeflaterOutputStream(new SinkOutputStream(dest), def = new Deflater(Deflater.DEFAULT_COMPRESSION, false));
                    break;
                default:
                    throw new Exception("Unknown compression method specified.");
            }
            try {
                KeyCodec.copyTo(src, deflater);
            } finally {
                try {
                    // finish flushes the last compressed block into dest. It must run before end,
                    // which frees the Deflater. The nested finally still calls end if finish
                    // throws.
                    deflater.finish();
                } finally {
                    def.end();
                }
            }
            return (int) dest.getPosition() - oldSize;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Maps coordinates given as fractions of the rectangle onto it. Example: x = 0.5 with width
     * 200 and left edge 10 gives 110.
     */
    public static long toPoint(float x, float y, FloatRect bounds) {
        float posX = x * bounds.width + bounds.x;
        float posY = y * bounds.height + bounds.y;
        return PackedPoint.pack(posX, posY);
    }

    public static final StepRange newRange(int start, int end) {
        // The step is fixed at -1. withStep can later replace its size while keeping its sign.
        return new StepRange(start, end, -1);
    }

    /**
     * The buffer is direct and in native byte order and holds count floats. The limit is set to
     * the full capacity before the float view is made, so the view covers every byte.
     */
    public static final FloatBuffer allocateFloatBuffer(int count) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(count * Float.BYTES * 1).order(ByteOrder.nativeOrder());
        ((Buffer) byteBuffer).limit(byteBuffer.capacity());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        NullChecks.checkExpressionNotNull(floatBuffer, "byteBuffer(size * Egloo.SIZE_OF_FLOAT).asFloatBuffer()");
        return floatBuffer;
    }

    /**
     * Evaluates a Bézier curve of any degree as the sum of Bernstein weights
     * C(n,i)·(1−t)^(n−i)·t^i times each control point. Example: with 3 points and t = 0.5 the
     * weights are 0.25, 0.5 and 0.25.
     */
    public static Point3 bezierPoint(Point3[] points, float t) {
        Point3 point = new Point3();
        for (int i = 0; i < points.length; i++) {
            int n = points.length - 1;
            // Integer division, as the binomial coefficient is whole
            double binom = MathUtils.factorial(n) / (MathUtils.factorial(n - i) * MathUtils.factorial(i));
            binom = Math.pow(1.0 - t, n - i) * Math.pow(t, i) * binom;
            point.x += points[i].x * binom;
            point.y += points[i].y * binom;
            point.z += points[i].z * binom;
        }
        return point;
    }

    /**
     * A dashed painter is chosen when lineStyle is not 1, the dash array is neither empty nor
     * exactly [0, 1], and strokeMode and fillMode are not both 2. Failing that, a non-zero
     * strokeMode picks the stroke painter. A null state or basicOnly always gives the basic
     * painter.
     */
    public static Painter selectPainter(ShapeNode node, PaintOptions args) {
        GraphicsState state = node.state;
        if (state != null && !args.basicOnly) {
            boolean flag = false;
            if (state.lineStyle != 1 && isNonUnitRange(state.dashArray)) {
                GraphicsState current = node.state;
                if (current.strokeMode != 2 || current.fillMode != 2) {
                    flag = true;
                }
            }
            if (flag) return new DashPainter(node, args);
            if (node.state.strokeMode != 0) return new StrokePainter(node, args);
        }
        return new BasicPainter(node, args);
    }

    /**
     * Reads an asset of the running app fully into bytes and decodes them. If opening, reading or
     * decoding fails, or the bytes are null, the exception is printed and an empty string is
     * returned instead of throwing.
     */
    public static String readAssetText(String path) {
        try {
            byte[] bytes = com.blankj.utilcode.util.ConvertUtils.inputStream2Bytes(com.blankj.utilcode.util.Utils.getApp().getAssets().open(path));
            if (bytes != null) {
                if (com.blankj.utilcode.util.StringUtils.isSpace(null)) {
                    return new String(bytes);
                }
                try {
                    return new String(bytes, (String) null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static TextParser newParser(RenderContext context, RenderedNode node, String input, TextDefaults defaults,
                                String fontPath, FontFile fontFile, Reader textReader) {
        // Builds the parser and then copies the default red, green and blue from defaults into its
        // colour fields.
        TextParser parser = new TextParser(context, node, input, fontPath, fontFile, textReader, true);
        int red = defaults.getRed();
        int green = defaults.green;
        int blue = defaults.getBlue();
        parser.red = red;
        parser.green = green;
        parser.blue = blue;
        return parser;
    }

    /**
     * Rejects a step of zero or less with IllegalArgumentException. The new range keeps the first
     * and last values and takes its sign from the old step. Example: a range with step -1 and step
     * 3 gives step -3.
     */
    public static final StepRange withStep(StepRange progression, int step) {
        NullChecks.checkParameterNotNull(progression, "<this>");
        boolean positive = step > 0;
        Integer boxedStep = step;
        NullChecks.checkParameterNotNull(boxedStep, "step");
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + boxedStep + '.');
        }
        int from = progression.first;
        int to = progression.last;
        int signedStep = progression.step > 0 ? step : -step;
        return new StepRange(from, to, signedStep);
    }

    /**
     * Transforms the four corners of b through curve and returns their axis-aligned bounds. A null
     * curve throws NullPointerException before anything is changed.
     */
    public static FloatRect boundsFromCurve(FloatRect b, AffineTransform curve) {
        long[] coors = cornersAsKeys(b);
        Objects.requireNonNull(curve);
        curve.transformPoints(coors, coors.length);
        return boundsFromPoints(null, coors);
    }

    /**
     * A missing or unreadable property gives defaultValue, and that default is returned without
     * being checked against min and max. A present value must be a base-10 integer with at most
     * one leading sign. An empty string, a lone sign, any other character or a value outside the
     * range of long throws IllegalStateException. So does a parsed value outside min..max.
     * Example: "-12" builds result 0, then -1, then -12, and being negative returns it as it is.
     * "+7" builds -7 and negates it to 7.
     */
    public static final long parseLongProperty(String name, final long defaultValue, final long min, final long max) {
        long p;
        String property = readSystemProperty(name);
        if (property == null) {
            p = defaultValue;
        } else {
            NullChecks.checkParameterNotNull(property, "<this>");
            NullChecks.checkParameterNotNull(property, "<this>");
            ByteSink.checkRadix(10);
            int length = property.length();
            Long parsed = null;
            parse:
            {
                if (length == 0) break parse;
                char first = property.charAt(0);
                long limit = -Long.MAX_VALUE;
                boolean negative;
                int index;
                if (first < '0') {
                    if (length == 1) break parse;
                    if (first == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (first == '+') {
                        negative = false;
                    } else {
                        break parse;
                    }
                    index = 1;
                } else {
                    negative = false;
                    index = 0;
                }
                // The value is accumulated as a negative number so that Long.MIN_VALUE fits
                long result = 0L;
                long limitBeforeMultiply = -256204778801521550L;
                // Before each multiply by 10, result is compared with a bound. The first time it
                // drops below the starting bound, the bound is recomputed from limit / 10 and
                // checked again. After the multiply, the digit is subtracted only if result stays
                // at or above limit, so overflow stops the parse rather than wrapping around.
                for (; index < length; index++) {
                    int digit = Character.digit((int) property.charAt(index), 10);
                    if (digit < 0) break parse;
                    if (result < limitBeforeMultiply) {
                        if (limitBeforeMultiply != -256204778801521550L) break parse;
                        limitBeforeMultiply = limit / 10;
                        if (result < limitBeforeMultiply) break parse;
                    }
                    result *= 10;
                    if (result < limit + digit) break parse;
                    result -= digit;
                }
                parsed = negative ? result : -result;
            }
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + property + '\'').toString());
            }

            p = parsed;
            if (!(min <= p && p <= max)) {
                StringBuilder builder = new StringBuilder();
                builder.append("System property '");
                builder.append(name);
                builder.append("' should be in range ");
                builder.append(min);
                builder.append("..").append(max).append(", but is '");
                throw new IllegalStateException(builder.append(p).append('\'').toString().toString());
            }
        }
        return p;
    }

    public static final String readSystemProperty(String s) {
        // Reading the field makes sure SystemProps is initialized first
        int availableProcessors = SystemProps.AVAILABLE_PROCESSORS;
        String val = null;
        try {
            // A SecurityException leaves val null, so callers fall back to their default as if the
            // property were not set.
            val = System.getProperty(s);
        } catch (SecurityException ignored) {
        }
        return val;
    }

    public static final boolean getBooleanProperty(String name, boolean defaultValue) {
        String val = readSystemProperty(name);
        // Boolean.parseBoolean gives true only for "true", in any letter case; any other text
        // present gives false, not the default.
        return val != null ? Boolean.parseBoolean(val) : defaultValue;
    }

    /**
     * Values below 0xFD take one byte. Up to 0x1FC, the marker 0xFF is written and then count
     * minus 0xFD. Up to 0x2F9, the marker 0xFE is written and then count minus 0x1FA. Anything
     * larger takes the marker 0xFD and then two bytes from ByteConversions. Example: 300 becomes
     * 0xFF then 47, and 600 becomes 0xFE then 94. readCount reverses each case.
     */
    public static void writeCount(int count, TableWriter stream) {
        if (count < 0xFD) stream.writeByte((byte) count);
        else {
            if (count <= 0x1FC) {
                stream.writeByte((byte) 0xFF);
                count -= 0xFD;
            } else {
                if (count <= 0x2F9) {
                    stream.writeByte((byte) 0xFE);
                    count -= 0x1fa;
                } else {
                    stream.writeByte((byte) 0xFD);
                    stream.writeBytes(ByteConversions.toBytes((short) count));
                    return;
                }
            }
            stream.writeByte((byte) count);
        }
    }

    public static int getIntProperty(String name, int defaultValue, int min, int max, int mask, Object unused) {
        // Mask bit 4 replaces min with 1 and mask bit 8 replaces max with Integer.MAX_VALUE. The
        // last argument is ignored.
        return (int) parseLongProperty(name, defaultValue, ((mask & 4) != 0) ? 1 : min, ((mask & 8) != 0) ? Integer.MAX_VALUE : max);
    }

    public static void addNonDegenerate(PathSegment curr, ArrayList<PathSegment> list) {
        // A piece with two points or fewer encloses no area and is dropped. A final point that
        // repeats the first within 0.001 is removed, so the stored outline stays implicitly
        // closed.
        if (curr.points.count <= 2) return;
        if (isSamePoint(curr.points.get(0), curr.points.get(curr.points.count - 1)))
            curr.points.removeAt(curr.points.count - 1);
        list.add(curr);
    }

    public static long getLongProperty(String str, long defaultValue, long min, long max, int mask, Object param) {
        // Same mask rules as getIntProperty: bit 4 forces min to 1 and bit 8 forces max to
        // Long.MAX_VALUE.
        return parseLongProperty(str, defaultValue, ((mask & 4) != 0 ? 1 : min), ((mask & 8) != 0 ? Long.MAX_VALUE : max));
    }

    /**
     * Writes cap to the end or start style field and join to the matching marker row. It then sets
     * the changed flag so the stroke style is seen as modified.
     */
    public static void setLineStyle(GraphicsState graphics, int cap, int join, boolean atEnd) {
        StrokeStyle style = graphics.markers;
        LabelRow row;
        if (atEnd) {
            graphics.endStyle = cap;
            row = style.end;
        } else {
            graphics.startStyle = cap;
            row = style.start;
        }
        row.shape = join;
        style.changed = 1;
    }

    /**
     * The second argument is an exclusive end, so the span is i to i2 - 1. At Integer.MIN_VALUE,
     * i2 - 1 would wrap around, so the empty span is returned instead.
     */
    public static final IntSpan newIntRange(int i, int i2) {
        if (i2 <= Integer.MIN_VALUE) {
            IntSpan shared = IntSpan.SHARED;
            return IntSpan.EMPTY;
        }
        return new IntSpan(i, i2 - 1);
    }

    /**
     * Corners come in the order (x, y), (right, y), (right, bottom), (x, bottom), so consecutive
     * entries form the rectangle's edges.
     */
    public static long[] cornersAsKeys(FloatRect b) {
        long c0 = PackedPoint.pack(b.x, b.y);
        long c1 = PackedPoint.pack(b.getRight(), b.y);
        long c2 = PackedPoint.pack(b.getRight(), b.getBottom());
        long c3 = PackedPoint.pack(b.x, b.getBottom());
        return new long[]{c0, c1, c2, c3};
    }

    public static long centerKey(FloatRect bounds) {
        float x = bounds.width / 2.0F + bounds.x;
        return CenterPoint.compute(bounds.height, 2.0F, bounds.y, x);
    }

    /**
     * An even-odd crossing test. For each edge i→j, with j wrapping to 0, the cross-product sign
     * tells which side of the edge the point lies on. An edge counts when the point is on the
     * positive side and the edge rises across the point's y, or on the other side and the edge
     * falls across it. One end of the y test is strict and the other inclusive, so a vertex shared
     * by two edges is counted once. An odd count means inside.
     */
    public static boolean isPointInPolygon(long point, PointList points, long[] keys) {
        int count = points != null ? points.count : keys.length;
        int count2 = 0;
        for (int i = 0, j = 0; i < count; i++) {
            if ((++j) == count) j = 0;
            long poli = points != null ? points.get(i) : keys[i];
            long polj = points != null ? points.get(j) : keys[j];
            float poliX = Float.intBitsToFloat((int) poli);
            boolean cond = (Float.intBitsToFloat((int) polj) - poliX) * (PackedPoint.getY(point) - PackedPoint.getY(poli)) -
                    (Float.intBitsToFloat((int) point) - poliX) * (PackedPoint.getY(polj) - PackedPoint.getY(poli)) > 0.;
            if ((cond && PackedPoint.getY(poli) < PackedPoint.getY(point)) && MathUtils.lessOrEqual(PackedPoint.getY(point), PackedPoint.getY(polj)) ||
                    (!cond && PackedPoint.getY(polj) < PackedPoint.getY(point)) && MathUtils.lessOrEqual(PackedPoint.getY(point), PackedPoint.getY(poli)))
                count2++;
        }
        return count2 % 2 != 0;
    }

    /**
     * Wraps the array for reading and compresses it with the given method. The wrapper is closed
     * even if compression throws.
     */
    public static byte[] deflateBytes(byte[] array, int i) {
        ByteBuilder bytes = new ByteBuilder(array, true);
        try {
            return deflateToBytes(bytes, i);
        } finally {
            bytes.close();
        }
    }

    public static boolean isPointInPath(Point3 point, PointPath path) {
        // Only x and y of each point are packed; z is dropped, so the test is done in the xy
        // plane.
        long[] pa = new long[path.size()];
        for (int i = 0; i < path.size(); i++) {
            Point3 p = path.get(i);
            pa[i] = PackedPoint.pack((float) p.x, (float) p.y);
        }
        return isPointInPolygon(PackedPoint.pack((float) point.x, (float) point.y), null, pa);
    }

    /**
     * Merges a list of closed outlines. Each further shape is combined with every outline built so
     * far, and the result replaces the list. Both outlines of a pair are turned to the same
     * orientation by reversing their point lists in place. Each is then cut against the other, and
     * the pieces are joined by matching end points to start points within 0.001. Lists of fewer
     * than two shapes are returned unchanged.
     */
    public static ArrayList<PathSegment> mergeShapes(ArrayList<PathSegment> shapes) {
        if (shapes.size() < 2)
            return shapes;
        ArrayList<PathSegment> result = new ArrayList<>(1);
        result.add(shapes.get(0));
        for (int i = 1; i < shapes.size(); i++) {
            ArrayList<PathSegment> newShapes = new ArrayList<>();
            for (int j = 0; j < result.size(); j++) {
                PathSegment a = result.get(j);
                PathSegment b = shapes.get(i);
                if (true != isClockwise(a.points, null)) a.points.reverse();
                if (true != isClockwise(b.points, null)) b.points.reverse();
                ArrayList<PathSegment> aSegs = splitAgainst(a, b);
                ArrayList<PathSegment> bSegs = splitAgainst(b, a);
                PathSegment current = new PathSegment();
                ArrayList<ArrayList<PathSegment>> lists = new ArrayList<>();
                lists.add(aSegs);
                lists.add(bSegs);

                // Stitching starts from the first piece of a's list, or of b's list if a's is
                // empty. popSegment returns null once the chosen list is empty, which ends the
                // loop.
                int[] ints = pickStartIndex(lists, 0);
                int listIndex = ints[0], itemIndex = ints[1];
                while (true) {
                    PathSegment next = popSegment(lists, listIndex, itemIndex);
                    if (next == null) break;
                    long start = next.points.get(0);
                    boolean found = false;
                    if (current.points.count != 0) {
                        long end = current.points.get(current.points.count - 1);
                        if (isSamePoint(end, start)) {
                            found = true;
                            // Leaves out the first point, which repeats the current end
                            PointList source = next.points;
                            int count = source.count - 1;
                            source.checkRange(1, count);
                            PointList tail = new PointList(count);
                            ArrayUtil.copy(source.data, 1, tail.data, 0, count);
                            tail.count = count;
                            current.points.addAll(current.points.count, tail);
                        }
                    }
                    if (!found) current.points.addAll(current.points.count, next.points);
                    // ints still holds the position of the piece just popped. Pieces from list 0
                    // make the search try list 1 first, and the other way round, so the outline
                    // alternates between the two shapes' pieces at each crossing.
                    boolean cwOrigin = ints[0] == 0;
                    long end = next.points.get(next.points.count - 1);
                    ints = null;
                    for (int k = cwOrigin ? 1 : 0, c = 0; c < 2; k = k ^ 1, ++c) {
                        ArrayList<PathSegment> curList = lists.get(k);
                        for (int n = 0; n < curList.size(); n++) {
                            long pStart = curList.get(n).points.get(0);
                            if (!isSamePoint(end, pStart)) continue;
                            ints = new int[]{k, n};
                            break;
                        }
                        if (ints != null) {
                            break;
                        }
                    }
                    // No piece starts where this one ends. If exactly one piece remains and it
                    // ends at the current start, it is put in front and the outline is complete.
                    // Otherwise the current outline is kept if it is large enough, and a new one
                    // starts from the preferred list.
                    if (ints == null) {
                        long pStart = current.points.get(0);
                        int c = lists.get(0).size();
                        c += lists.get(1).size();
                        PathSegment raw = null;
                        if (c == 1) {
                            c = lists.get(0).size() == 1 ? 0 : 1;
                            raw = lists.get(c).get(0);
                            if (!isSamePoint(pStart, raw.points.get(raw.points.count - 1)))
                                raw = null;
                        }
                        if (raw != null) {
                            // Leaves out the last point, which repeats the start of the current segment
                            PointList source = raw.points;
                            int count = source.count - 1;
                            source.checkRange(0, count);
                            PointList head = new PointList(count);
                            ArrayUtil.copy(source.data, 0, head.data, 0, count);
                            head.count = count;
                            current.points.addAll(0, head);
                            break;
                        }
                        addNonDegenerate(current, newShapes);
                        current = new PathSegment();
                        ints = pickStartIndex(lists, cwOrigin ? 0 : 1);
                    }
                    listIndex = ints[0];
                    itemIndex = ints[1];
                }
                addNonDegenerate(current, newShapes);
            }
            result = newShapes;
        }
        return result;
    }

    /**
     * Returns the parts of a's outline that lie outside b, cut where a's edges cross b's edges.
     * Each edge c→n is tested against every edge of b. Only edges with one or two crossings add
     * points, and two crossings are ordered by distance from c. A piece ends where the edge enters
     * b (n inside, or c outside). A new piece starts from the exit crossing. When both ends are
     * inside and there are two crossings, the short outside stretch between them becomes a piece
     * of its own.
     */
    public static ArrayList<PathSegment> splitAgainst(PathSegment a, PathSegment b) {
        if (a.points.count == 0)
            return new ArrayList<PathSegment>();
        PathSegment curr = new PathSegment();
        ArrayList<PathSegment> output = new ArrayList<PathSegment>();
        // The loop runs to count inclusive, and index count maps back to 0. The first point and
        // its outgoing edge are visited again, so the piece that is open at the end can run on to
        // the first crossing.
        for (int i = 0; i <= a.points.count; i++) {
            int count = a.points.count;
            int m = i;
            if (m == count) m = 0;
            int following = m == count - 1 ? 0 : m + 1;
            long c = a.points.get(m);
            long n = a.points.get(following);
            boolean inC = b.contains(c);
            boolean inn = b.contains(n);
            if (!inC) curr.points.add(c);
            LineSegment lA = new LineSegment(c, n);
            PointList pisAll = new PointList();
            long[] scratch = new long[1];
            for (int j = 0; j < b.points.count; j++) {
                int m2 = j < b.points.count - 1 ? j + 1 : 0;
                LineSegment lB = new LineSegment(b.points.get(j), b.points.get(m2));
                boolean isHit = LineSegment.intersect(lA, lB, scratch, false);
                if (isHit)
                    pisAll.add(scratch[0]);
            }
            int hits = pisAll.count;
            if (hits != 0 && hits <= 2) {
                if (hits >= 2) {
                    long pis0 = pisAll.get(0);
                    long pis1 = pisAll.get(1);
                    float kd = keyDistance(c, pis0);
                    if (isWithin(c, pis1, kd))
                        pisAll.reverse();
                }
                curr.points.add(pisAll.get(0));
                if (pisAll.count == 2 && inn && inC)
                    curr.points.add(pisAll.get(1));
                if (inn || !inC) {
                    curr.finish();
                    output.add(curr);
                    curr = new PathSegment();
                }
                if (pisAll.count == 2 && !inn && !inC)
                    curr.points.add(pisAll.get(1));
            }
        }
        // A leftover piece of one point carries no edge, so only longer pieces are kept.
        if (curr.points.count > 1) {
            curr.finish();
            output.add(curr);
        }
        return output;
    }

    /**
     * Compresses into a new, initially empty buffer and returns a copy of its bytes. The buffer is
     * closed afterwards.
     */
    public static byte[] deflateToBytes(ByteSource data, int m) {
        ByteBuilder bytes = new ByteBuilder(0);
        try {
            deflate(data, bytes, m);
            return bytes.toByteArray();
        } finally {
            bytes.close();
        }
    }

    public static long lerpKey(long a, long n) {
        return HalfSumPoint.compute(n, PackedPoint.getY(a), 2, HalfSumX.compute((int) n, Float.intBitsToFloat((int) a), 2));
    }

    public static FloatRect boundsOfKeys(long[] coors) {
        return boundsFromPoints(null, coors);
    }

    /**
     * Throws IllegalArgumentException naming the parameter when value is null or has no
     * characters.
     */
    public static void requireNonEmpty(String value, String paramName) {
        if (StringUtil.isNullOrEmpty(value))
            throw new IllegalArgumentException(Concat.concat("The argument cannot be null or empty string.\r\nParameter name: ", paramName));
    }

    public static boolean nearlyEqual(float a, float b) {
        // Treats two floats as equal when they differ by less than 0.001.
        return Math.abs(b - a) < .001f;
    }

    /**
     * Maps 0 to 5 to the PDF page mode names that start with a slash. Any other value throws
     * IllegalArgumentException.
     */
    public static String pageModeName(int value) {
        switch (value) {
            case 0:
                return "/UseNone";
            case 1:
                return "/UseOutlines";
            case 2:
                return "/UseThumbs";
            case 3:
                return "/FullScreen";
            case 4:
                return "/UseOC";
            case 5:
                return "/UseAttachments";
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
    }

    /**
     * Moves pi by distance along the line from pi toward p2. The distance is scaled by 1 /
     * sqrt(slope² + 1) to get the x step, and the y step is that times the slope. Example: pi
     * (0,0), p2 (3,4), distance 5 gives slope 4/3, an x step of 3 and a y step of 4. When the x
     * difference is zero, only y moves, by distance in the sign of the y difference. The slope
     * computed before that check is then not used.
     */
    public static long offsetAlongNormal(long pi, long p2, float distance) {
        float sl = PackedPoint.getY(p2) - PackedPoint.getY(pi);
        float rise = Float.intBitsToFloat((int) p2) - Float.intBitsToFloat((int) pi);
        float slope = sl / rise;
        if (rise == 0)
            return PackedPoint.pack(Float.intBitsToFloat((int) pi), distance * NumberUtils.sign(sl) + PackedPoint.getY(pi));
        distance /= (float) Math.sqrt(slope * slope + 1.0F);
        if (Float.intBitsToFloat((int) pi) > Float.intBitsToFloat((int) p2))
            distance *= -1;
        long pOffset = SlopeOffset.compute(pi, distance * slope, Float.intBitsToFloat((int) pi) + distance);
        return pOffset;
    }

    /**
     * Throws when the requested approved mode differs from the current one, with a message that
     * says which way round. If the modes match, any pending error is rethrown before the caller
     * goes on.
     */
    public static void checkApproved(final boolean b, final String reason) {
        if (b != ApprovedMode.isApprovedOnly()) {
            if (b)
                throw new ThreadMismatchException(Concat.concat("Attempt to use approved implementation in unapproved thread: ", reason));
            throw new ThreadMismatchException(Concat.concat("Attempt to use unapproved implementation in approved thread: ", reason));
        }
        if (PendingErrors.hasError())
            throw new PendingErrorException(PendingErrors.getError());
    }

    public static boolean hasInvalidData(TransformNode obj) {
        return obj.getData() != null && !obj.getData().isValid();
    }

    public static boolean isWithin(long c, long pi, float threshold) {
        return keyDistance(c, pi) < threshold;
    }

    /**
     * Needs both objects non-null, of the same class and with equal hash codes. Two nulls give
     * false.
     */
    public static boolean sameValue(Object o1, Object o2) {
        return bothNonNull(o1, o2) && o1.getClass() == o2.getClass() && o1.hashCode() == o2.hashCode();
    }

    /**
     * Returns null when itemIndex is past the end of the list. Otherwise the piece is taken out of
     * the list, so repeated calls use up the lists.
     */
    public static PathSegment popSegment(ArrayList<ArrayList<PathSegment>> lists, int listIndex, int itemIndex) {
        if (lists.get(listIndex).size() <= itemIndex)
            return null;
        PathSegment next = lists.get(listIndex).get(itemIndex);
        lists.get(listIndex).remove(next);
        return next;
    }

    public static boolean bothNull(Object o1, Object o2) {
        return o1 == null && o2 == null;
    }

    /**
     * Passes factor as the angle to buildOutline and returns the axis-aligned bounds of the four
     * turned corners.
     */
    public static FloatRect scaleBounds(FloatRect b, float factor) {
        return boundsFromPoints(null, buildOutline(b, factor));
    }

    public static void requireNonNegative(int n, String paramName) {
        if (n < 0)
            throw new IllegalArgumentException(Concat.concat("Expected a non-negative value.\r\nParameter name: ", paramName));
    }

    public static boolean bothNonNull(Object o1, Object o2) {
        return o1 != null && o2 != null;
    }

    /**
     * Offsets the edges pi→p2 and p2→n by +distance and by -distance. On each side it returns the
     * point where the two offset lines meet, which is the offset corner at p2. If pi equals p2,
     * the offset start of the second edge is used. If p2 equals n, the offset end of the first
     * edge is used. Element 0 is the +distance side and element 1 the -distance side.
     */
    public static long[] intersectOffsets(long pi, long p2, long n, float distance) {
        long[] posA = PathOffsetter.offsetPoints(pi, p2, distance);
        long[] normA = PathOffsetter.offsetPoints(p2, n, distance);
        long[] posB = PathOffsetter.offsetPoints(pi, p2, -distance);
        long[] normB = PathOffsetter.offsetPoints(p2, n, -distance);
        long parA, parB;
        if (PackedPoint.isEqual(pi, p2)) {
            parA = normA[0];
            parB = normB[0];
        } else if (PackedPoint.isEqual(p2, n)) {
            parA = posA[1];
            parB = posB[1];
        } else {
            parA = lineIntersection(posA[0], posA[1], normA[0], normA[1]);
            parB = lineIntersection(posB[0], posB[1], normB[0], normB[1]);
        }
        return new long[]{parA, parB};
    }

    /**
     * Values below min become minReplace and values above max become maxReplace, unless
     * throwOnOutOfRange is set, which throws instead. NaN fails both comparisons and is returned
     * unchanged.
     */
    public static double clampValue(double value, double min, double minReplace, double max, double maxReplace, boolean throwOnOutOfRange, String paramName) {
        if (value < min) {
            if (throwOnOutOfRange)
                throw new IllegalArgumentException(Concat.concat("Specified argument was out of the range of valid values.\r\nParameter name: ", paramName));
            value = minReplace;
        } else if (value > max) {
            if (throwOnOutOfRange)
                throw new IllegalArgumentException(Concat.concat("Specified argument was out of the range of valid values.\r\nParameter name: ", paramName));
            value = maxReplace;
        }
        return value;
    }

    /**
     * Cubic Bézier in Bernstein form with weights (1−t)³, 3t(1−t)², 3t²(1−t) and t³. t = 0 gives
     * pi and t = 1 gives pi1. At t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8. Sums are done in
     * double and narrowed to float before packing.
     */
    public static long cubicBezierPoint(long pi, long p2, long n, long pi1, float t) {
        double mt = 1 - t;
        double mt2 = Math.pow(mt, 2);
        double mt3 = Math.pow(mt, 3);
        double t2 = Math.pow(t, 2);
        double t3 = Math.pow(t, 3);
        float posX = (float) (
                Float.intBitsToFloat((int) pi) * mt3 +
                        3 * t * mt2 * Float.intBitsToFloat((int) p2) +
                        3 * t2 * mt * Float.intBitsToFloat((int) n) +
                        t3 * Float.intBitsToFloat((int) pi1)
        );
        float posY = (float) (
                PackedPoint.getY(pi) * mt3 +
                        3 * t * mt2 * PackedPoint.getY(p2) +
                        3 * t2 * mt * PackedPoint.getY(n) +
                        t3 * PackedPoint.getY(pi1)
        );
        return PackedPoint.pack(posX, posY);
    }

    public static int hashLong(long key) {
        // Folds the upper 32 bits onto the lower ones, giving the same value as Long.hashCode.
        return (int) (key ^ (key >>> 32));
    }

    public static void requireInRange(int value, int min, int max, String paramName) {
        // Both bounds are inclusive. The message puts min and max into the {0} and {1}
        // placeholders.
        if (value < min || value > max)
            throw new IllegalArgumentException(StringUtil.format("Expected a value between {0} and {1}.", min, max) + "\r\nParameter name: " + paramName);
    }

    public static void requirePositive(int n, String paramName) {
        if (n <= 0)
            throw new IllegalArgumentException(Concat.concat("Expected a positive value.\r\nParameter name: ", paramName));
    }

    /**
     * Codes 0, 1, 2, 16 and 240 are stored as they are with join 0, and code 3 is stored as 2.
     * Codes 255 and 17 to 20 store cap 0 with a join that depends on the code: 6, 3, 4, 3 and 1 in
     * that order. Any other code throws IllegalArgumentException.
     */
    public static void applyStyleCode(GraphicsState a, int code, boolean atEnd) {
        switch (code) {
            case 0:
            case 240:
                setLineStyle(a, code, 0, atEnd);
                break;
            case 1:
            case 2:
                setLineStyle(a, code, 0, atEnd);
                break;
            case 3:
                setLineStyle(a, 2, 0, atEnd);
                break;
            case 255:
                setLineStyle(a, 0, 6, atEnd);
                break;
            case 16:
                setLineStyle(a, code, 0, atEnd);
                break;
            default:
                switch (code) {
                    case 17:
                        setLineStyle(a, 0, 3, atEnd);
                        break;
                    case 18:
                        setLineStyle(a, 0, 4, atEnd);
                        break;
                    case 19:
                        setLineStyle(a, 0, 3, atEnd);
                        break;
                    case 20:
                        setLineStyle(a, 0, 1, atEnd);
                        break;
                    default:
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: lineCap");
                }
                break;
        }
    }

    /**
     * With keyswap set, a's x is compared with b's y and a's y with b's x, which matches a point
     * against its mirror across the diagonal. Both differences must be within threshold, limits
     * included.
     */
    public static boolean nearlyEqualKeys(long a, long b, boolean keyswap, double threshold) {
        if (keyswap) {
            if (Math.abs(Float.intBitsToFloat((int) a) - PackedPoint.getY(b)) <= threshold)
                if (Math.abs(PackedPoint.getY(a) - Float.intBitsToFloat((int) b)) <= threshold)
                    return true;
        } else {
            if (Math.abs(Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) b)) <= threshold)
                if (Math.abs(PackedPoint.getY(a) - PackedPoint.getY(b)) <= threshold)
                    return true;
        }
        return false;
    }

    /**
     * True when exactly one of the two arguments is null.
     */
    public static boolean exactlyOneNull(Object o1, Object o2) {
        return (o1 == null) ^ (o2 == null);
    }

    public static float segmentLength(long a, long b) {
        double a2 = Math.pow(Float.intBitsToFloat((int) b) - Float.intBitsToFloat((int) a), 2);
        return (float) Hypotenuse.compute(PackedPoint.getY(b) - PackedPoint.getY(a), 2, a2);
    }

    /**
     * Adds the two points component by component and packs the result.
     */
    public static long addKeys(long k1, long k2) {
        float posX = Float.intBitsToFloat((int) k1) + Float.intBitsToFloat((int) k2);
        float posY = PackedPoint.getY(k1) + PackedPoint.getY(k2);
        return PackedPoint.pack(posX, posY);
    }

    /**
     * If the stream ends early, the whole input is copied from the start with one zero byte
     * appended, and inflation is tried again on that copy. The seek to 0 is needed because the
     * first attempt already read part of the data. A second EOFException is not caught.
     */
    public static byte[] inflateWithFallback(ByteSource data, int m, int method) {
        try {
            // inflate rethrows checked exceptions unwrapped; this lets the catch below compile
            if (false) {
                throw (EOFException) null;
            }
            return inflate(data, m, method);
        } catch (EOFException exc) {
            ByteBuilder bytes = new ByteBuilder((int) data.size() + 1);
            data.seek(0L);
            ByteSink.copy(data, bytes);
            bytes.writeByte((byte) 0);
            bytes.seek(0L);
            return inflate(bytes, m, method);
        }
    }

    public static boolean isSamePoint(long a, long b) {
        // Points within 0.001 of each other count as one. mergeShapes, splitAgainst and
        // addNonDegenerate rely on this tolerance to join and trim pieces.
        return keyDistance(a, b) < .001f;
    }

    public static int readCount(ByteReader r) {
        // The marker byte is masked to 0 to 255 first. Values 0xFD, 0xFE and 0xFF choose a longer
        // form, and any other value is itself the count.
        short s = (short) (r.readByte() & 0xFF);
        switch (s) {
            case 0xFE:
                return ((r.readByte() & 0xFF) + 0x1FA);
            case 0xFF:
                return ((r.readByte() & 0xFF) + 0xFD);
            case 0xFD:
                return (r.readShort() & 0xFFFF);
        }
        return s;
    }

    /**
     * Approximates the arc length with 10 straight chords between points at t = 0, 0.1, …, 1. Each
     * chord is no longer than the arc it spans, so the result never exceeds the true length.
     */
    public static double curveLength(long p0, long p1, long p2, long p3) {
        double segs = 0;
        long last = cubicBezierPoint(p0, p1, p2, p3, 0);
        long next;
        for (int step = 1; step <= 10; step++) {
            float t = step / 10f;
            next = cubicBezierPoint(p0, p1, p2, p3, t);
            double a = Math.pow(Float.intBitsToFloat((int) last) - Float.intBitsToFloat((int) next), 2), b = Math.pow(PackedPoint.getY(last) - PackedPoint.getY(next), 2);
            double leng = Math.sqrt(a + b);
            segs += leng;
            last = next;
        }
        return segs;
    }

    public static float keyDistance(long a, long b) {
        float dx = Float.intBitsToFloat((int) a) - Float.intBitsToFloat((int) b);
        float dy = PackedPoint.getY(a) - PackedPoint.getY(b);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Solves the two line equations with Cramer's rule. Example: the line through (0,0) and (2,2)
     * meets the line through (0,2) and (2,0). That gives a divisor of -8 and y = (-8) / (-8) = 1.
     */
    public static long lineIntersection(long p1, long p2, long p3, long p4) {
        // Line through p1 and p2 as a1 * x + dx1 * y = b1
        float dx1 = Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2);
        float a1 = PackedPoint.getY(p2) - PackedPoint.getY(p1);
        float b1 = Float.intBitsToFloat((int) p1) * a1 + PackedPoint.getY(p1) * dx1;

        // Line through p3 and p4 as a2 * x + dx2 * y = b2
        float dx2 = Float.intBitsToFloat((int) p3) - Float.intBitsToFloat((int) p4);
        float a2 = PackedPoint.getY(p4) - PackedPoint.getY(p3);
        float b2 = Float.intBitsToFloat((int) p3) * a2 + PackedPoint.getY(p3) * dx2;

        float divisor = a1 * dx2 - a2 * dx1;
        // Parallel or coincident lines have no single meeting point, so p2 is returned. In
        // intersectOffsets that is the offset end of the first edge.
        if (MathUtils.isZero(divisor))
            return p2;
        float x = CrossDivide.compute(dx1, b2, b1 * dx2, divisor);
        float y = (a1 * b2 - a2 * b1) / divisor;
        return PackedPoint.pack(x, y);
    }

    /**
     * Falls back to the other list when the preferred one is empty. The item index is always 0, so
     * stitching resumes from the front of a list.
     */
    public static int[] pickStartIndex(ArrayList<ArrayList<PathSegment>> lists, int listIndex) {
        if (lists.get(listIndex).size() == 0) {
            if (listIndex == 0) {
                listIndex = 1;
            } else {
                listIndex = 0;
            }
        }
        return new int[]{listIndex, 0};
    }

    public static boolean isNonUnitRange(float[] range) {
        boolean empty = range == null || range.length == 0;
        // False for null, for an empty array and for exactly [0, 1]; any other array gives true.
        return !empty && !(range.length == 2 && range[0] == 0 && range[1] == 1);
    }

    public static boolean isClockwiseKeys(long[] keys) {
        return isClockwise(null, keys);
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
