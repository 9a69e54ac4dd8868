/*
 * Static helpers that turn rectangles and packed point arrays into PathData outlines, write
 * brushes as XML elements through XmlWriter, and build 5×5 ColorMatrix values for gray, tint,
 * contrast and alpha effects. It also holds carry-less polynomial arithmetic on long arrays,
 * UTF-16 code-point and script-range checks, coroutine scope and context helpers, and Android
 * media and WAV utilities. Points travel as packed longs: the x float's bits sit in the low 32
 * bits, and y is read back through KeyCodec.getY or PathCodec.getHigh. The only shared state is
 * the lazily built grayscale matrix. The polynomial routines work as a chain: gfMultiply spreads a
 * product over eight words, and reducePoly folds a seven-word value back into four.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.Spannable;
import android.util.Log;

import coroutines.AbstractCoroutine;
import coroutines.AxisModel;
import coroutines.CoroutineScope;
import coroutines.Document;
import coroutines.BlockingCoroutine;
import coroutines.DispatchedCoroutine;
import coroutines.Job;
import coroutines.LazyCoroutine;
import coroutines.ThreadLocalCoroutine;
import coroutines.ContextElements;

import continuations.Continuation;
import continuations.CoroutineContext;
import continuations.EmptyCoroutineContext;
import continuations.Interceptor;

import functions.SuspendBlock;

import reflection.KClass;

import classes.ClassRef;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import support.PathSmoother;

import app.core.CompositeGlyph;
import app.core.ArcPath;
import app.core.FontCompressor;
import app.core.BrushConverter;
import app.core.MtxPacker;
import app.core.ImageResult;
import app.core.LabelLayout;
import app.core.GlyfTables;
import app.core.SegmentPath;
import app.core.Strings;
import app.core.ImageContext;
import app.core.PathData;
import app.core.ByteBuilder;
import app.core.AffineTransform;
import app.core.SvgDecoder;
import app.core.GradientBrush;
import app.core.FontWriter;
import app.core.ByteReader;
import app.core.BitmapBrush;
import app.core.SolidBrush;
import app.core.PathCodec;
import app.core.MathUtils;
import app.core.GradientStop;
import app.core.ImageCodec;
import app.core.CharCase;
import app.core.ImageSize;
import app.core.VectorBrush;
import app.core.BytesCompressor;
import app.core.PathSegment;
import app.core.Color;
import app.core.Brush;
import app.core.XmlWriter;
import app.core.IntrinsicsUtil;
import app.core.Units;
import app.core.FloatRect;
import app.core.KeyCodec;
import app.core.Transform2D;
import app.core.ColorMatrix;
import app.core.CharType;

import scopes.ScopeCoroutine;
import scopes.ScopeImpl;
import scopes.ThreadContext;

import wav.WavHeader;

public class ShapeUtils {
    /**
     * Cache filled on the first getGrayscaleMatrix call and returned on later calls, so every
     * caller gets the same instance.
     */
    public static ColorMatrix grayscaleMatrix;

    /**
     * Wraps one SegmentPath, built by SegmentPath.fromLongArray from the packed points, in a fresh
     * PathData; smoothCurve passes its Bézier control-point array through here.
     */
    public static PathData createPathFromLongs(long[] data) {
        PathData value = new PathData();
        SegmentPath oPath = SegmentPath.fromLongArray(data);
        PathCodec.addTo(value.paths, oPath);
        return value;
    }

    /**
     * Splits x into groups of 10^radix, least significant group first, so radix must be 1 to 4.
     * For example, x = 12345 with radix 2 divides by 100 and yields [45, 23, 1]. The do-while runs
     * at least once, so x = 0 yields [0].
     */
    public static ArrayList<Integer> toDigitList(long x, int radix) {
        int nDigits;
        switch (radix) {
            case 1:
                nDigits = 10;
                break;
            case 2:
                nDigits = 100;
                break;
            case 3:
                nDigits = 1000;
                break;
            case 4:
                nDigits = 10000;
                break;
            default:
                nDigits = 0;
                break;
        }
        ArrayList<Integer> fromInt = new ArrayList<>(10);
        do {
            long y = nDigits;
            fromInt.add((int) (x % y));
            fromInt.size();
            x /= y;
        } while (x > 0);
        return fromInt;
    }

    /**
     * Adds an arc through createArc over r between the two packed points, then a segment holding
     * only the arc's start point, so the outline runs back from the arc's end to where it began.
     */
    public static PathData buildPathRect(FloatRect r, long summer, long autumn) {
        PathData wn = new PathData();
        SegmentPath w = new SegmentPath();
        PathCodec.addTo(wn.paths, w);
        ArcPath a = PathCodec.createArc(r, summer, autumn, 1);
        w.add(a);
        PathSegment um = new PathSegment();
        um.points.add(a.getStartPoint());
        PathCodec.addTo(w.segments, um);
        return wn;
    }

    /**
     * Same as buildPathRect, except the closing segment lists the arc's end point and then its
     * start point.
     */
    public static PathData buildPathRound(FloatRect r, long lt, long rb) {
        PathData wn = new PathData();
        SegmentPath w = new SegmentPath();
        PathCodec.addTo(wn.paths, w);
        ArcPath a = PathCodec.createArc(r, lt, rb, 1);
        w.add(a);
        PathSegment um = new PathSegment();
        um.points.add(a.getEndPoint());
        um.points.add(a.getStartPoint());
        PathCodec.addTo(w.segments, um);
        return wn;
    }

    /**
     * Multiplies two four-word bit vectors as polynomials over GF(2), leaving the product in
     * a[0..6] and setting a[7] to 0. Each operand is first split into four 49-bit limbs. The limb
     * products are formed with XOR-combined operands in a Karatsuba pattern, so fewer than sixteen
     * limb multiplications are needed. The result array a must have eight elements, and it should
     * start at zero because multiplyGf XORs into it.
     */
    public static void gfMultiply(long[] x, long[] y, long[] a) {
        long[] m1 = new long[4];
        long[] m2 = new long[4];
        splitPoly(x, m1);
        splitPoly(y, m2);
        multiplyGf(m1[0], m2[0], a, 0);
        multiplyGf(m1[1], m2[1], a, 1);
        multiplyGf(m1[2], m2[2], a, 2);
        multiplyGf(m1[3], m2[3], a, 3);
        // Prefix-XOR from the top down, so that a[i] picks up a[i-1] before a[i-1] itself changes.
        // This lays the four diagonal products into the positions the middle products need.
        for (int i = 5; i > 0; i--) {
            a[i] = a[i] ^ a[i - 1];
        }
        multiplyGf(m1[0] ^ m1[1], m2[0] ^ m2[1], a, 1);
        multiplyGf(m1[2] ^ m1[3], m2[2] ^ m2[3], a, 3);
        for (int i2 = 7; i2 > 1; i2--) {
            a[i2] = a[i2] ^ a[i2 - 2];
        }
        long x1 = m1[0] ^ m1[2];
        long x2 = m1[1] ^ m1[3];
        long y1 = m2[0] ^ m2[2];
        long y2 = m2[1] ^ m2[3];
        multiplyGf(x1 ^ x2, y1 ^ y2, a, 3);
        // Holds the two cross products of the split halves. Each multiplyGf call writes two words,
        // so tao[0..2] covers both.
        long[] tao = new long[3];
        multiplyGf(x1, y1, tao, 0);
        multiplyGf(x2, y2, tao, 1);
        long a0 = tao[0];
        long a1 = tao[1];
        long a2 = tao[2];
        a[2] = a[2] ^ a0;
        a[3] = a[3] ^ (a0 ^ a1);
        a[4] = a[4] ^ (a2 ^ a1);
        a[5] = a[5] ^ a2;
        // Repacks eight 49-bit-offset limbs into 64-bit words. Limb i starts at bit 49·i; for
        // example, limb 2 starts at bit 98, which is bit 34 of word 1. Hence a12 >>> 15 and a22 <<
        // 34 meet in a[1].
        long a02 = a[0];
        long a12 = a[1];
        long a22 = a[2];
        long a3 = a[3];
        long a4 = a[4];
        long a5 = a[5];
        long a6 = a[6];
        long a7 = a[7];
        a[0] = a02 ^ (a12 << 49);
        a[1] = (a12 >>> 15) ^ (a22 << 34);
        a[2] = (a22 >>> 30) ^ (a3 << 19);
        a[3] = (a3 >>> 45) ^ (a4 << 4) ^ (a5 << 53);
        a[4] = (a4 >>> 60) ^ (a6 << 38) ^ (a5 >>> 11);
        a[5] = (a6 >>> 26) ^ (a7 << 23);
        a[6] = (a7 >>> 41);
        a[7] = 0;
    }

    /**
     * Builds a rounded rectangle. The corner long packs the ellipse width in its low 32 bits and
     * its height in its high bits. If either is zero, the result is the plain rectangle. Otherwise
     * each is clamped to the rectangle's size and halved into radii. For example, a 100×50 rect
     * with corner (20, 10) gets radii (10, 5), and its top edge runs from x+10 to right−10.
     */
    public static PathData buildCornerPath(FloatRect r, long corner) {
        if (MathUtils.isZero(Float.intBitsToFloat((int) corner)) || MathUtils.isZero(PathCodec.getHigh(corner))) {
            return PathData.fromRect(r);
        }
        long corner2 = PathCodec.packFloats(Math.min(Float.intBitsToFloat((int) corner), r.width), Math.min(PathCodec.getHigh(corner), r.height));
        PathData wn = new PathData();
        SegmentPath w = new SegmentPath();
        PathCodec.addTo(wn.paths, w);
        long cp2 = PathCodec.packFloats(Float.intBitsToFloat((int) corner2) / 2.0f, PathCodec.getHigh(corner2) / 2.0f);
        // The outline goes clockwise from the top edge: top line, top-right arc, right line,
        // bottom-right arc, bottom line, bottom-left arc, left line, top-left arc. Each arc is
        // bounded by a corner-sized box and joins the end of one line to the start of the next.
        PathSegment um = new PathSegment();
        um.points.add(KeyCodec.packPoint(r.x + Float.intBitsToFloat((int) cp2), r.y));
        um.points.add(KeyCodec.packPoint(r.getRight() - Float.intBitsToFloat((int) cp2), r.y));
        PathCodec.addTo(w.segments, um);
        w.add(PathCodec.createArc(new FloatRect(r.getRight() - Float.intBitsToFloat((int) corner2), r.y, Float.intBitsToFloat((int) corner2), PathCodec.getHigh(corner2)), KeyCodec.packPoint(r.getRight() - Float.intBitsToFloat((int) cp2), r.y), KeyCodec.packPoint(r.getRight(), r.y + PathCodec.getHigh(cp2)), 2));
        PathSegment um2 = new PathSegment();
        um2.points.add(KeyCodec.packPoint(r.getRight(), r.getBottom() - PathCodec.getHigh(cp2)));
        PathCodec.addTo(w.segments, um2);
        w.add(PathCodec.createArc(new FloatRect(r.getRight() - Float.intBitsToFloat((int) corner2), r.getBottom() - PathCodec.getHigh(corner2), Float.intBitsToFloat((int) corner2), PathCodec.getHigh(corner2)), KeyCodec.packPoint(r.getRight(), r.getBottom() - PathCodec.getHigh(cp2)), KeyCodec.packPoint(r.getRight() - Float.intBitsToFloat((int) cp2), r.getBottom()), 2));
        PathSegment um3 = new PathSegment();
        um3.points.add(KeyCodec.packPoint(r.x + Float.intBitsToFloat((int) cp2), r.getBottom()));
        PathCodec.addTo(w.segments, um3);
        w.add(PathCodec.createArc(new FloatRect(r.x, r.getBottom() - PathCodec.getHigh(corner2), Float.intBitsToFloat((int) corner2), PathCodec.getHigh(corner2)), KeyCodec.packPoint(r.x + Float.intBitsToFloat((int) cp2), r.getBottom()), KeyCodec.packPoint(r.x, r.getBottom() - PathCodec.getHigh(cp2)), 2));
        PathSegment um4 = new PathSegment();
        um4.points.add(KeyCodec.packPoint(r.x, r.y + PathCodec.getHigh(cp2)));
        PathCodec.addTo(w.segments, um4);
        w.add(PathCodec.createArc(new FloatRect(r.x, r.y, Float.intBitsToFloat((int) corner2), PathCodec.getHigh(corner2)), KeyCodec.packPoint(r.x, r.y + PathCodec.getHigh(cp2)), KeyCodec.packPoint(r.x + Float.intBitsToFloat((int) cp2), r.y), 2));
        return wn;
    }

    /**
     * Returns a horizontal pair of packed points across the brush bounds at their vertical middle.
     * For example, bounds x=10, y=20, width 100, height 40 give (10, 40) and (110, 40).
     */
    public static long[] getGradientPoints(GradientBrush ba) {
        FloatRect bounds = ba.bounds;
        float start = bounds.x;
        float end = bounds.getRight();
        float center = (ba.bounds.getBottom() + ba.bounds.y) / 2.0f;
        return new long[]{KeyCodec.packPoint(start, center), KeyCodec.packPoint(end, center)};
    }

    public static String normalizeCodePoints(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            text = "";
        }
        int index = 0;
        int codePoint = 0;
        while (true) {
            boolean hasCodePoint;
            if (index >= text.length()) {
                hasCodePoint = false;
            } else {
                codePoint = text.charAt(index);
                hasCodePoint = true;
                index++;
                if (isHighSurrogate((char) codePoint) && index < text.length() && isLowSurrogate(text.charAt(index))) {
                    codePoint = combineSurrogates((char) codePoint, text.charAt(index));
                    index++;
                }
            }
            if (hasCodePoint) {
                if (index == 0) {
                    throw new IllegalStateException("Enumerator has not been started.");
                }
                if (codePoint != 0) {
                    sb.append(codePointToString(codePoint));
                    continue;
                }
            }
            return sb.toString();
        }
    }

    /**
     * Adds a new Document(null) element when the context has nothing under Job.KEY, so the
     * returned ScopeImpl always carries an element for that key.
     */
    public static final CoroutineScope createScope(CoroutineContext coroutineContext) {
        Job.Key key = Job.KEY;
        CoroutineContext context = ((ContextElements) coroutineContext).get(key) == null
                ? coroutineContext.plus(new Document(null))
                : coroutineContext;
        return new ScopeImpl(context);
    }

    /**
     * The contour becomes a single SegmentPath through fromLongs with false and autoOrient.
     */
    public static PathData createFilledPath(long[] contour, boolean autoOrient) {
        PathData wn = new PathData();
        PathCodec.addTo(wn.paths, SegmentPath.fromLongs(contour, false, autoOrient));
        return wn;
    }

    /**
     * Reads the header that packImageData writes: a version byte that must be 3, one 3-byte field
     * that is read but not used, and two big-endian 3-byte offsets. For example, the bytes 00 01
     * 02 give 258. The offsets must satisfy phase1 ≤ phase2 < encoded.length, or an
     * IllegalStateException is thrown. The three streams between the offsets go through
     * KeyCodec.toPacked and then MtxPacker.pack. The finally block closes the builder on every
     * path.
     */
    public static byte[] decodeMtx(byte[] encoded) {
        byte[] copy;
        ByteBuilder bb = new ByteBuilder(encoded, true);
        try {
            ByteReader reader = new ByteReader(bb);
            if (((short) (reader.readByte() & 255)) != 3) {
                throw new IllegalStateException("Unsupported MTX version.");
            }
            byte[] bytes = reader.readBytes(3);
            for (int i = 2; i >= 0; i--) {
                int unused = bytes[i] & 255;
            }
            int phase1Length = 0;
            int multiplier = 1;
            byte[] bytes2 = reader.readBytes(3);
            // Walks the three bytes from last to first while the multiplier grows 1, 256, 65536,
            // so the first byte is the most significant.
            for (int i2 = 2; i2 >= 0; i2--) {
                phase1Length += multiplier * (bytes2[i2] & 255);
                multiplier <<= 8;
            }
            int multiplier2 = 1;
            byte[] bytes3 = reader.readBytes(3);
            int phase2Length = 0;
            for (int i3 = 2; i3 >= 0; i3--) {
                phase2Length += multiplier2 * (bytes3[i3] & 255);
                multiplier2 <<= 8;
            }
            if (phase1Length <= phase2Length && phase2Length < encoded.length) {
                byte[] phase1Stream = reader.readBytes(phase1Length - ((int) bb.size()));
                byte[] phase2Stream = reader.readBytes(phase2Length - ((int) bb.size()));
                byte[] phase3Stream = reader.readBytes(encoded.length - ((int) bb.size()));
                byte[] phase1 = KeyCodec.toPacked(phase1Stream);
                byte[] phase2 = KeyCodec.toPacked(phase2Stream);
                byte[] phase3 = KeyCodec.toPacked(phase3Stream);
                copy = MtxPacker.pack(phase1, phase2, phase3);
                return copy;
            }
            throw new IllegalStateException("The MTX data is not valid.");
        } finally {
            bb.close();
        }
    }

    /**
     * Converts points src[sIdx .. sIdx+sLen] into cubic Bézier control points, Catmull-Rom style.
     * The tangent at each end point is tension times the difference of its neighbors, and the
     * inner control points sit one third of a tangent away. At the start, p0 is clamped to 0; at
     * the end of the array, p2 falls back to p1. src must still hold index sIdx+sLen.
     */
    public static PathData smoothCurve(long[] src, int sIdx, int sLen, float tension) {
        // Consecutive segments share an end point, so each one adds three new points. For example,
        // sLen = 2 needs 7 slots.
        long[] dst = new long[(sLen * 3) + 1];
        int dIdx = 0;
        int i2 = sIdx;
        while (i2 < sIdx + sLen) {
            long[] bez = new long[4];
            int p0 = i2 - 1;
            if (p0 < 0) {
                p0 = 0;
            }
            int p1 = i2 + 1;
            int p2 = i2 + 2;
            if (p2 > src.length - 1) {
                p2 = p1;
            }
            long b0 = src[i2];
            long b3 = src[p1];
            long m0 = KeyCodec.packPoint((Float.intBitsToFloat((int) src[p1]) - Float.intBitsToFloat((int) src[p0])) * tension, (KeyCodec.getY(src[p1]) - KeyCodec.getY(src[p0])) * tension);
            long m1 = KeyCodec.packPoint((Float.intBitsToFloat((int) src[p2]) - Float.intBitsToFloat((int) src[i2])) * tension, (KeyCodec.getY(src[p2]) - KeyCodec.getY(src[i2])) * tension);
            long b1 = KeyCodec.packPoint((Float.intBitsToFloat((int) m0) + (Float.intBitsToFloat((int) b0) * 3.0f)) / 3.0f, (KeyCodec.getY(m0) + (KeyCodec.getY(b0) * 3.0f)) / 3.0f);
            long b2 = KeyCodec.packPoint(((Float.intBitsToFloat((int) b3) * 3.0f) - Float.intBitsToFloat((int) m1)) / 3.0f, ((KeyCodec.getY(b3) * 3.0f) - KeyCodec.getY(m1)) / 3.0f);
            bez[0] = b0;
            bez[1] = b1;
            bez[2] = b2;
            bez[3] = b3;
            // dIdx moves ahead by only three, so bez[3] lands in the slot that the next segment's
            // bez[0] overwrites with the same point.
            int dIdx2 = dIdx + 1;
            dst[dIdx] = bez[0];
            int dIdx3 = dIdx2 + 1;
            dst[dIdx2] = bez[1];
            dIdx = dIdx3 + 1;
            dst[dIdx3] = bez[2];
            dst[dIdx] = bez[3];
            i2 = p1;
        }
        return createPathFromLongs(dst);
    }

    /**
     * Writes the layout that decodeMtx reads: version 3, the value 16777215, two offsets, then the
     * compressed glyf, loca and hdmx streams in that order. If FontCompressor.compressFont returns
     * null, so does this method, and the builder is still closed.
     */
    public static byte[] packImageData(byte[] data) {
        byte[] ret;
        ByteBuilder bb = new ByteBuilder(0);
        try {
            FontWriter w = new FontWriter(bb, 0);
            w.writeByte((byte) 3);
            w.writeInt(16777215);
            GlyfTables glyfTables = FontCompressor.compressFont(data);
            if (glyfTables == null) {
                return null;
            }
            byte[] glyf = BytesCompressor.compress((byte[]) glyfTables.glyf);
            byte[] loca = BytesCompressor.compress((byte[]) glyfTables.loca);
            byte[] hmtx = BytesCompressor.compress((byte[]) glyfTables.hdmx);
            // The added 10 equals the header decodeMtx reads: one version byte and three 3-byte
            // fields. len0 is therefore the absolute start of the second stream, and len1 the
            // start of the third.
            int len0 = glyf.length + 10;
            int len1 = loca.length + len0;
            w.writeInt(len0);
            w.writeInt(len1);
            w.writeBytes(glyf);
            w.writeBytes(loca);
            w.writeBytes(hmtx);
            ret = bb.toByteArray();
            return ret;
        } finally {
            bb.close();
        }
    }

    /**
     * Each ring becomes its own SegmentPath in input order. An empty array gives an empty
     * PathData.
     */
    public static PathData createPathFromArrays(long[][] rings, boolean autoOrient) {
        PathData wn = new PathData();
        for (long[] contour : rings) {
            SegmentPath oPath = SegmentPath.fromLongs(contour, false, autoOrient);
            PathCodec.addTo(wn.paths, oPath);
        }
        return wn;
    }

    /**
     * Builds a brush from an 8×8, one-bit-per-pixel pattern: byte i is row i, and bit 128>>j is
     * column j. A null bitmap or one made only of 0xFF gives a solid back brush. One made only of
     * 0x00 gives a solid fore brush. allBytesEqual is true for an empty array, so an empty bitmap
     * also gives back. Any mixed pattern needs at least eight bytes.
     */
    public static Brush createBrushFromBitmap(byte[] bitmap, Color fore, Color back) {
        if (bitmap == null || allBytesEqual(bitmap, (byte) -1)) {
            return new SolidBrush(back);
        }
        if (allBytesEqual(bitmap, (byte) 0)) {
            return new SolidBrush(fore);
        }
        LabelLayout label = new LabelLayout(8, 8, 96.0f, 96.0f);
        int i = 0;
        byte[] glyph;
        try {
            for (; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    // a set bit selects the back color
                    label.setPixel(j, i, ((bitmap[i] & 255) & (128 >> j)) > 0 ? back : fore);
                }
            }
            ByteBuilder bb = new ByteBuilder(0);
            label.writeTo(bb, 6);
            glyph = ByteSink.toByteArray(bb);
        } finally {
            label.close();
        }
        return new BitmapBrush(glyph, 0);
    }

    /**
     * Writes a self-closing GradientStop element with Color and Offset attributes.
     */
    public static void writeGradientStop(XmlWriter w, Color fore, float offset) {
        w.writeStart("GradientStop");
        w.writeColor("Color", fore);
        w.writeFloat("Offset", offset);
        w.writeEnd(false);
    }

    /**
     * Encodes the bitmap through ctx.encoder. Any failure is logged at level 2 and replaced by
     * ImageCodec.empty(), so output continues. The viewport is the decoded image size at the
     * origin, and the tile mode and affine transform come from the brush.
     */
    public static void writeImageBrushFromBitmap(XmlWriter w, ImageContext ctx, BitmapBrush mm) {
        byte[] image;
        try {
            LabelLayout label = new LabelLayout(mm);
            try {
                image = ctx.encoder.encode(label);
            } finally {
                label.close();
            }
        } catch (Exception e) {
            ctx.log(2, "Image can not be processed. Possibly unsupported image format.");
            image = ImageCodec.empty();
        }
        ImageSize sz = ImageCodec.decodeSize(image);
        writeImageBrush(w, ctx, image, null, new FloatRect(0.0f, 0.0f, sz.width, sz.height), mm.tileMode, mm.getTransformState().toAffine());
    }

    /**
     * Dispatches on the brush type code: 0 solid, 3 linear gradient, 2 bitmap, 4 composite glyph
     * converted to a bitmap, 1 vector decoded to an image. Any other code throws
     * UnsupportedOperationException.
     */
    public static void writeBrush(XmlWriter w, ImageContext ctx, Brush xmBrush) {
        int type = xmBrush.type;
        if (type == 0) {
            SolidBrush sm = (SolidBrush) xmBrush;
            w.writeStart("SolidColorBrush");
            w.writeColor("Color", sm.color);
            w.writeEnd(false);
        } else if (type == 3) {
            GradientBrush wq = (GradientBrush) xmBrush;
            w.writeStart("LinearGradientBrush");
            w.writeAttr("MappingMode", "Absolute");
            FloatRect bounds = wq.bounds;
            // The start and end points both lie on the top edge of the bounds, at y = bounds.y,
            // from the left to the right side, in absolute units.
            w.writePoint("StartPoint", bounds.x, bounds.y);
            w.writePoint("EndPoint", wq.bounds.getRight(), wq.bounds.y);
            w.writeAttr("SpreadMethod", "Repeat");
            if (wq.getTransform() != null) {
                w.writeTransform("Transform", wq.getTransform());
            }
            w.writeStart("LinearGradientBrush.GradientStops");
            GradientStop[] f = wq.stops;
            // Without explicit stops, the start and end colors become two stops at offsets 0 and
            // 1.
            if (f == null) {
                writeGradientStop(w, wq.startColor, 0.0f);
                writeGradientStop(w, wq.endColor, 1.0f);
            } else {
                for (GradientStop pn : f) {
                    writeGradientStop(w, pn.color, pn.offset);
                }
            }
            // These two closing calls end the GradientStops element and then the
            // LinearGradientBrush, in that order.
            w.writeEnd(false);
            w.writeEnd(false);
        } else if (type == 2) {
            writeImageBrushFromBitmap(w, ctx, (BitmapBrush) xmBrush);
        } else if (type == 4) {
            writeImageBrushFromBitmap(w, ctx, BrushConverter.convert((CompositeGlyph) xmBrush));
        } else if (type == 1) {
            writeImageBrush(w, ctx, SvgDecoder.decode((VectorBrush) xmBrush), null, FloatRect.EMPTY, 0, null);
        } else {
            throw new UnsupportedOperationException("Unsupported brush type.");
        }
    }

    /**
     * Loads the image through ctx to get its source and pixel size. The Viewbox is that size
     * converted with ByteSink.toPoints. The Viewport is nativeRect, mapped through transform when
     * that is not the identity.
     */
    public static void writeImageBrush(XmlWriter w, ImageContext ctx, byte[] image, Transform2D transform, FloatRect nativeRect, int tileMode, AffineTransform rsTransform) {
        ImageResult result = ctx.load(image, transform);
        w.writeStart("ImageBrush");
        w.writeAttr("ImageSource", result.source);
        ImageSize sz = result.size;
        float w2 = (float) ByteSink.toPoints(sz.width());
        float h2 = (float) ByteSink.toPoints(sz.height());
        w.writeAttr("Viewbox", Strings.format("{0},{1},{2},{3}", Units.format(0.0f), Units.format(0.0f), Units.format(w2), Units.format(h2)));
        if (!Transform2D.isIdentity(transform)) {
            nativeRect = transform.transform(nativeRect);
        }
        float x = nativeRect.x;
        float y = nativeRect.y;
        float width = nativeRect.width;
        // The negated test also catches NaN: a width that is not positive or not a number falls
        // back to the image's pixel width, and the same applies to height below.
        if (!(width > 0.0f)) {
            width = (float) sz.width();
        }
        float height = nativeRect.height;
        if (!(height > 0.0f)) {
            height = (float) sz.height();
        }
        w.writeAttr("Viewport", Strings.format("{0},{1},{2},{3}", Units.format(x), Units.format(y), Units.format(width), Units.format(height)));
        w.writeAttr("ViewboxUnits", "Absolute");
        w.writeAttr("ViewportUnits", "Absolute");
        if (rsTransform != null) {
            w.writeTransform("Transform", rsTransform);
        }
        // Maps tile modes 0 Tile, 1 FlipX, 2 FlipY, 3 FlipXY; any other value writes None.
        w.writeAttr("TileMode", tileMode != 0 ? tileMode != 1 ? tileMode != 2 ? tileMode != 3 ? "None" : "FlipXY" : "FlipY" : "FlipX" : "Tile");
        w.writeEnd(false);
    }

    /**
     * Bit 0 of i2 replaces the context with EmptyCoroutineContext, and bit 1 resets the start mode
     * i to 1. Mode 2 builds a BlockingCoroutine; every other mode builds a LazyCoroutine. The
     * coroutine is started with block before it is returned.
     */
    public static Job launchCoroutine(CoroutineScope coroutineScope, CoroutineContext coroutineContext, int i, SuspendBlock block, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i2 & 2) != 0) {
            i = 1;
        }
        CoroutineContext newContext = AxisModel.newContext(coroutineScope, coroutineContext);
        checks.Checker.require(i);
        AbstractCoroutine coroutine = i == 2 ? new BlockingCoroutine(newContext, block) : new LazyCoroutine(newContext, true);
        coroutine.start(i, coroutine, block);
        return coroutine;
    }

    /**
     * Contains one closed ellipse: an ArcPath over the whole rect from 0 to 360 degrees.
     */
    public static PathData createArcPath(FloatRect r) {
        PathData wn = new PathData();
        SegmentPath w = new SegmentPath();
        PathCodec.addTo(wn.paths, w);
        w.add(new ArcPath(r, 0.0d, 360.0d));
        return wn;
    }

    /**
     * Merges the new context into the caller's context and picks one of three ways to run block.
     * If the merged context is identical, a ScopeCoroutine runs the block directly. If only the
     * interceptor matches, a ThreadLocalCoroutine runs it inside ThreadContext enter/restore.
     * Otherwise a DispatchedCoroutine is started through PathCodec.runBlock and its getResult is
     * returned.
     */
    public static final <T> Object withContextCompat(CoroutineContext coroutineContext, SuspendBlock<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
        Object result;
        CoroutineContext oldContext = completion.getContext();
        CoroutineContext newContext = !AxisModel.isPreserved(coroutineContext) ? oldContext.plus(coroutineContext) : AxisModel.merge(oldContext, coroutineContext, false);
        ByteSink.checkContext(newContext);
        if (newContext == oldContext) {
            ScopeCoroutine coroutine = new ScopeCoroutine<>(newContext, completion);
            return IntrinsicsUtil.startUninterceptedOrReturn(coroutine, coroutine, block);
        }
        Interceptor.Key key = Interceptor.KEY;
        if (PathSmoother.same(newContext.get(key), oldContext.get(key))) {
            ThreadLocalCoroutine coroutine2 = new ThreadLocalCoroutine<>(newContext, completion);
            // The value that enter returns is needed by restore, and the finally block restores it
            // even when the block throws, so the thread's previous context values come back.
            Object oldValue = ThreadContext.enter(newContext, null);
            try {
                result = IntrinsicsUtil.startUninterceptedOrReturn(coroutine2, coroutine2, block);
                return result;
            } finally {
                ThreadContext.restore(newContext, oldValue);
            }
        } else {
            DispatchedCoroutine coroutine3 = new DispatchedCoroutine<>(newContext, completion);
            PathCodec.runBlock(block, coroutine3, coroutine3, null, 4);
            result = coroutine3.getResult();
            return result;
        }
    }

    /**
     * Ranges 0x0590–0x05FF and 0xFB1D–0xFB4F.
     */
    public static boolean isHebrewChar(char c) {
        return (c >= 1424 && c <= 1535) || (c >= 64285 && c <= 64335);
    }

    public static boolean isRtlChar(char c) {
        return isHebrewChar(c) || isArabicCodePoint(c);
    }

    /**
     * Splits a four-word value into 49-bit limbs at bits 0, 49, 98 and 147. The last limb is not
     * masked, so it keeps every remaining bit of x[3] above bit 18.
     */
    public static void splitPoly(long[] x, long[] a) {
        long x0 = x[0];
        long x1 = x[1];
        long x2 = x[2];
        long x3 = x[3];
        a[0] = x0 & 0x1ffffffffffffL;
        a[1] = (x0 >>> 49) ^ (x1 << 15);
        a[1] = a[1] & 0x1ffffffffffffL;
        a[2] = (x1 >>> 34) ^ (x2 << 30);
        a[2] = a[2] & 0x1ffffffffffffL;
        a[3] = (x2 >>> 19) ^ (x3 << 45);
    }

    /**
     * Keeps red, green and blue and multiplies alpha by 255, so any partly covered pixel becomes
     * opaque.
     */
    public static ColorMatrix createSolidAlphaMatrix() {
        return new ColorMatrix(new float[][]{new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 255.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f}});
    }

    /**
     * Built once and then cached in grayscaleMatrix. The first three rows have equal entries
     * across their color columns, so red, green and blue all get the same weighted sum of 0.2125,
     * 0.7154 and 0.0721, while alpha passes through.
     */
    public static ColorMatrix getGrayscaleMatrix() {
        if (grayscaleMatrix == null) {
            grayscaleMatrix = new ColorMatrix(new float[][]{new float[]{0.2125f, 0.2125f, 0.2125f, 0.0f, 0.0f}, new float[]{0.7154f, 0.7154f, 0.7154f, 0.0f, 0.0f}, new float[]{0.0721f, 0.0721f, 0.0721f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{1.0E-7f, 1.0E-7f, 1.0E-7f, 0.0f, 1.0f}});
        }
        return grayscaleMatrix;
    }

    /**
     * The first matrix zeroes the color scales and puts the tint color, divided by 255, in the
     * offset row, so every pixel takes that color and keeps its alpha. concat then adds scaling of
     * alpha by the tint's own alpha over 255.
     */
    public static ColorMatrix createTintMatrix(Color nGray) {
        return ColorMatrix.concat(new ColorMatrix(new float[][]{new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{((float) nGray.red()) / 255.0f, ((float) nGray.green()) / 255.0f, ((float) nGray.blue()) / 255.0f, 0.0f, 1.0f}}), createAlphaMatrix(nGray.alpha()));
    }

    /**
     * Widens a four-word value into seven words for reducePoly. PathCodec.splitLong fills two
     * words per input word, and a[6] keeps only the lowest bit of x[3].
     */
    public static void expandPoly(long[] x, long[] a) {
        PathCodec.splitLong(x[0], a, 0);
        PathCodec.splitLong(x[1], a, 2);
        PathCodec.splitLong(x[2], a, 4);
        a[6] = x[3] & 1;
    }

    public static boolean isSupplementaryCodePoint(int utf32Char) {
        return utf32Char >= 65536 && utf32Char <= 1114111;
    }

    public static boolean isValidCodePoint(int c) {
        return c >= 0 && c <= 1114111;
    }

    /**
     * Code points from 0x10000 up become a surrogate pair; lower ones become a single char. For
     * example, 0x1F600 minus 0x10000 is 62976, which gives 0xD800+61 = 0xD83D and 0xDC00+512 =
     * 0xDE00. Values outside 0..0x10FFFF throw IllegalArgumentException.
     */
    public static String codePointToString(int utf32Char) {
        if (isValidCodePoint(utf32Char)) {
            if (isSupplementaryCodePoint(utf32Char)) {
                int v = utf32Char - 65536;
                char h = (char) (55296 + (v / 1024));
                char l = (char) (56320 + (v % 1024));
                return new String(new char[]{h, l});
            }
            return Strings.repeat((char) utf32Char, 1);
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: utf32Char");
    }

    /**
     * Folds a seven-word product (words 3 to 6, plus the top bits of word 2's range) back into
     * three full words and one bit in y[3], using shifts by 63, 1, 14 and 15. The inputs a[0..6]
     * are copied into locals first, so y may be the same array as a.
     */
    public static void reducePoly(long[] a, long[] y) {
        long a0 = a[0];
        long a1 = a[1];
        long a2 = a[2];
        long a3 = a[3];
        long a4 = a[4];
        long a5 = a[5];
        long a6 = a[6];
        long t3 = a4 ^ (a6 >>> 50);
        long t12 = a3 ^ ((a6 >>> 1) ^ (a6 << 14));
        long t13 = t12 ^ (a5 >>> 50);
        long t2 = t13 >>> 1;
        y[0] = (a0 ^ (t3 << 63)) ^ t2;
        y[0] = (y[0] ^ (t2 << 15));
        y[1] = a1 ^ (a5 << 63);
        y[1] = (y[1] ^ ((t3 >>> 1) ^ (t3 << 14)));
        y[1] = (y[1] ^ (t2 >>> 49));
        y[2] = a2 ^ (a6 << 63);
        y[2] = (y[2] ^ ((a5 >>> 1) ^ (a5 << 14)));
        y[2] = (y[2] ^ (t3 >>> 50));
        y[3] = 1 & t13;
    }

    /**
     * Multiplies x by y without reducing, then XORs the eight-word product into a word by word
     * through a[6], which accumulates the result.
     */
    public static void gfSquareMultiply(long[] x, long[] y, long[] a) {
        long[] c = new long[8];
        gfMultiply(x, y, c);
        xorPoly(a, c, a);
    }

    /**
     * Full multiply followed by reducePoly, so a receives four reduced words.
     */
    public static void gfSquareReduce(long[] x, long[] y, long[] a) {
        long[] c = new long[8];
        gfMultiply(x, y, c);
        reducePoly(c, a);
    }

    /**
     * Paint whose typeface comes from Typeface.create with the given family name and style flags,
     * at the given text size.
     */
    public static Paint createTextPaint(String name, float size, int style) {
        Typeface typeface = Typeface.create(name, style);
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(size);
        return paint;
    }

    /**
     * For c below 0.5 the scale a is 2c, so 0 to 1. Above 0.99 it is 500. In between it is
     * tan((c−0.5)π)·1.1+1, capped at 500. For example, c = 0.75 gives tan(π/4) = 1, so a = 2.1. a
     * scales red, green and blue, and t from Interp.lerp fills the offset row.
     */
    public static ColorMatrix createContrastMatrix(float c, float b) {
        float a;
        if (c < 0.5f) {
            a = c * 2.0f;
        } else {
            a = c > 0.99f ? 500.0f : Math.min(((float) Math.tan((c - 0.5f) * 3.141592653589793d) * 1.1f) + 1.0f, 500.0f);
        }
        float t = Interp.lerp(b, 1.0f, a, b);
        return new ColorMatrix(new float[][]{new float[]{a, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, a, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, a, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{t, t, t, 0.0f, 1.0f}});
    }

    /**
     * Maps each channel linearly so that 0 goes to nGray and full intensity goes to nMax: the
     * scale is (max−gray)/255, and the offset row holds gray/255.
     */
    public static ColorMatrix createColorMatrix(Color nGray, Color nMax) {
        return new ColorMatrix(new float[][]{new float[]{((float) (nMax.red() - nGray.red())) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, ((float) (nMax.green() - nGray.green())) / 255.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, ((float) (nMax.blue() - nGray.blue())) / 255.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 1.0f, 0.0f}, new float[]{((float) nGray.red()) / 255.0f, ((float) nGray.green()) / 255.0f, ((float) nGray.blue()) / 255.0f, 0.0f, 1.0f}});
    }

    /**
     * XORs the first seven words; x, y and a may be the same array, since each word is read before
     * its own slot is written.
     */
    public static void xorPoly(long[] x, long[] y, long[] a) {
        a[0] = x[0] ^ y[0];
        a[1] = x[1] ^ y[1];
        a[2] = x[2] ^ y[2];
        a[3] = x[3] ^ y[3];
        a[4] = x[4] ^ y[4];
        a[5] = x[5] ^ y[5];
        long x6 = x[6];
        a[6] = y[6] ^ x6;
    }

    /**
     * Scans for the first char that CharCase.toLower changes. If none is found, the original
     * instance is returned without copying; otherwise every char is lowercased into a new string.
     */
    public static String normalizeChars(String str) {
        int i = 0;
        boolean allLower = false;
        int index = 0;
        while (true) {
            if (index >= str.length()) {
                break;
            } else if (CharCase.toLower(str.charAt(index)) != str.charAt(index)) {
                allLower = true;
                break;
            } else {
                index++;
            }
        }
        if (!allLower) {
            return str;
        }
        char[] chars = new char[str.length()];
        while (i < str.length()) {
            chars[i] = CharCase.toLower(str.charAt(i));
            i++;
        }
        return new String(chars);
    }

    /**
     * Before setting span, removes any span of the same runtime class that has exactly the same
     * start, end and flags, so repeated calls never stack identical spans.
     */
    public static void setSpanReplacing(Spannable spannable, Object span, int start, int end, int flags) {
        for (Object span1 : spannable.getSpans(start, end, span.getClass())) {
            if (spannable.getSpanStart(span1) == start && spannable.getSpanEnd(span1) == end && spannable.getSpanFlags(span1) == flags) {
                spannable.removeSpan(span1);
            }
        }
        spannable.setSpan(span, start, end, flags);
    }

    /**
     * Both arguments are checked for null. Passing the same throwable twice does nothing, so an
     * exception is never added as suppressed onto itself.
     */
    public static final void addSuppressedSafely(Throwable throwable, Throwable exception) {
        PathSmoother.checkNotNull(throwable, "<this>");
        PathSmoother.checkNotNull(exception, "exception");
        if (throwable != exception) {
            platform.SuppressStrategy.INSTANCE.add(throwable, exception);
        }
    }

    /**
     * Carry-less product of a 49-bit x and y. u[n] holds the GF(2) multiple n·y for n in 0..7. x
     * is consumed in 3-bit windows: bits 0–5 first, then 15-bit chunks at shifts 36, 21 and 6. The
     * roughly 98-bit result is XORed into a[col0] (low 49 bits) and a[col0+1] (the rest).
     */
    public static void multiplyGf(long x, long y, long[] a, int col0) {
        long[] u = new long[8];
        u[1] = y;
        u[2] = u[1] << 1;
        u[3] = u[2] ^ y;
        u[4] = u[2] << 1;
        u[5] = u[4] ^ y;
        u[6] = u[3] << 1;
        u[7] = u[6] ^ y;
        int x0 = (int) x;
        long r0 = u[x0 & 7];
        long rp = (u[(x0 >>> 3) & 7] << 3) ^ r0;
        long r2 = 0;
        int k = 36;
        do {
            int tx = (int) (x >>> k);
            long r_tx = u[tx & 7] ^ (u[(tx >>> 3) & 7] << 3) ^ (u[(tx >>> 6) & 7] << 6) ^ (u[(tx >>> 9) & 7] << 9);
            long rp_tx = (u[(tx >>> 12) & 7] << 12) ^ r_tx;
            rp ^= rp_tx << k;
            // Java masks shift counts to six bits, so >>> (−k) shifts by 64−k. This moves the bits
            // that rp << k pushed past bit 63 into r2.
            r2 ^= rp_tx >>> (-k);
            k -= 15;
        } while (k > 0);
        a[col0] = a[col0] ^ (rp & 0x1ffffffffffffL);
        a[col0 + 1] = a[col0 + 1] ^ ((rp >>> 49) ^ (r2 << 15));
    }

    /**
     * Orders null before any non-null value; the same reference, or two nulls, gives 0. Other
     * pairs defer to compareTo.
     */
    public static final <T extends Comparable<?>> int compareValues(T a, T b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * True for an empty array, because the loop never finds a mismatch.
     */
    public static boolean allBytesEqual(byte[] bytes, byte value) {
        for (int u = 0; u < bytes.length; u++) {
            if (bytes[u] != value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs block in a ScopeCoroutine that shares completion's context, without dispatch.
     */
    public static final <R> Object runCoroutine(SuspendBlock<? super CoroutineScope, ? super Continuation<? super R>, ? extends Object> block, Continuation<? super R> completion) {
        ScopeCoroutine coroutine = new ScopeCoroutine<>(completion.getContext(), completion);
        return IntrinsicsUtil.startUninterceptedOrReturn(coroutine, coroutine, block);
    }

    /**
     * Identity except that alpha is scaled by alpha/255; for example, 128 gives about 0.502.
     */
    public static ColorMatrix createAlphaMatrix(int alpha) {
        return new ColorMatrix(new float[][]{new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 1.0f, 0.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, ((float) alpha) / 255.0f, 0.0f}, new float[]{0.0f, 0.0f, 0.0f, 0.0f, 1.0f}});
    }

    /**
     * Null-tolerant equality: two nulls are equal, one null is not, and any other pair defers to
     * o.equals.
     */
    public static boolean equalsNullable(Object o, Object o1) {
        if (o == o1) {
            return true;
        }
        if (o == null || o1 == null) {
            return false;
        }
        return o.equals(o1);
    }

    /**
     * Returns the wrapper class for a primitive, for example int to Integer and void to Void.
     * Non-primitive classes come back unchanged, and an unmatched primitive name keeps the
     * primitive class.
     */
    public static final <T> Class<T> toBoxedClass(KClass<T> kClass) {
        PathSmoother.checkNotNull(kClass, "<this>");
        Class javaClass = ((ClassRef) kClass).getJavaClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "double":
                javaClass = Double.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            default:
                break;
        }
        return javaClass;
    }

    /**
     * Same encoding as codePointToString, but it appends the chars to builder and builds no
     * string. An out-of-range value throws before anything is appended.
     */
    public static void appendCodePoint(StringBuilder builder, int utf32Char) {
        if (isValidCodePoint(utf32Char)) {
            char lowHigh = (char) utf32Char;
            if (isSupplementaryCodePoint(utf32Char)) {
                int v = utf32Char - 65536;
                builder.append((char) (55296 + (v / 1024)));
                lowHigh = (char) (56320 + (v % 1024));
            }
            builder.append(lowHigh);
            return;
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: utf32Char");
    }

    /**
     * Runs reducePoly once, then repeats expand and reduce until logCount rounds are done. A
     * logCount of 1 or less still runs one round. The seven-word buffer a is reused between
     * rounds.
     */
    public static void squarePow(long[] x, int logCount, long[] y) {
        long[] a = new long[8];
        expandPoly(x, a);
        int i = logCount;
        while (true) {
            reducePoly(a, y);
            if (--i <= 0) {
                return;
            }
            expandPoly(y, a);
        }
    }

    /**
     * True when CharType.typeOf reports type 0 or 1.
     */
    public static boolean isWeakBidi(char c) {
        int type = CharType.typeOf(c);
        return type == 0 || type == 1;
    }

    /**
     * Comma, period and colon always count, as do 0x060C, 0x066B and 0x066C. Only when fraction is
     * true do '%', '+', '-' and '/' count too.
     */
    public static boolean isNumericSeparator(char c, boolean fraction) {
        return ((c == ',' || c == '.' || c == ':') || (c == 1548 || c == 1643 || c == 1644)) || (fraction && (c == '%' || c == '+' || c == '-' || c == '/'));
    }

    /**
     * Ranges 0x0600–0x06FF, 0x0750–0x077F, 0xFB50–0xFDFF and 0xFE70–0xFEFF.
     */
    public static boolean isArabicCodePoint(int c) {
        return (c >= 1536 && c <= 1791) || ((c >= 1872 && c <= 1919) || ((c >= 64336 && c <= 65023) || (c >= 65136 && c <= 65279)));
    }

    /**
     * @param files pcm文件的路径
     * @return 是否成功
     */
    public static boolean mergePcmFiles(List<String> files, String outWavPath) {
        byte[] wavheads;
        // The data size is the sum of the input file lengths, taken before any copying, so the
        // header matches the bytes appended afterwards.
        File[] tempfiles = new File[files.size()];
        int totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            tempfiles[i] = new File(files.get(i));
            totalSize += tempfiles[i].length();
        }
        // get head_wav_data
        WavHeader wavHeader = new WavHeader();
        // The header describes 16-bit PCM, 2 channels and 8000 Hz. blockAlign 4 is 2 channels × 2
        // bytes, which gives 32000 bytes per second, and riffSize adds the 36 header bytes after
        // the RIFF size field. The inputs are copied raw, so they must already be in this format.
        wavHeader.riffSize = 36 + totalSize;
        wavHeader.fmtSize = 16;
        wavHeader.bitsPerSample = 16;
        wavHeader.channels = 2;
        wavHeader.audioFormat = 1;
        wavHeader.sampleRate = 8000;
        wavHeader.blockAlign = 4;
        wavHeader.byteRate = wavHeader.blockAlign * 8000;
        wavHeader.dataSize = totalSize;

        try {
            wavheads = wavHeader.toBytes();
        } catch (IOException e) {
            Log.e("PcmToWav", e.getMessage());
            return false;
        }
        // Anything but a 44-byte header makes the method return false before the output file is
        // touched.
        if (wavheads.length != 44) {
            return false;
        }
        File f = new File(outWavPath);
        if (f.exists())
            f.delete();
        byte[] bufArray = new byte[4096];
        // Any existing output is deleted first. Each input is then streamed through one 4 KB
        // buffer in list order, and try-with-resources closes every stream even when a write
        // fails, which also yields false.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outWavPath))) {
            os.write(wavheads, 0, wavheads.length);
            for (int i = 0; i < tempfiles.length; i++) {
                try (InputStream is = new BufferedInputStream(new FileInputStream(tempfiles[i]))) {
                    int len;
                    while ((len = is.read(bufArray)) != -1) {
                        os.write(bufArray, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            e.getMessage();
            return false;
        }
        return true;
    }

    /**
     * Returns the index of the first track whose mime starts with "audio/", or −1 when none
     * matches.
     */
    public static int findAudioTrack(MediaExtractor mExtractor) {
        int trackCount = mExtractor.getTrackCount();
        for (int i = 0; i < trackCount; ++i) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString("mime");
            if (mime.startsWith("audio/")) {
                Log.d("TrackUtils", "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first track whose mime starts with "video/", or −1 when none
     * matches.
     */
    public static int findVideoTrack(MediaExtractor mExtractor) {
        int trackCount = mExtractor.getTrackCount();
        for (int i = 0; i < trackCount; ++i) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString("mime");
            if (mime.startsWith("video/")) {
                Log.d("TrackUtils", "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Range 0xDC00–0xDFFF.
     */
    public static boolean isLowSurrogate(char c) {
        return c >= 56320 && c <= 57343;
    }

    /**
     * Range 0xD800–0xDBFF.
     */
    public static boolean isHighSurrogate(char c) {
        return c >= 55296 && c <= 56319;
    }

    /**
     * index must lie inside str or an IllegalArgumentException is thrown. A high surrogate in the
     * last position gives false rather than an error.
     */
    public static boolean isSurrogatePairAt(String str, int index) {
        if (index >= 0 && index < str.length()) {
            char ch = str.charAt(index);
            int index2 = index + 1;
            return isHighSurrogate(ch) && index2 < str.length() && isLowSurrogate(str.charAt(index2));
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: position");

    }

    /**
     * Returns the combined code point when a surrogate pair starts at index; otherwise it returns
     * the single char, including a lone surrogate.
     */
    public static int codePointAt(String str, int index) {
        if (str == null) {
            throw new NullPointerException("s");
        } else if (index >= 0 && index < str.length()) {
            if (isSurrogatePairAt(str, index)) {
                return combineSurrogates(str.charAt(index), str.charAt(index + 1));
            }
            return str.charAt(index);
        } else {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: position");
        }
    }

    public static boolean isSameRef(Object o, Object o1) {
        return o == o1;
    }

    /**
     * Inverse of the split in codePointToString: for example, 0xD83D and 0xDE00 give (0x200) +
     * (0x3D << 10) + 0x10000 = 0x1F600. Either surrogate out of range throws, naming the bad
     * parameter.
     */
    public static int combineSurrogates(char leadSurrogate, char tailSurrogate) {
        if (isHighSurrogate(leadSurrogate)) {
            if (isLowSurrogate(tailSurrogate)) {
                return (tailSurrogate - 56320) + ((leadSurrogate - 55296) << 10) + 65536;
            }
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: tailSurrogate");
        }
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: leadSurrogate");
    }

    /**
     * Ranges 0x2E80–0xA4CF, 0xA960–0xA97F, 0xAC00–0xD7FF, 0xF900–0xFAFF, 0xFE30–0xFE4F and
     * 0xFF00–0xFFEF.
     */
    public static boolean isCjkChar(char c) {
        return (c >= 11904 && c <= 42191) || ((c >= 43360 && c <= 43391) || ((c >= 44032 && c <= 55295) || ((c >= 63744 && c <= 64255) || ((c >= 65072 && c <= 65103) || (c >= 65280 && c <= 65519)))));
    }
}
