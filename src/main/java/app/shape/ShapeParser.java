/*
 * Turns an SVG shape element (path, rect, circle, ellipse, line, polyline or polygon) into a
 * ShapeNode that carries its geometry, stroke style, fill paint and clip path. parseShape first
 * reads the geometry and reference attributes into a ShapeData and stores it on the element.
 * buildShapePath then works only from that stored data and the element's computed style, so it
 * needs e.shapeData to be set first. Fill references to patterns and gradients are resolved
 * through the DocumentContext and cached in rd.paintCache under the referenced element's id.
 * Cached linear shadings are copied and fitted to each shape's bounds, roundedRect supplies
 * rectangle outlines, and applyOpacity folds stroke and fill opacity into the chosen paint.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.ArcPath;
import app.core.BoundsCalculator;
import app.core.BoundsCollector;
import app.core.ByteOutput;
import app.core.CollectionUtil;
import app.core.ColorStop;
import app.core.CompositeGlyph;
import app.core.FillPaint;
import app.core.FloatRect;
import app.core.FloatRef;
import app.core.Geometry;
import app.core.GroupNode;
import app.core.ImageExporter;
import app.core.ImagePaint;
import app.core.KeywordTable;
import app.core.LinearShading;
import app.core.MapHelper;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PackedPoint;
import app.core.PdfUtils;
import app.core.RenderNode;
import app.core.RgbColor;
import app.core.SegmentPath;
import app.core.ShadingGlyph;
import app.core.ShadingPaint;
import app.core.ShapeNode;
import app.core.SolidPaint;
import app.core.StrokeStyle;
import app.core.TextUtil;
import app.core.TilingPaint;
import app.layout.CssLayoutHelper;
import app.util.ByteSink;
import app.util.LineMath;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Every member shown is static, so the class is used only through its static methods and the
 * shared keyword table.
 */
public final class ShapeParser {

    /**
     * The switches match on the indexes in this order. Indexes 0 to 6 select the shape tag in
     * buildShapePath, 7 to 9 the join style and 8, 10 and 11 the cap style, so "round" at index 8
     * serves both caps and joins. Inserting or reordering entries would silently change which case
     * each keyword reaches.
     */
    public static final KeywordTable keywords = new KeywordTable(
            "path", "rect", "circle", "ellipse", "line", "polyline", "polygon",
            "miter", "round", "bevel", "butt", "square"
    );

    /**
     * Reads a flat list of numbers and pairs consecutive values into packed points. Because the
     * pair count is length / 2, an odd trailing value is dropped: "1 2 3 4 5" yields two points,
     * (1,2) and (3,4).
     */
    public static long[] parsePoints(String s) {
        float[] coords = NumberListParser.parseFloats(s, null, true);
        int pairs = coords.length / 2;
        long[] result = new long[pairs];
        for (int i = 0; i < pairs; i++) {
            result[i] = PackedPoint.pack(coords[i * 2], coords[i * 2 + 1]);
        }
        return result;
    }

    /**
     * Collects the element's attributes into a fresh ShapeData, attaches it to the element and
     * delegates node building to buildShapePath. Attributes that are absent keep the ShapeData
     * defaults.
     */
    public static ShapeNode parseShape(DocumentContext rd, SvgElement e) {
        ShapeData sd = new ShapeData();
        // The points and d strings are only stored here; buildShapePath parses whichever one
        // matches the element's tag.
        sd.points = SvgAttributes.stringAttribute(e, "points", sd.points);
        sd.pathData = SvgAttributes.stringAttribute(e, "d", sd.pathData);
        sd.x2 = SvgAttributes.floatLength(rd, e, "x2", sd.x2);
        sd.y2 = SvgAttributes.floatLength(rd, e, "y2", sd.y2);
        // The nested calls set precedence. "x" is read first, "cx" overrides it with that value as
        // its default, and "x1" overrides both, so x1 beats cx, which beats x. A circle with only
        // cx="5" gets x = 5, and a line's x1 lands in the same field as a rect's x.
        sd.x = SvgAttributes.floatLength(rd, e, "x1",
                sd.x = SvgAttributes.floatLength(rd, e, "cx", sd.x = SvgAttributes.floatLength(rd, e, "x", sd.x)));
        // Same precedence chain for the vertical coordinate: y1 over cy over y.
        sd.y = SvgAttributes.floatLength(rd, e, "y1",
                sd.y = SvgAttributes.floatLength(rd, e, "cy", sd.y = SvgAttributes.floatLength(rd, e, "y", sd.y)));
        // The radii default to 0 rather than to the ShapeData value, so a shape without rx or ry
        // starts with square corners.
        sd.rx = SvgAttributes.floatLength(rd, e, "rx", 0.0f);
        sd.ry = SvgAttributes.floatLength(rd, e, "ry", 0.0f);
        // The clearing happens only when both rx and ry are written on the element and either one
        // is zero. When only one is given, roundedRect later copies it to the other axis.
        if (e.attributes.containsKey("rx") && e.attributes.containsKey("ry") &&
                (MathUtil.isZero(sd.rx) || MathUtil.isZero(sd.ry))) {
            sd.ry = sd.rx = 0.0f;
        }
        // A non-empty r, as on circles, sets both radii at once and replaces whatever rx and ry
        // supplied.
        if (TextUtil.hasText(e.getAttribute("r", null))) {
            sd.ry = sd.rx = SvgAttributes.floatLength(rd, e, "r", sd.rx);
        }
        sd.transform = SvgAttributes.transformAttribute(rd, e, "transform", sd.transform);
        // width and height are read as doubles and narrowed to float. Missing values become 0,
        // which makes a rect return null later.
        sd.width = (float) SvgAttributes.doubleLength(rd, e, "width", 0.0);
        sd.height = (float) SvgAttributes.doubleLength(rd, e, "height", 0.0);
        // The clip path and both markers are resolved only when a reference string is present;
        // otherwise the ShapeData fields keep their defaults.
        String clipPathRef = e.style.getReference("clip-path");
        if (TextUtil.hasText(clipPathRef)) {
            sd.clipPath = rd.resolveClipPath(clipPathRef);
        }
        String startMarkerRef = e.style.getReference("marker-start");
        if (TextUtil.hasText(startMarkerRef)) {
            sd.markerStart = rd.resolveMarker(startMarkerRef);
        }
        String endMarkerRef = e.style.getReference("marker-end");
        if (TextUtil.hasText(endMarkerRef)) {
            sd.markerEnd = rd.resolveMarker(endMarkerRef);
        }
        // Stored on the element before the call because buildShapePath reads e.shapeData instead
        // of taking the data as a parameter.
        e.shapeData = sd;
        return buildShapePath(e, rd);
    }

