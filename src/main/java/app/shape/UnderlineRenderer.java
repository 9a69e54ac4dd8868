/*
 * Draws text underline strokes into an ImageExporter for one border style, using colours and two x
 * offsets fixed at construction. Points travel as packed longs: the low 32 bits hold x as float
 * bits, and PointCodec.unpackY gives y. drawUnderline builds the base line, plus extra lines for
 * waved or above/below borders, and hands each line to drawSegments. drawSegments chooses a zigzag
 * path, a dashed stroke or a plain stroke and builds a ShapeNode. drawPath then emits that node
 * through the renderer's clipper or adds it to the output target.
 */
package app.shape;

import app.core.IntMap;
import app.core.ImageExporter;
import app.core.MathUtil;
import app.core.NodeSink;
import app.core.Paint;
import app.core.PathUtil;
import app.core.PointCodec;
import app.core.FloatPoints;
import app.core.SegmentPath;
import app.core.ShapeNode;
import app.core.StrokeStyle;

public final class UnderlineRenderer {
    /**
     * Dash arrays by border pattern code, shared by all instances. Each pair of codes 16 apart
     * (4/20, 7/23, 9/25, 10/26, 39/55) gets the same pattern. drawSegments copies an array before
     * scaling it, so the stored arrays are never changed.
     */
    public static IntMap<float[]> dashPatterns;
    public RenderContext context;
    public BorderStyle border;
    public Paint lineColor;
    public Paint shadowColor;
    public Paint fillColor;
    public float offsetX;
    public float offsetY;

    static {
        (dashPatterns = new IntMap<float[]>(0)).put(4, new float[]{1.5F, 1.5F}, true);
        dashPatterns.put(20, new float[]{1.5F, 1.5F}, true);
        dashPatterns.put(7, new float[]{6.0F, 3.0F}, true);
        dashPatterns.put(23, new float[]{6.0F, 3.0F}, true);
        dashPatterns.put(9, new float[]{6.0F, 1.5F, 1.5F, 1.5F}, true);
        dashPatterns.put(25, new float[]{6.0F, 1.5F, 1.5F, 1.5F}, true);
        dashPatterns.put(10, new float[]{4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F}, true);
        dashPatterns.put(26, new float[]{4.5F, 1.5F, 1.5F, 1.5F, 1.5F, 1.5F}, true);
        dashPatterns.put(39, new float[]{12.0F, 6.0F}, true);
        dashPatterns.put(55, new float[]{12.0F, 6.0F}, true);
    }

    /**
     * Draws one line between two packed points in the given colour. The border style decides
     * between a zigzag, a dashed stroke or a plain stroke.
     */
    public final void drawSegments(long from, long to, Paint color, ImageExporter output) {
        boolean use2 = true;
        long ft;
        long tt;
        float w = 1;
        float[] dashPattern = null;
        int i1;
        float[] newPtns;
        if (!border.isSolid()) {
            int styleCode = border.getPatternCode();
            // On a non-solid border, codes 11, 27 and 43 take the zigzag path; every other case
            // takes the stroked line further down.
            if (styleCode == 11 || styleCode == 27 || styleCode == 43) {
                use2 = true;
            } else {
                use2 = false;
            }
        } else {
            use2 = false;
        }
        if (use2) {
            int ptn = border.getPatternCode();
            ft = output.mapOffset(from);
            tt = output.mapOffset(to);
            // Code 27 keeps the default width of 1; codes 11 and 43 draw at 0.25.
            if (ptn != 27) {
                w = 0.25F;
            }
            StrokeStyle stroke = new StrokeStyle(color, (float) w);
            ShapeNode nd = new ShapeNode(stroke);
            SegmentPath path = new SegmentPath();
            path.closed = false;
            PathUtil.copyPath(nd.source.segments, path);
            // Takes one sample every 2 units along x, plus the start point. From x 0 to x 10 gives
            // count 6, so 12 floats. The division truncates, so a span shorter than 2 leaves only
            // the start point.
            int count = (int) ((Float.intBitsToFloat((int) tt) - Float.intBitsToFloat((int) ft)) / 2F) + 1;
            float[] samples = new float[count * 2];
            samples[0] = Float.intBitsToFloat((int) ft);
            samples[1] = PointCodec.unpackY(ft);
            ScaleInfo si = context.scaleInfo;
            float step = si.numerator / si.denominator;

            // zigzag polyline alternating above and below the baseline
            FloatPoints pts;
            for (i1 = 0; i1 < count - 1; i1++) {
                // Even i1 adds step/2 to the start y and odd i1 subtracts it. With step 2 and
                // start y of 5, the points are (2, 6), (4, 4), (6, 6) and so on.
                samples[2 + i1 * 2] = (float) (i1 + 1) * 2F + Float.intBitsToFloat((int) ft);
                if (MathUtil.isOdd(i1)) {
                    samples[3 + i1 * 2] = PointCodec.unpackY(ft) - step / 2F;
                } else {
                    samples[3 + i1 * 2] = step / 2F + PointCodec.unpackY(ft);
                }
            }
            pts = new FloatPoints(samples);
            PathUtil.copyPath(path.segments, pts);

            drawPath(output, nd);
            return;
        }

        float factor;
        // Solid borders stroke at width 1. Others use the scale ratio numerator/denominator, which
        // also divides the dash lengths and the dash offset below.
        if (border.isSolid()) {
            factor = 1.0F;
        } else {
            ScaleInfo p = context.scaleInfo;
            factor = p.numerator / p.denominator;
        }
        StrokeStyle stroke = new StrokeStyle(color, factor);

        if (border.isSolid()) {
            dashPattern = new float[]{1.0F, 2.0F};
        } else {
            // A code with no entry leaves dashPattern null, so the line is drawn without dashes.
            newPtns = dashPatterns.get(border.getPatternCode());
            if (newPtns != null) {
                dashPattern = new float[newPtns.length];
                System.arraycopy(newPtns, 0, dashPattern, 0, newPtns.length);
                // Only ratios above 1 shrink the dashes: code 7 ({6, 3}) at ratio 2 becomes {3,
                // 1.5}. Ratios at or below 1 keep the table lengths.
                if (factor > 1.0F) {
                    for (i1 = 0; i1 < dashPattern.length; ++i1) {
                        dashPattern[i1] /= factor;
                    }
                }
            }
        }

        if (dashPattern != null) {
            stroke.setDashArray(dashPattern);
            float unit = Float.intBitsToFloat((int) from);
            if (border.isSolid()) {
                unit = 0;
            } else {
                int styleCode = border.getPatternCode();
                float unitPixels = 0;
                switch (styleCode) {
                    case 4: unitPixels = 3;break;
                    case 20: unitPixels = 3;break;
                    case 7: unitPixels = 9;break;
                    case 23: unitPixels = 9;break;
                    case 9: unitPixels = 10.5F;break;
                    case 25: unitPixels = 10.5F;break;
                    case 10: unitPixels = 12;break;
                    case 26: unitPixels = 12;break;
                    case 39: unitPixels = 18;break;
                    case 55: unitPixels = 18;break;
                    default:
                        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: underline");
                }
                // Each period equals the sum of the unscaled dash array for its code (1.5 + 1.5 =
                // 3 for code 4). The phase therefore follows the absolute start x: starting at x
                // 20 with code 7 at ratio 1 gives an offset of 20 % 9 = 2.
                unit = (unit % unitPixels) / factor;
            }
            stroke.dashOffset = unit;
        }
        ShapeNode dj = ShapeNode.of(output.mapOffset(from), output.mapOffset(to));
        dj.stroke = stroke;
        drawPath(output, dj);
    }