    /**
     * Builds the node in a fixed order: geometry from the tag, then stroke, then fill (with
     * pattern or gradient resolution), then fill opacity and finally the clip path. A rect with
     * zero width or height returns null, so callers must handle a missing node. An unknown tag
     * still produces a node with an empty path.
     */
    public static ShapeNode buildShapePath(SvgElement e, DocumentContext rd) {
        ShapeNode result = new ShapeNode();
        ShapeData h = e.shapeData;
        AffineTransform shapeTransform = h.transform;
        // The transform is assigned only when present. The linear-gradient fitting further down
        // checks result.transform to decide how to measure the shape.
        if (shapeTransform != null) {
            result.transform = shapeTransform;
        }
        KeywordTable kh = keywords;
        // The tag's index in the keyword table picks the geometry branch; any tag outside indexes
        // 0 to 6 falls to the warning.
        switch (kh.indexOf(e.tagName)) {
            case 0: {
                // path
                if (TextUtil.hasText(h.pathData)) {
                    // Path data is parsed directly into the node's own path. An empty or missing d
                    // leaves the path with no segments.
                    new SvgPathParser(result.path).parse(h.pathData, rd);
                }
                break;
            }
            case 1: {
                // rect
                if (MathUtil.isZero(h.height) || MathUtil.isZero(h.width)) {
                    return null;
                }
                // The box starts at the x and y resolved in parseShape, which for a rect come from
                // its x and y attributes.
                FloatRect b = new FloatRect(h.x, h.y, h.width, h.height);
                SegmentPath g = roundedRect(b, h.rx, h.ry);
                CollectionUtil.addTo(result.path.segments, g);
                break;
            }
            case 2:
            case 3: {
                // circle, ellipse
                SegmentPath g = new SegmentPath();
                // The ellipse's bounding box is the centre minus the radii, twice the radii wide
                // and high, traced as a full 360-degree arc. For cx=10, cy=10, r=4 the box is (6,
                // 6, 8, 8).
                g.append(new ArcPath(
                        new FloatRect(h.x - h.rx, h.y - h.ry, h.rx * 2.0f, h.ry * 2.0f),
                        0.0, 360.0));
                CollectionUtil.addTo(result.path.segments, g);
                break;
            }
            // A line is a single two-point segment from (x, y), which parseShape filled from x1
            // and y1, to (x2, y2).
            case 4: {
                // line
                CollectionUtil.addTo(result.path.segments,
                        SegmentPath.fromPair(
                                PackedPoint.pack(h.x, h.y),
                                PackedPoint.pack(h.x2, h.y2)));
                break;
            }
            // The polyline and polygon branches differ only in the third argument to fromLongs,
            // which is false here and true for polygons.
            case 5: {
                // polyline
                CollectionUtil.addTo(result.path.segments,
                        SegmentPath.fromLongs(parsePoints(h.points), false, false));
                break;
            }
            case 6: {
                // polygon
                CollectionUtil.addTo(result.path.segments,
                        SegmentPath.fromLongs(parsePoints(h.points), false, true));
                break;
            }
            // An unrecognised tag is reported and the method carries on, so the returned node has
            // an empty path but may still get a stroke and fill.
            default:
                rd.warn(16777216,
                        MessageFormatter.format("'{0}' shape is unexpected and will be ignored", e.tagName));
                break;
        }
        // A stroke is built only when stroke-width is not tiny and a stroke declaration exists.
        // Without both, result.stroke stays unset and the stroke-opacity step is skipped too.
        if (!MathUtil.isTiny(e.style.getLength("stroke-width")) && e.style.declarations.find("stroke") != null) {
            CssValue v0 = e.style.declarations.find("stroke").value;
            // An explicit "none" disables the stroke.
            if (v0 != null && !v0.isEqualTo(CssKeywords.NONE)) {
                RgbColor color = null;
                // currentColor is mapped straight to black here; it is not resolved against any
                // color property.
                if (v0.isEqualTo(CssKeywords.CURRENT_COLOR)) {
                    color = RgbColor.BLACK;
                } else {
                    color = e.style.getColor("stroke");
                }
                // If the colour cannot be resolved and the value is not currentColor, no stroke is
                // created at all.
                if (color != null || v0.isEqualTo(CssKeywords.CURRENT_COLOR)) {
                    // The 1.0 width is replaced just below, either by the declared width or by the
                    // fallback.
                    result.stroke = new StrokeStyle(color, 1.0f);
                    double width = e.style.getLength("stroke-width");
                    // The declared width is used unless it is tiny or negative infinity. Those
                    // cases fall back to one unit converted through ByteSink.toPoints.
                    if (!MathUtil.isTiny(width) && !MathUtil.isNegativeInfinity(width)) {
                        result.stroke.lineWidth = (float) width;
                    } else {
                        result.stroke.lineWidth = (float) ByteSink.toPoints(1.0);
                    }
                    // Each recognised cap keyword sets the end, dash and start caps. "square" sets
                    // only the end cap to 1 and leaves start and dash at 0, which is the
                    // combination the dash adjustment below tests for. Unrecognised keywords keep
                    // the StrokeStyle defaults.
                    String cap = e.style.getString("stroke-linecap");
                    if (!MessageFormatter.isEmpty(cap)) {
                        switch (kh.indexOf(cap)) {
                            case 10: { // "butt"
                                result.stroke.endCap = 0;
                                result.stroke.dashCap = 0;
                                result.stroke.startCap = 0;
                                break;
                            }
                            case 11: { // "square"
                                result.stroke.endCap = 1;
                                result.stroke.dashCap = 0;
                                result.stroke.startCap = 0;
                                break;
                            }
                            case 8: { // "round"
                                result.stroke.endCap = 2;
                                result.stroke.dashCap = 2;
                                result.stroke.startCap = 2;
                                break;
                            }
                        }
                    }
                    // Join keywords map to 0, 2 and 1. Index 8 is the same "round" entry that the
                    // cap switch uses.
                    String joinStyle = e.style.getString("stroke-linejoin");
                    if (!MessageFormatter.isEmpty(joinStyle)) {
                        switch (kh.indexOf(joinStyle)) {
                            case 7: { // "miter"
                                result.stroke.lineJoin = 0;
                                break;
                            }
                            case 8: { // "round"
                                result.stroke.lineJoin = 2;
                                break;
                            }
                            case 9: { // "bevel"
                                result.stroke.lineJoin = 1;
                                break;
                            }
                        }
                    }
                    // The dash array is skipped when it is absent, "none" or the single number 0.
                    CssDeclaration dashes = e.style.declarations.find("stroke-dasharray");
                    if (dashes != null && !dashes.value.isEqualTo(CssKeywords.NONE) &&
                            !dashes.value.isEqualTo(new CssNumber(0.0))) {
                        // Each item of the CSS list is converted with CssValues.toNumber, so the
                        // array has exactly one entry per list item.
                        int ca = dashes.value.length();
                        float[] da = new float[ca];
                        for (int jj = 0; jj < dashes.value.length(); jj++) {
                            da[jj] = (float) CssValues.toNumber(dashes.value.item(jj));
                        }
                        if (ca > 0) {
                            // dash lengths are stored relative to the line width
                            float dw = result.stroke.lineWidth;
                            for (int jj = 0; jj < ca; jj++) {
                                da[jj] /= dw;
                            }
                            result.stroke.setDashArray(da);
                            // The dash offset is scaled the same way (an offset of 4 at width 2
                            // becomes 2) and is applied only when the property is set, meaning not
                            // negative infinity.
                            double off = e.style.getLength("stroke-dashoffset");
                            if (!MathUtil.isNegativeInfinity(off)) {
                                result.stroke.dashOffset = (float) off / result.stroke.lineWidth;
                            }
                        }
                    }
                    // Runs only when the stroke's dashStyle is 5. An odd-length array is repeated
                    // once so that dash and gap entries alternate consistently: [3, 1, 2] becomes
                    // [3, 1, 2, 3, 1, 2].
                    if (result.stroke.dashStyle == 5) {
                        float[] da = result.stroke.dashArray;
                        if (da != null && MathUtil.isOdd(da.length)) {
                            float[] doubled = new float[da.length * 2];
                            for (int jj = 0; jj < da.length; jj += 1) {
                                doubled[jj] = da[jj];
                                doubled[da.length + jj] = da[jj];
                            }
                            da = doubled;
                        }
                        // For round caps on both ends, or the start-0/end-1 pattern that "square"
                        // produces, every even entry (dash) grows by 1 and every odd entry (gap)
                        // shrinks by 1 line width. For example, [3, 1.5] becomes [4, 0.5]. The
                        // clone keeps the array the stroke already holds from being edited in
                        // place.
                        if (result.stroke.startCap == 2 && result.stroke.endCap == 2 ||
                                result.stroke.startCap == 0 && result.stroke.endCap == 1) {
                            da = da.clone();
                            for (int jj = 0; jj < da.length; jj++) {
                                if (MathUtil.isOdd(jj)) {
                                    da[jj] -= 1.0f;
                                } else {
                                    da[jj] += 1.0f;
                                }
                            }
                        }
                        result.stroke.setDashArray(da);
                    }
                    // stroke-opacity is folded into the stroke paint; applyOpacity itself ignores
                    // a null paint and any opacity outside [0, 1).
                    applyOpacity(result.stroke.paint,
                            SvgAttributes.opacity(e, "stroke-opacity"));
                }
            }
        }
        // Lines never get a fill, so result.fill stays null for them and the fill-opacity step at
        // the end is skipped.
        if (!"line".equals(e.tagName)) {
            // The fill rule is 0 only for an explicit "evenodd"; any other value, including none,
            // gives 1.
            result.path.fillRule = !"evenodd".equals(e.style.getString("fill-rule")) ? 1 : 0;
            FillPaint paint = null;
            // With no fill declaration at all, the shape gets the default fill colour.
            if (e.style.declarations.find("fill") == null) {
                result.fill = new SolidPaint(RgbColor.DEFAULT_FILL);
            } else {
                CssValue v0 = e.style.declarations.find("fill").value;
                // A fill of "none" or currentColor leaves result.fill null, so such shapes are not
                // filled. This differs from the stroke, where currentColor becomes black.
                if (!v0.isEqualTo(CssKeywords.NONE) && !v0.isEqualTo(CssKeywords.CURRENT_COLOR)) {
                    // A url reference leads to pattern or gradient resolution; a plain colour
                    // value goes to the else branch further down.
                    String fillRef = e.style.getReference("fill");
                    if (TextUtil.hasText(fillRef)) {
                        // An unresolvable reference leaves the fill null.
                        SvgElement gradientOrPattern = rd.findElement(fillRef);
                        if (gradientOrPattern != null) {
                            // The cache is consulted only for elements that already carry
                            // gradientData. Pattern elements receive no gradientData in this
                            // method, so they are rendered again at each use.
                            if (gradientOrPattern.gradientData != null &&
                                    rd.paintCache.containsKey(gradientOrPattern.getId())) {
                                paint = rd.paintCache.get(gradientOrPattern.getId());
                            } else {
                                // process gradient or pattern
                                switch (SvgRenderer.paintServerTags.indexOf(gradientOrPattern.tagName)) {
                                    case 0: { // pattern
                                        // render the pattern content into an image tile
                                        GroupNode group = rd.beginGroup(false);
                                        for (SvgElement elem : gradientOrPattern.contentChildren()) {
                                            SvgRenderer.renderElement(rd, elem);
                                        }
                                        rd.endGroup();
                                        FloatRect bounds =
                                                new BoundsCalculator(false, false).measure(group);
                                        ByteOutput fp = new ByteOutput(0);
                                        byte[] imageData;
                                        // The finally block closes the output stream even when the
                                        // export throws; in that case the exception leaves the
                                        // method and no paint is produced.
                                        try {
                                            ImageExporter.writeTo(
                                                    group,
                                                    bounds.getSize(),
                                                    fp,
                                                    new RenderOptions(101),
                                                    rd.renderResources,
                                                    rd.renderSettings);
                                            imageData = fp.toBytes();
                                        } finally {
                                            fp.close();
                                        }
                                        // The media box starts at origin 0L and has the measured
                                        // content size. The content's own bounds offset plays no
                                        // further part.
                                        FloatRect mediaBox = new FloatRect(0L, bounds.getSize());

                                        float x = SvgAttributes.floatLength(rd, gradientOrPattern, "x", 0.0f);
                                        float y = SvgAttributes.floatLength(rd, gradientOrPattern, "y", 0.0f);
                                        float width = (float) SvgAttributes.doubleLength(rd, gradientOrPattern, "width", 0.0);
                                        float height = (float) SvgAttributes.doubleLength(rd, gradientOrPattern, "height", 0.0);
                                        float scaledWidth = (float) ByteSink.toPoints(width);
                                        float scaledHeight = (float) ByteSink.toPoints(height);
                                        ImagePaint image = new ImagePaint(imageData, 0);
                                        paint = image;
                                        // Tiles with a missing or non-positive width or height
                                        // keep the image without a transform.
                                        if (width > 0.0f && height > 0.0f) {
                                            // center the tile, scale it to width&height
                                            // and shift it to x&y
                                            AffineTransform t = new AffineTransform();
                                            // The first offset moves the media box centre to the
                                            // origin. For a 40 by 20 tile, t_e = -20 and t_f =
                                            // -10, before the scale to scaledWidth/40 and
                                            // scaledHeight/20 and the final shift.
                                            float t_e =
                                                    -(mediaBox.width / 2.0f + mediaBox.x);
                                            float t_f =
                                                    -(mediaBox.height / 2.0f + mediaBox.y);
                                            t.offset(t_e, t_f);
                                            t.scale(
                                                    scaledWidth / mediaBox.width,
                                                    scaledHeight / mediaBox.height,
                                                    1);
                                            t.translate(
                                                    scaledWidth / 2.0f + x,
                                                    scaledHeight / 2.0f + y,
                                                    1);
                                            image.transform = t;
                                        }
                                        break;
                                    }
                                    case 1:     // linear gradient
                                    case 2: {    // radial gradient
                                        // The default bounds are taken up front because the linear
                                        // branch builds its placeholder shading over them.
                                        FloatRect wg = GradientParser.defaultBounds;
                                        SvgElement grad;
                                        // process 'href'
                                        if (gradientOrPattern.attributes.containsKey("href")) {
                                            grad = rd.findElement(gradientOrPattern.getAttribute("href", ""));
                                            if (grad == null) {
                                                break;
                                            }
                                            // the referencing element's attributes override the referenced ones
                                            for (String k : gradientOrPattern.attributes
                                                    .keySet()) {
                                                grad.setAttributeValue(k, gradientOrPattern.getAttributeValue(k));
                                            }
                                        } else {
                                            grad = gradientOrPattern;
                                        }
                                        // Defaults are relative: a linear gradient runs from (0,0)
                                        // to (1,0), and a radial gradient has its centre and focus
                                        // at (0.5, 0.5).
                                        GradientData gd = new GradientData();
                                        gd.isLinear =
                                                "linearGradient".equals(grad.tagName);
                                        // default values
                                        gd.x1 =
                                                gd.isLinear ? 0.0f : 0.5f;
                                        gd.x1Relative =
                                                true;
                                        gd.y1 =
                                                gd.isLinear ? 0.0f : 0.5f;
                                        gd.y1Relative =
                                                true;
                                        gd.x2 =
                                                gd.isLinear ? 1.0f : 0.5f;
                                        gd.x2Relative =
                                                true;
                                        gd.y2 =
                                                gd.isLinear ? 0.0f : 0.5f;
                                        gd.y2Relative =
                                                true;
                                        // lhelper carries the relative flag into and out of each
                                        // parseCoordinate call, so its flag is reloaded from gd
                                        // before each coordinate group. Within a pair the second
                                        // attribute uses the first as its default, so cx overrides
                                        // x1, cy overrides y1, fx overrides x2 and fy overrides
                                        // y2. The x1/y1 fields therefore hold the linear start or
                                        // the radial centre, and x2/y2 hold the linear end or the
                                        // radial focus.
                                        CssLayoutHelper lhelper = new CssLayoutHelper(true, 0);
                                        float x1 = gd.x1 = GradientParser.parseCoordinate(
                                                rd, grad, "x1",
                                                gd.x1, lhelper);
                                        gd.x1Relative = lhelper.relative;
                                        gd.x1 = GradientParser.parseCoordinate(
                                                rd, grad, "cx",
                                                x1, lhelper);
                                        gd.x1Relative = lhelper.relative;
                                        lhelper.relative = gd.y1Relative;
                                        float y1 = gd.y1 = GradientParser.parseCoordinate(
                                                rd, grad, "y1",
                                                gd.y1, lhelper);
                                        gd.y1Relative = lhelper.relative;
                                        gd.y1 = GradientParser.parseCoordinate(
                                                rd, grad, "cy",
                                                y1, lhelper);
                                        gd.y1Relative = lhelper.relative;
                                        lhelper.relative = gd.x2Relative;
                                        float x2 = gd.x2 = GradientParser.parseCoordinate(
                                                rd, grad, "x2",
                                                gd.x2, lhelper);
                                        gd.x2Relative = lhelper.relative;
                                        gd.x2 = GradientParser.parseCoordinate(
                                                rd, grad, "fx",
                                                x2, lhelper);
                                        gd.x2Relative = lhelper.relative;
                                        lhelper.relative = gd.y2Relative;
                                        float y2 = gd.y2 = GradientParser.parseCoordinate(
                                                rd, grad, "y2",
                                                gd.y2, lhelper);
                                        gd.y2Relative = lhelper.relative;
                                        gd.y2 = GradientParser.parseCoordinate(
                                                rd, grad, "fy",
                                                y2, lhelper);
                                        gd.y2Relative = lhelper.relative;
                                        // The radius is read with the GradientData default and its
                                        // own relative flag.
                                        lhelper.relative = gd.radiusRelative;
                                        gd.radius =
                                                GradientParser.parseCoordinate(
                                                        rd,
                                                        grad,
                                                        "r",
                                                        gd.radius,
                                                        lhelper);
                                        gd.radiusRelative = lhelper.relative;
                                        // Only the exact value "userSpaceOnUse" selects user-space
                                        // units; a missing or different value counts as
                                        // bounding-box units.
                                        gd.userSpaceUnits =
                                                "userSpaceOnUse"
                                                        .equals(
                                                                SvgAttributes
                                                                        .stringAttribute(
                                                                                grad,
                                                                                "gradientUnits",
                                                                                ""));
                                        // Only the keyword at index 1 of GradientParser.keywords
                                        // maps the spread method to 3; every other value,
                                        // including an empty one, gives 0.
                                        switch (GradientParser.keywords.indexOf(
                                                SvgAttributes
                                                        .stringAttribute(
                                                                grad,
                                                                "spreadMethod",
                                                                ""))) {
                                            case 1:
                                                gd.spreadMethod = 3;
                                                break;
                                            default:
                                                gd.spreadMethod = 0;
                                                break;
                                        }
                                        // transform
                                        gd.transform = SvgAttributes.transformAttribute(
                                                rd,
                                                grad,
                                                "gradientTransform",
                                                gd.transform);
                                        grad.getAttribute(
                                                "href",
                                                "");
                                        grad.getAttribute("id", "");

                                        // The data is attached to both the referencing and the
                                        // referenced element. The cache check and the
                                        // linear-shading fit read it from gradientOrPattern.
                                        gradientOrPattern.gradientData =
                                                gd;
                                        grad.gradientData = gd;

                                        // color stops
                                        ArrayList<ColorStop> stops = new ArrayList<>();
                                        // Only children whose tag is at index 0 of
                                        // GradientParser.keywords are taken as stops; anything
                                        // else triggers a warning and is skipped.
                                        for (SvgElement stop : grad.children) {
                                            if (GradientParser.keywords.indexOf(stop.tagName) !=
                                                    0) {
                                                rd.warn(16777216,
                                                        MessageFormatter.format("Element '{0}' is unexpected at this location and will be ignored", stop.tagName));
                                                continue;
                                            }
                                            // A missing offset, or one that tryParseLength
                                            // rejects, becomes 0.
                                            float offset = 0.0f;
                                            {
                                                String stro = stop.getAttribute("offset", null);
                                                if (TextUtil.hasText(stro)) {
                                                    FloatRef offsetval = new FloatRef(0.0f);
                                                    boolean ok = SvgAttributes.tryParseLength(stro, rd, offsetval);
                                                    offset = offsetval.value;
                                                    if (!ok) {
                                                        offset = 0.0f;
                                                    }
                                                }
                                            }
                                            // A missing stop-color means black. A set stop-opacity
                                            // becomes the alpha (int)(opacity * 255), so 0.5 gives
                                            // 127.
                                            RgbColor color = stop.style.getColor("stop-color");
                                            if (color == null) {
                                                color = RgbColor.BLACK;
                                            }
                                            double opacity = stop.style.getNumber("stop-opacity");
                                            if (!MathUtil.isNegativeInfinity(opacity)) {
                                                color = new RgbColor((int) (opacity * 255.0), color);
                                            }
                                            stops.add(new ColorStop(color, offset));
                                            stops.size();
                                        }
                                        // Stops are copied into an array in document order; they
                                        // are not sorted.
                                        ColorStop[] colorStops = new ColorStop[stops.size()];
                                        CollectionUtil.copyInto(
                                                stops,
                                                0,
                                                colorStops,
                                                stops.size());

                                        // normalize color stops
                                        if (colorStops.length != 0) {
                                            // Only the first and last stops are pinned, and each
                                            // is replaced rather than modified. Offsets 0.2 and
                                            // 0.7 become 0 and 1, and stops in between are
                                            // unchanged.
                                            if (colorStops[0].offset > 0.0f) {
                                                colorStops[0] =
                                                        new ColorStop(colorStops[0].color, 0.0f);
                                            }
                                            if (colorStops[colorStops.length - 1].offset <
                                                    1.0f) {
                                                colorStops[colorStops.length -
                                                        1] =
                                                                new ColorStop(colorStops[colorStops.length - 1].color, 1.0f);
                                            }
                                        }

                                        // a gradient of one color or of zero length is a plain color
                                        boolean SinglePointGradient = false;
                                        // All stops having the first stop's colour makes the
                                        // gradient a solid colour. A linear gradient whose start
                                        // and end nearly coincide is also treated as one. With
                                        // zero stops the flag stays false and an empty shading is
                                        // built.
                                        if (colorStops.length != 0) {
                                            RgbColor oldColor = colorStops[0].color;
                                            SinglePointGradient = true;
                                            for (int color = 0; color < colorStops.length; color++) {
                                                SinglePointGradient &= RgbColor.sameColor(oldColor, colorStops[color].color);
                                            }
                                            if (gd.isLinear &&
                                                    MathUtil.nearlyEqualFloat(gd.x1, gd.x2) &&
                                                    MathUtil.nearlyEqualFloat(gd.y1, gd.y2)) {
                                                SinglePointGradient = true;
                                            }
                                        }
                                        if (SinglePointGradient) {
                                            // The last stop's colour is used. The break leaves the
                                            // switch with this solid paint, which is then cached
                                            // like any other.
                                            paint = new SolidPaint(colorStops[colorStops.length - 1].color);
                                            break;
                                        }
                                        // Radial stops are passed through GradientStops.reverse
                                        // before the shading is built; linear stops keep their
                                        // order.
                                        if (gd.isLinear == false) {
                                            colorStops = GradientStops.reverse(colorStops);
                                        }
                                        {
                                            ShadingPaint sh;
                                            if (gd.isLinear) {
                                                // The linear shading is only a placeholder over the
                                                // default bounds with black end colours. Its real
                                                // geometry and stops are fitted per shape in the
                                                // paintType 3 branch below.
                                                FloatRect db = wg;
                                                sh = new LinearShading(db, RgbColor.BLACK, RgbColor.BLACK);
                                            } else {
                                                FloatRect db;
                                                // An absolute radial gradient bounds its circle
                                                // around the centre: centre (50, 50) with radius 20
                                                // gives LTRB (30, 30, 70, 70). Relative gradients
                                                // use the default bounds.
                                                if (gd.isAbsolute()) {
                                                    db = FloatRect.fromLTRB(
                                                            gd.x1 - gd.radius,
                                                            gd.y1 - gd.radius,
                                                            gd.x1 + gd.radius,
                                                            gd.y1 + gd.radius);
                                                } else {
                                                    db = GradientParser.defaultBounds;
                                                }

                                                // Throughout this branch, the low 32 bits of a
                                                // packed point read as a float give the coordinate
                                                // used alongside PackedPoint.y.
                                                long o = PdfUtils.center(db);		// midpoint of db
                                                float fx, fy;
                                                // An absolute gradient uses the focus as given. A
                                                // relative focus is scaled by the box size, so fx =
                                                // db.width * x2.
                                                if (gd.isAbsolute()) {
                                                    fx = gd.x2;
                                                    fy = gd.y2;
                                                } else {
                                                    fx = db.width * gd.x2;
                                                    fy = db.height * gd.y2;
                                                }
                                                long pc = PackedPoint.pack(fx, fy);
                                                float cx, cy;
                                                // The centre is resolved the same way as the focus.
                                                if (gd.isAbsolute()) {
                                                    cx = gd.x1;
                                                    cy = gd.y1;
                                                } else {
                                                    cx = db.width * gd.x1;
                                                    cy = db.height * gd.y1;
                                                }
                                                long pa = PackedPoint.pack(cx, cy);

                                                long px, py;
                                                // When the centre and focus coincide, py stays at
                                                // the box midpoint and px is derived from the
                                                // midpoint and the focus. Otherwise px is derived
                                                // from the midpoint and the centre, and py from px
                                                // and the focus.
                                                if (PackedPoint.same(pa, pc)) {
                                                    px = PointMath.shift(o,
                                                            PackedPoint.y(pc),
                                                            Float.intBitsToFloat((int) pc) - Float.intBitsToFloat((int) o));
                                                    py = o;
                                                } else {
                                                    px = PointMath.shift(o,
                                                            PackedPoint.y(pa),
                                                            Float.intBitsToFloat((int) pa) - Float.intBitsToFloat((int) o));
                                                    py = PointMath.shift(px,
                                                            PackedPoint.y(pc),
                                                            Float.intBitsToFloat((int) pc) - Float.intBitsToFloat((int) px));
                                                }

                                                // The radius is absolute or a fraction of the box
                                                // width.
                                                float dist = gd.isAbsolute() ? gd.radius : db.width * gd.radius;
                                                // a point outside the circle is moved onto its edge
                                                if (!(PdfUtils.distance(o, py) <= dist)) {
                                                    float angle = (float) (Math.atan2(
                                                            Float.intBitsToFloat((int) py) - Float.intBitsToFloat((int) o),
                                                            PackedPoint.y(py) - PackedPoint.y(o)) *
                                                            57.29577951308232D);
                                                    FloatRect circle = FloatRect.fromLTRB(
                                                            Float.intBitsToFloat((int) o) - dist,
                                                            PackedPoint.y(o) - dist,
                                                            Float.intBitsToFloat((int) o) + dist,
                                                            PackedPoint.y(o) + dist);
                                                    py = new ArcPath(circle, 0.0, angle).endPoint();
                                                }

                                                // The scale factor is 1 in user space; otherwise it
                                                // is radius / 0.5, so a radius of 0.25 gives 0.5.
                                                float sh_g = gd.userSpaceUnits ? 1.0F : gd.radius / 0.5F;

                                                // The shading shape is a full circle over db,
                                                // wrapped with py in a CompositeGlyph that becomes
                                                // the radial paint.
                                                ShadingGlyph glyph = new ShadingGlyph();
                                                SegmentPath circlePath = new SegmentPath();
                                                circlePath.append(new ArcPath(db, 0.0, 360.0));
                                                CollectionUtil.addTo(glyph.segments, circlePath);
                                                CompositeGlyph radial = new CompositeGlyph(glyph, py);
                                                radial.extraComponent = RgbColor.BLACK;
                                                // The gradient transform is copied so the translate
                                                // and scale calls below leave the stored
                                                // gd.transform unchanged.
                                                AffineTransform gt = gd.transform;
                                                AffineTransform t;
                                                if (gt == null) {
                                                    t = new AffineTransform();
                                                } else {
                                                    t = gt.copy();
                                                }

                                                // scale around the center, then move to the start point
                                                t.translate(-Float.intBitsToFloat((int) o), -PackedPoint.y(o),
                                                        1);
                                                t.scale(sh_g, sh_g, 1);
                                                t.translate(Float.intBitsToFloat((int) o), PackedPoint.y(o),
                                                        1);

                                                t.translate(Float.intBitsToFloat((int) px), PackedPoint.y(px),
                                                        1);

                                                // An identity result leaves radial.transform unset.
                                                if (t.isIdentity() == false) {
                                                    radial.transform = t;
                                                }
                                                sh = radial;
                                            }
                                            // Both shading kinds receive the spread method and the
                                            // stop array here.
                                            sh.spreadMethod = gd.spreadMethod;
                                            sh.stops = colorStops;
                                            paint = sh;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // A paint is cached once per element id and only when one was
                                // produced. Failed resolutions, such as a missing href target or
                                // an unknown tag, are retried at every use.
                                if (paint != null && !rd.paintCache.containsKey(gradientOrPattern.getId())) {
                                    MapHelper.put(rd.paintCache, gradientOrPattern.getId(), paint);
                                }
                            }
                            // The steps from here tailor the shared paint to this shape before it
                            // becomes the fill.
                            if (paint != null) {
                                int paintType = paint.type;
                                // linear shading: fit it to the bounds of the shape
                                if (paintType == 3) {
                                    LinearShading sh = (LinearShading) ((LinearShading) paint).copy();
                                    GradientData gradient = gradientOrPattern.gradientData;
                                    RenderNode objectGroup;
                                    // A shape with its own transform is measured as the child of a
                                    // fresh group instead of directly.
                                    if (result.transform != null) {
                                        GroupNode group = new GroupNode();
                                        objectGroup = group;
                                        group.addChild(result);
                                    } else {
                                        objectGroup = result;
                                    }
                                    FloatRect objectBounds = new BoundsCalculator(false, false).measure(objectGroup);

                                    FloatRect gradientBounds = objectBounds;
                                    // In user space the gradient spans the root viewport size. Its
                                    // origin is pulled to the object's negative minimum when there
                                    // is one: an object at x=-10, y=5 gives p=-10 and q=0.
                                    if (gradient.userSpaceUnits) {
                                        float p = (objectBounds.x < 0.0F) ? objectBounds.x : 0.0F;
                                        float q = (objectBounds.y < 0.0F) ? objectBounds.y : 0.0F;
                                        SvgElement root = rd.rootElement;
                                        gradientBounds = new FloatRect(p, q, (float) root.viewportWidth, (float) root.viewportHeight);
                                    }
                                    //params depend on units
                                    float x1 = gradient.x1Relative ?
                                            gradientBounds.width * gradient.x1 : gradient.x1;
                                    // Relative coordinates are scaled by the gradient bounds; with
                                    // a width of 200, x2 = 0.5 becomes 100. Absolute ones are used
                                    // as they are.
                                    float y1 = gradient.y1Relative ?
                                            gradientBounds.height * gradient.y1 : gradient.y1;
                                    float x2 = gradient.x2Relative ?
                                            gradientBounds.width * gradient.x2 : gradient.x2;
                                    float y2 = gradient.y2Relative ?
                                            gradientBounds.height * gradient.y2 : gradient.y2;
                                    float dx = x2 - x1;
                                    float dy = y2 - y1;

                                    // calc angle of vector
                                    float L = (float) Geometry.rootOfPowerSum(
                                            dy, 2.0, Math.pow(dx, 2.0));
                                    float cosx = dx / L;
                                    // a is acos(|cosx|) in degrees, so it starts between 0 and 90.
                                    // The quadrant tests then set its sign and the two flip flags.
                                    // For dx=3 and dy=-4 (L=5), cosx is 0.6 and a is about 53.13;
                                    // the third branch makes it -53.13 with inv_x true and inv_y
                                    // false.
                                    float a = (float) (Math.acos(Math.abs(cosx)) *
                                            57.29577951308232D);
                                    boolean inv_x, inv_y;
                                    if (dx < 0.0f && dy > 0.0f) {
                                        a *= -1.0f;
                                        inv_y = true;
                                        inv_x = true;
                                    } else if (dx <= 0.0f && dy <= 0.0f) {
                                        inv_y = true;
                                        inv_x = false;
                                    } else if (dx > 0.0f && dy < 0.0f) {
                                        a *= -1.0f;
                                        inv_y = false;
                                        inv_x = true;
                                    } else {
                                        inv_y = false;
                                        inv_x = false;
                                    }

                                    // This bounds value is provisional; it is replaced by an
                                    // origin-based box after the stops are remapped.
                                    sh.bounds = gradientBounds;
                                    ColorStop[] colorStops = sh.stops;
                                    // An empty stop list stays empty, so none of the start and end
                                    // stop handling below runs for it.
                                    if (colorStops.length == 0) {
                                        colorStops = new ColorStop[0];
                                    } else {
                                        long ps = 0L;
                                        // Axis-aligned offsets are measured from the origin, or
                                        // from (width, 0) when the direction is flipped
                                        // horizontally.
                                        if (gradient.isAxisAligned() && inv_x) {
                                            ps = PackedPoint.pack(gradientBounds.width, 0.0F);
                                        }
                                        ArrayList<ColorStop> stops = new ArrayList<>();

                                        // d, the width of the rotated bounds, is the length that
                                        // every remapped offset is divided by.
                                        FloatRect gg = PdfUtils.rotatedBounds(gradientBounds, a);
                                        float d = gg.width;
                                        float offsetCorrect;
                                        // In bounding-box units there is no correction. In user
                                        // space, p1 and p2 are corners 0 and 3 of the rotated box.
                                        // klen1 / klen2 has the form of a point-to-line distance:
                                        // the absolute line term divided by the length of p1 - p2,
                                        // measuring how far the start point lies from that edge.
                                        if (!gradient.userSpaceUnits) {
                                            offsetCorrect = 0.0F;
                                        } else {
                                            long[] pp = PdfUtils.cornerPoints(gg, a);
                                            long p1 = pp[0], p2 = pp[3];
                                            // correct stops offset by the distance of the start point from the edge line
                                            long p0 = PackedPoint.pack(x1, y1);
                                            float topDyDx = Float.intBitsToFloat((int) p0) * (PackedPoint.y(p1) - PackedPoint.y(p2));
                                            float lineTerm = LineMath.lineTerm(p0,
                                                    Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2),
                                                    topDyDx);
                                            float klen = PackedPoint.y(p2) * Float.intBitsToFloat((int) p1) + lineTerm
                                                    - Float.intBitsToFloat((int) p2) * PackedPoint.y(p1);
                                            float klen1 = Math.abs(klen);
                                            float klen2 = (float) Geometry.rootOfPowerSum(
                                                    Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2),
                                                    2.0, Math.pow(PackedPoint.y(p1) - PackedPoint.y(p2), 2.0));
                                            offsetCorrect = (klen1 / klen2);
                                        }

                                        ArrayList<ColorStop> colorStops1 = CollectionUtil.toList(colorStops);
                                        // When inv_y is set, stop order is reversed before
                                        // remapping.
                                        if (inv_y) {
                                            Collections.reverse(colorStops1);
                                        }
                                        for (ColorStop stop : colorStops1) {
                                            ColorStop newStop;
                                            // Axis-aligned: each stop's offset (flipped to 1 - p
                                            // when inv_x) marks a point along the vector, and the
                                            // new offset is that point's distance from ps divided
                                            // by d. With ps at the origin, a start at (0,0),
                                            // dx=100 and dy=0, a stop at 0.5 lands at (50, 0) and
                                            // becomes 50 / d.
                                            if (gradient.isAxisAligned()) {
                                                newStop = new ColorStop(stop.color, stop.offset);
                                                float p = newStop.offset;
                                                if (inv_x) {
                                                    p = 1.0F - p;
                                                }
                                                float L1 = p * L;
                                                long np = PackedPoint.pack(cosx * L1 + x1, L1 * (dy / L) + y1);
                                                newStop.offset = PdfUtils.distance(ps, np) / d;
                                            } else {
                                                newStop = new ColorStop(stop.color, stop.offset);
                                                // Otherwise the stop's distance along the vector,
                                                // offset * L, is added to the edge correction, or
                                                // subtracted from it when inv_y is set, and then
                                                // divided by d.
                                                float delta = newStop.offset * L;
                                                newStop.offset = (inv_y) ?
                                                        (offsetCorrect - delta) / d :
                                                        (delta + offsetCorrect) / d;
                                            }
                                            // Negative results are clamped to 0. The top end is
                                            // handled only for the last stop below.
                                            if (newStop.offset < 0.0F) {
                                                newStop.offset = 0.0F;
                                            }
                                            stops.add(newStop);
                                            stops.size();
                                        }
                                        // make sure we have start and end stops
                                        if (stops.get(0).offset > 0.0F) {
                                            // A start stop at 0 with the first stop's colour is
                                            // inserted when the first remapped offset is above 0.
                                            stops.add(0, new ColorStop(stops.get(0).color, 0.0F));
                                        }
                                        ColorStop peek = (ColorStop) androidx.lifecycle.b.a(stops, -1);
                                        // Below 1, a copy with offset 1 is appended; above 1, the
                                        // offset is clamped in place.
                                        if (peek.offset < 1.0F) {
                                            stops.add(new ColorStop(peek.color, 1.0F));
                                            stops.size();
                                        } else if (peek.offset > 1.0F) {
                                            peek.offset = 1.0F;
                                        }
                                        colorStops = stops.toArray(new ColorStop[0]);
                                    }
                                    sh.stops = colorStops;

                                    // The shading box is reset to the origin with the rotated
                                    // size, and the placement moves into the transform built
                                    // below.
                                    FloatRect rotated = PdfUtils.rotatedBounds(gradientBounds, a);
                                    sh.bounds = new FloatRect(0.0f, 0.0f, rotated.width, rotated.height);
                                    // The gradient transform is copied so the offsets and rotation
                                    // below leave the GradientData shared through the cache
                                    // unchanged.
                                    AffineTransform t = gradient.transform;
                                    if (t == null) {
                                        t = new AffineTransform();
                                    } else {
                                        t = t.copy();
                                    }
                                    // Axis-aligned gradients are anchored at the top-left corner
                                    // of the bounds, or at the top-right when flipped
                                    // horizontally. Rotated ones flipped horizontally are anchored
                                    // at corner 0 of the rotated bounds, and all others at the
                                    // top-left. The rotation by a is applied last.
                                    if (gradient.isAxisAligned()) {
                                        t.offset(inv_x ?
                                                        gradientBounds.x +
                                                                gradientBounds.width : gradientBounds.x,
                                                gradientBounds.y);
                                    } else {
                                        if (inv_x) {
                                            long[] pp = PdfUtils.cornerPoints(PdfUtils.rotatedBounds(gradientBounds, a), a);
                                            long p1 = pp[0];
                                            t.offset(Float.intBitsToFloat((int) p1),
                                                    PackedPoint.y(p1));
                                        } else {
                                            t.offset(gradientBounds.x, gradientBounds.y);
                                        }
                                    }
                                    t.rotate(a);
                                    // An identity transform is stored as null.
                                    sh.transform = null;
                                    if (t.isIdentity() == false) {
                                        sh.transform = t;
                                    }

                                    paint = sh;
                                } else {
                                    // Other paint kinds are used as cached, except that types 0
                                    // and 4 are copied first.
                                    AffineTransform r = null;
                                    // A solid paint is copied so that the fill opacity below
                                    // leaves the cached paint unchanged.
                                    if (paintType == 0) {
                                        paint = paint.copy();
                                    }
                                    // A type 4 paint is a CompositeGlyph (the radial shading). Its
                                    // contour is mapped from its own bounds onto the shape's
                                    // bounds, and its flags go through the same transform.
                                    if (paintType == 4) {
                                        paint = paint.copy();

                                        CompositeGlyph glyph = (CompositeGlyph) paint;
                                        FloatRect ab = new BoundsCalculator(
                                                false, false).measure(result);
                                        // map the glyph contour onto the shape bounds
                                        AffineTransform t =
                                                AffineTransform.mapRect(BoundsCollector.boundsOf(glyph.hinting), ab);
                                        glyph.hinting.transformBy(t);
                                        glyph.flags = t.apply(
                                                glyph.flags);
                                        // r starts as the glyph's effective transform, scaled by
                                        // t's x and y scales and then by their reciprocals with a
                                        // third argument of 0 instead of 1. Without an effective
                                        // transform, r stays null and so does glyph.transform.
                                        AffineTransform t1 = glyph.effectiveTransform();
                                        float tgx = t.scaleX, tgy = t.scaleY;
                                        if (t1 != null) {
                                            r = t1.copy();
                                            r.scale(tgx, tgy, 1);
                                            r.scale(
                                                    (float) (1.0D / tgx),
                                                    (float) (1.0D / tgy),
                                                    0);
                                        }
                                        glyph.transform = r;
                                    }
                                }
                                // Whatever paint results, whether fitted, copied or shared,
                                // becomes this shape's fill.
                                result.fill = paint;
                            }
                        }
                    } else {      // use plain color
                        // A plain colour that cannot be resolved, or that resolves to none, falls
                        // back to the default fill instead of leaving the shape unfilled.
                        RgbColor color = e.style.getColor("fill");
                        if (color != null && !color.isNone()) {
                            result.fill = new SolidPaint(color);
                        } else {
                            result.fill = new SolidPaint(RgbColor.DEFAULT_FILL);
                        }
                    }
                }
            }
        }
        // fill-opacity is applied last, to whatever fill was chosen. For solid colours and linear
        // shadings this lands on the per-shape copies, not on the cached paint.
        if (result.fill != null) {
            applyOpacity(result.fill, SvgAttributes.opacity(e, "fill-opacity"));
        }
        // The clip path comes from ShapeData and stays null when the element names none.
        result.clipPath = h.clipPath;
        return result;
    }

    /**
     * A zero radius on both axes gives a plain rectangle. A single zero radius takes the other's
     * value, so rx=5 and ry=0 give 5 on both axes. Each corner is a 90-degree arc inside a 2rx by
     * 2ry box at that corner, appended top-left, top-right, bottom-right, bottom-left with start
     * angles 180, 270, 0 and 90, and the path is marked closed.
     */
    public static SegmentPath roundedRect(FloatRect box, float rx, float ry) {
        if (MathUtil.isZero(rx) && MathUtil.isZero(ry)) {
            return SegmentPath.fromBounds(box);
        }
        rx = MathUtil.isZero(rx) ? ry : rx;
        ry = MathUtil.isZero(ry) ? rx : ry;
        float rx_2 = 2.0f * rx;
        float ry_2 = 2.0f * ry;
        ArcPath ao = new ArcPath(
                new FloatRect(box.x, box.y, rx_2, ry_2), 180.0, 90.0);
        ArcPath ao2 = new ArcPath(
                new FloatRect(box.right() - rx_2, box.y, rx_2, ry_2), 270.0, 90.0);
        ArcPath ao3 = new ArcPath(
                new FloatRect(
                        box.right() - rx_2,
                        box.bottom() - ry_2,
                        rx_2,
                        ry_2),
                0.0, 90.0);
        ArcPath ao4 = new ArcPath(
                new FloatRect(
                        box.x,
                        box.bottom() - ry_2,
                        rx_2,
                        ry_2),
                90.0, 90.0);
        SegmentPath fn = new SegmentPath();
        fn.append(ao);
        fn.append(ao2);
        fn.append(ao3);
        fn.append(ao4);
        fn.closed = true;
        return fn;
    }

    /**
     * Changes the paint passed in directly, which is why callers copy shared paints first. A null
     * paint, or an opacity that is negative, 1 or more, or NaN (which the negated test also
     * rejects), leaves the paint untouched. Types 0 to 3 are handled; any other type, including
     * the type 4 composite glyph, is ignored.
     */
    public static void applyOpacity(FillPaint p2, float opacity) {
        if (p2 == null) {
            return;
        }
        if (!(opacity >= 0.0f && opacity < 1.0f)) {
            return;
        }
        switch (p2.type) {
            case 0: {    // plain color
                SolidPaint sp = (SolidPaint) p2;
                // The colour is rebuilt with alpha (int)(opacity * 255); 0.5 gives 127, because
                // the cast truncates 127.5.
                sp.color =
                        new RgbColor((int) (opacity * 255.0f), sp.color);
                break;
            }
            case 1: {    // tiling paint
                TilingPaint tp = (TilingPaint) p2;
                // Both the foreground and background colours of a tiling paint get the same alpha.
                tp.foreground =
                        new RgbColor((int) (opacity * 255.0f), tp.foreground);
                tp.background =
                        new RgbColor((int) (opacity * 255.0f), tp.background);
                break;
            }
            case 2: {    // image
                ImagePaint ip = (ImagePaint) p2;
                // Images keep the opacity as a fraction in their own field instead of in a colour.
                ip.opacity = opacity;
                break;
            }
            case 3: { // linear shading
                LinearShading sp = (LinearShading) p2;
                // Both end colours of a linear shading get the same alpha. Its stop colours are
                // not touched here.
                sp.startColor =
                        new RgbColor((int) (opacity * 255.0f), sp.startColor);
                sp.endColor =
                        new RgbColor((int) (opacity * 255.0f), sp.endColor);
            }
        }
    }
}