    /**
     * When the current renderer has a clipper, the node is passed through it and the transformed
     * result is emitted. Otherwise the node goes straight to output.target, which must then be a
     * NodeSink.
     */
    public final void drawPath(ImageExporter output, ShapeNode node) {
        if (context.renderer.getCurrent().getClipper() != null) {
            output.emit(context.renderer.getCurrent().getClipper().transform(node));
            return;
        }
        ((NodeSink) output.target).addNode(node);
    }

    public UnderlineRenderer(RenderContext ctx, BorderStyle bs, Paint line, Paint shadow, Paint fill, float dx, float dy) {
        context = ctx;
        border = bs;
        lineColor = line;
        shadowColor = shadow;
        fillColor = fill;
        offsetX = dx;
        offsetY = dy;
    }

    /**
     * Builds a base line at height dy from x offsetX to x offsetY. Waved or above/below borders
     * first get extra lines. The base line in lineColor is always drawn last.
     */
    public final void drawUnderline(float dy, ImageExporter output) {
        long st;
        long end;
        long stt;
        long ett;
        long lt = PointCodec.pack(offsetX, dy);
        long rt = PointCodec.pack(offsetY, dy);
        if (border.isWaved()) {
            // The extra wave line is shifted by thickness * 0.042 (0.84 for a thickness of 20) and
            // drawn in shadowColor.
            float delta = (float) border.getThickness() * 0.042F;
            st = PointOps.offsetPoint(lt, delta, Float.intBitsToFloat((int) lt) + delta);
            end = PointOps.offsetPoint(rt, delta, Float.intBitsToFloat((int) rt) + delta);

            Paint col = shadowColor;
            drawSegments(st, end, col, output);
        } else if (border.isAbove() || border.isBelow()) {
            // The field itself is overwritten, so later calls also see Paint.TRANSPARENT; the line
            // and shadow colours are then derived from it.
            if (fillColor.isTransparent()) {
                fillColor = Paint.TRANSPARENT;
            }

            Paint lineCol = SegmentColors.lineOf(fillColor);
            Paint shadowCol = SegmentColors.shadowOf(fillColor);
            float shift;
            // Above borders use a shift of 0.8 and below borders -0.8. The first extra line
            // subtracts the shift from both x and y of each end; the second passes the shift to
            // offsetPoint.
            if (border.isAbove()) {
                shift = 0.8F;
            } else {
                shift = -0.8F;
            }

            stt = PointCodec.pack(Float.intBitsToFloat((int) lt) - shift, PointCodec.unpackY(lt) - shift);
            ett = PointCodec.pack(Float.intBitsToFloat((int) rt) - shift, PointCodec.unpackY(rt) - shift);

            Paint col = lineCol;
            drawSegments(stt, ett, col, output);
            st = PointOps.offsetPoint(lt, shift, Float.intBitsToFloat((int) lt) + shift);
            end = PointOps.offsetPoint(rt, shift, Float.intBitsToFloat((int) rt) + shift);

            col = shadowCol;
            drawSegments(st, end, col, output);
        }
        drawSegments(lt, rt, lineColor, output);
    }
}
