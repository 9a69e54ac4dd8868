/*
 * Builds the path, stroke and fill for a line-shaped feature. The constructor resolves guides
 * against the viewport size and fills a StrokeResult with edge flags, a text rectangle, path
 * commands and packed points, then hands the feature, context and result to a LineRenderer.
 * getPath, getStyle and getGeometry build their objects on first use and cache them in fields.
 * getPath adds the shape node to the group and pulls in the style and fill, and getHighlight reads
 * that node's stroke keys. reset clears only the per-pass highlight, offset, done flag and stroke
 * outline.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.CompositeGlyph;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ImageInfo;
import app.core.KeyMath;
import app.core.KeyPacker;
import app.core.Paint;
import app.core.PathOutline;
import app.core.PdfUtils;
import app.core.SegmentPath;
import app.core.ShaderPaint;
import app.core.ShapeNode;
import app.core.SizeMath;
import app.core.StrokeStyle;
import app.core.TileMode;
import app.core.TiledPaint;

public final class LineOverlay {
    public LineFeature feature;
    public StrokeResult result;
    public RenderContext context;
    public ShapeNode path;
    public GroupNode group;
    /**
     * Cleared to zero by reset along with done, highlight and stroke.
     */
    public long offset = 0;
    public boolean done;
    public SegmentPath highlight;
    public PathOutline stroke;
    public LineRenderer renderer;
    /**
     * Boxed Float cached by the first getStyle call that finds a stroke, so later calls reuse the
     * same width.
     */
    public Object lineWidth;
    public StrokeStyle style;
    public Paint geometry;
    /**
     * Read by getGeometry to choose how shader and texture fills are set up.
     */
    public boolean hasFill;
    public ErrorHandler listener;
    public RenderConfig config;
    public EdgeFlags clip;

    /**
     * config.feature is cast to LineFeature, so a feature of any other type fails here with
     * ClassCastException.
     */
    public LineOverlay(final RenderConfig config, final Viewport viewport, final ErrorHandler listener) {
        this.config = config;
        this.listener = listener;
        this.feature = (LineFeature) config.feature;
        Feature e = config.feature;
        // By default the flags come from the feature and the hint key from the feature's bounds.
        long flags = e.getFlags(), hint = config.feature.getBounds().getKey();
        // A set config.key replaces both: it becomes the flags, and the hint switches to
        // config.fallbackKey() instead of the feature bounds.
        if (!KeyMath.isUnset(config.key)) {
            flags = config.key;
            hint = config.fallbackKey();
        }
        this.context = new RenderContext(feature, flags, viewport);
        this.group = new GroupNode();
        // When both insets are zero the text rectangle reuses the viewport guides; otherwise its
        // guides are resolved against the feature's own size.
        int[] guides = GuideBuilder.resolveGuides(feature, context.destSize);
        int[] textGuides = feature.getStartInset() == 0 && feature.getEndInset() == 0
            ? guides
            : GuideBuilder.resolveGuides(feature, SizeMath.fromKey(feature.getSize()));
        // Guide points become packed points using the viewport-sized guides, so case 20 and the
        // default branch below get points in destination space.
        long[] points = GuideBuilder.resolvePoints(feature.getGuidePoints(), guides);
        StrokeResult result = new StrokeResult(flags, hint);
        EdgeFlags[] edges = null;
        // Edge flags are built only when an inset is nonzero and guide points exist; otherwise
        // result.edgeFlags stays null.
        if (feature.getStartInset() != 0 || feature.getEndInset() != 0) {
            GuidePoint[] guidePoints = feature.getGuidePoints();
            if (guidePoints.length != 0) {
                edges = new EdgeFlags[guidePoints.length];
                int startInset = feature.getStartInset();
                int endInset = feature.getEndInset();
                for (int index = 0; index < guidePoints.length; index++) {
                    GuidePoint point = guidePoints[index];
                    GuideValue x = point.x;
                    // A relative x guide flags the start edge when its value exceeds the start
                    // inset, and a relative y guide flags the end edge against the end inset. With
                    // start inset 10, a relative x of 12 gives true, while an absolute x gives
                    // false whatever its value.
                    boolean startEdge = !x.absolute && x.value > startInset;
                    GuideValue y = point.y;
                    boolean endEdge = !y.absolute && y.value > endInset;
                    edges[index] = new EdgeFlags(startEdge, endEdge);
                }
            }
        }
        result.edgeFlags = edges;
        result.textRect = GuideBuilder.resolveTextRect(feature, textGuides);
        // Each case sets result.commands and result.points from the line type; case 3 also
        // replaces the text rectangle set above.
        switch (feature.getLineType()) {
        case 1:
            GuideBuilder.buildDefault(feature.getSize(), result);
            break;

        case 2: {
            long size = feature.getSize();
            // Adjustment 1 is the corner inset; if it is zero or negative the shape falls back to
            // the default path.
            int insetY = feature.getAdjustment(1);
            if (insetY > 0) {
                long hintKey = result.hintKey;
                int hintX = (int) hintKey;
                int insetX;
                // The inset is rescaled by the hint's aspect ratio so the cut corners follow the
                // shape's proportions. For a 200x100 hint and an inset of 20, insetX = 100/200 *
                // 20 = 10 and insetY stays 20. For 100x200, scaled = 10, so insetX becomes 20 and
                // insetY becomes 10. Equal sides leave both at the inset, and the int casts drop
                // fractions.
                if (Float.intBitsToFloat(hintX) > KeyMath.height(hintKey)) {
                    insetX = (int) (KeyMath.height(hintKey) / Float.intBitsToFloat(hintX) * insetY);
                } else {
                    int scaled = (int) (Float.intBitsToFloat(hintX) / KeyMath.height(hintKey) * insetY);
                    insetX = insetY;
                    insetY = scaled;
                }
                // Eight points run clockwise around the box, with each corner cut off by insetX
                // across and insetY down. They start on the left edge at the top inset and end on
                // the left edge at the bottom inset. Ten commands walk through them.
                PathCommand[] commands = result.commands = new PathCommand[10];
                long[] keys = result.points = new long[8];
                commands[0] = new PathCommand(2, 0);
                float top = insetY;
                keys[0] = KeyPacker.pack(0F, top);
                commands[1] = new PathCommand(168, 1);
                float left = insetX;
                keys[1] = KeyPacker.pack(left, 0F);
                commands[2] = new PathCommand(0, 1);
                // The low 32 bits of the size hold the width as an int and the high 32 bits hold
                // the height.
                int width = (int) size;
                float right = width - insetX;
                keys[2] = KeyPacker.pack(right, 0F);
                commands[3] = new PathCommand(167, 1);
                float fullWidth = width;
                keys[3] = KeyPacker.pack(fullWidth, top);
                commands[4] = new PathCommand(0, 1);
                int height = (int) (size >>> 32);
                float bottom = height - insetY;
                keys[4] = KeyPacker.pack(fullWidth, bottom);
                commands[5] = new PathCommand(168, 1);
                float fullHeight = height;
                keys[5] = KeyPacker.pack(right, fullHeight);
                commands[6] = new PathCommand(0, 1);
                keys[6] = KeyPacker.pack(left, fullHeight);
                commands[7] = new PathCommand(167, 1);
                keys[7] = KeyPacker.pack(0F, bottom);
                commands[8] = new PathCommand(3, 1);
                commands[9] = new PathCommand(4, 0);
            } else {
                GuideBuilder.buildDefault(feature.getSize(), result);
            }
            break;
        }

        case 3: {
            // An ellipse filling the feature's size, with radii of half the width and half the
            // height.
            long size = feature.getSize();
            result.commands = new PathCommand[2];
            result.commands[0] = new PathCommand(162, 3);
            long[] keys = result.points = new long[3];
            float width = (int) size;
            float radiusX = width * 0.5F;
            float height = (int) (size >>> 32);
            float radiusY = 0.5F * height;
            // points[0] and points[1] both hold the half-width and half-height pair.
            keys[0] = KeyPacker.pack(radiusX, radiusY);
            result.points[1] = KeyPacker.pack(radiusX, radiusY);
            result.points[2] = KeyPacker.pack(0F, -2.359296E07F);
            result.commands[1] = new PathCommand(3, 0);
            // text rectangle: corners where the diagonal meets the ellipse
            float slope = height / width;
            float radiusY2 = radiusY * radiusY;
            float radiusX2 = radiusX * radiusX;
            // Substituting y = slope*x into x²/a² + y²/b² = 1 gives x = ab/sqrt(slope²a² + b²).
            // For 200x100, a = 100, b = 50 and slope = 0.5, so dx = sqrt(25,000,000/5,000) ≈
            // 70.71. The corners are then about (29.29, 14.64) and (170.71, 85.36).
            float dx = (float) Math.sqrt(radiusX2 * radiusY2 / (slope * slope * radiusX2 + radiusY2));
            float negDx = -dx;
            long corner0 = KeyPacker.pack(negDx + radiusX, slope * negDx + radiusY);
            long corner1 = KeyPacker.pack(dx + radiusX, slope * dx + radiusY);
            // The text extent is the difference between the two corners; in the 200x100 example it
            // is about 141.42 by 70.71.
            long extent = KeyMath.packSize(
                Float.intBitsToFloat((int) corner1) - Float.intBitsToFloat((int) corner0),
                KeyPacker.height(corner1) - KeyPacker.height(corner0)
            );
            result.textRect = new FloatRect(corner0, extent);
            break;
        }

        case 20: {
            // A two-command line that uses the resolved guide points when there are at least two
            // of them.
            long size = feature.getSize();
            PathCommand[] commands = new PathCommand[2];
            result.commands = commands;
            commands[0] = new PathCommand(2, 0);
            commands[1] = new PathCommand(0, 1);
            if (points != null && points.length > 1) {
                result.points = points;
            } else {
                // Otherwise the first point is left at 0 and the second is packed from the
                // feature's width and height.
                result.points = new long[2];
                result.points[1] = KeyPacker.pack((int) size, (int) (size >>> 32));
            }
            break;
        }

        default:
            // A feature's own commands and resolved points are used whenever its line type is
            // nonzero, it carries commands, or its flags are unset. Only a type-0 feature with no
            // commands and set flags gets the default shape.
            if (feature.getLineType() != 0 || feature.getCommands() != null || KeyMath.isUnset(feature.getFlags())) {
                result.commands = feature.getCommands();
                result.points = points;
            } else {
                GuideBuilder.buildDefault(feature.getSize(), result);
            }
            break;
        }
        // The renderer receives the finished result only after the switch has filled in its
        // commands and points.
        this.result = result;
        renderer = new LineRenderer(feature, context, result);
    }

    /**
     * Builds an open segment path from the stroke keys of the node returned by getPath, so that
     * node's stroke must already be set on the first call. reset drops the cached copy, and the
     * next call rebuilds it from the same node.
     */
    public final SegmentPath getHighlight() {
        if (highlight == null) {
            highlight = new SegmentPath();
            highlight.closed = false;
            KeyMath.fillSegments(getPath().stroke.keys, highlight);
        }
        return highlight;
    }

    /**
     * The first call creates the node, assigns its style and fill, and adds it to the group
     * exactly once. Later calls return the cached node without refreshing either value. The node
     * is assigned to the field before getGeometry runs, so the fill code sees it as its source.
     */
    public final ShapeNode getPath() {
        if (path == null) {
            path = new ShapeNode();
            path.style = getStyle();
            path.geometry = getGeometry();
            group.addChild(path);
        }
        return path;
    }

    /**
     * When the feature has no stroke the result is null, and because null is the "not built"
     * marker, the check is repeated on every call.
     */
    public final StrokeStyle getStyle() {
        if (style == null) {
            if (feature.hasStroke()) {
                StyleSource style = feature.getStyleSource();
                if (lineWidth == null) {
                    // The width is clamped to at least 0.14, so a configured 0.05 becomes 0.14.
                    lineWidth = (float) Math.max(config.strokeWidth, 0.14);
                }
                float lineWidth = (Float) this.lineWidth;
                ErrorHandler listener = this.listener;
                Paint strokePaint;
                // Stroke kind 1 gives a gradient from the spec color, style color, spec offset and
                // alpha. Kinds 2 and 3 give a shader over the spec color. Any other kind gives a
                // solid paint from the style color and alpha.
                switch (((LineFeature) style.owner).getStrokeSpec().getKind()) {
                case 1:
                    strokePaint = Shapes.createGradient(
                        ((LineFeature) style.owner).getStrokeSpec().getColor(),
                        style.getColorValue(),
                        ((LineFeature) style.owner).getStrokeSpec().getOffset(),
                        (float) style.getAlpha()
                    );
                    break;

                case 2:
                case 3:
                    ShaderPaint image = new ShaderPaint(
                        ((LineFeature) style.owner).getStrokeSpec().getColor(),
                        0
                    );
                    strokePaint = image;
                    break;

                default:
                    strokePaint = Shapes.createSolid(
                        style.getColorValue(),
                        style.getAlpha()
                    );
                    break;
                }
                StrokeStyle strokeStyle = new StrokeStyle(strokePaint, 1F);
                strokeStyle.color = Shapes.toStyle(
                    ((LineFeature) style.owner).getStrokeSpec().getAlpha()
                );
                strokeStyle.lineWidth = lineWidth;
                // Pattern types 0 to 4 set stop arrays running from 0 to 1. An unknown type falls
                // back to {0, 1} and logs a warning only if a listener is present.
                switch (((LineFeature) style.owner).getStrokeSpec().getPatternType()) {
                case 0:
                    strokeStyle.setStops(new float[] {0F, 1F});
                    break;
                case 1:
                    strokeStyle.setStops(new float[] {0F, 1F / 3F, 2F / 3F, 1F});
                    break;
                case 2:
                    strokeStyle.setStops(new float[] {0F, 0.6F, 0.8F, 1F});
                    break;
                case 3:
                    strokeStyle.setStops(new float[] {0F, 0.2F, 0.4F, 1F});
                    break;
                case 4:
                    strokeStyle.setStops(new float[] {
                        0F,
                        1F / 6F,
                        1F / 3F,
                        2F / 3F,
                        5F / 6F,
                        1F
                    });
                    break;
                default:
                    strokeStyle.setStops(new float[] {0F, 1F});
                    if (listener != null) {
                        WarningLogger.log(
                            16777216,
                            4,
                            "Unsupported line style specified. Using defaults instead.",
                            listener
                        );
                    }
                }
                // Dash styles 0 to 4 pass straight to setDash, and 5 to 10 set explicit on/off
                // length patterns. Anything else uses setDash(0) and warns when a listener exists.
                switch (((LineFeature) style.owner).getStrokeSpec().getDashStyle()) {
                case 0:
                    strokeStyle.setDash(0);
                    break;
                case 1:
                    strokeStyle.setDash(1);
                    break;
                case 2:
                    strokeStyle.setDash(2);
                    break;
                case 3:
                    strokeStyle.setDash(3);
                    break;
                case 4:
                    strokeStyle.setDash(4);
                    break;
                case 5:
                    strokeStyle.setDashPattern(new float[] {1F, 3F});
                    break;
                case 6:
                    strokeStyle.setDashPattern(new float[] {4F, 3F});
                    break;
                case 7:
                    strokeStyle.setDashPattern(new float[] {8F, 3F});
                    break;
                case 8:
                    strokeStyle.setDashPattern(new float[] {4F, 3F, 1F, 3F});
                    break;
                case 9:
                    strokeStyle.setDashPattern(new float[] {8F, 3F, 1F, 3F});
                    break;
                case 10:
                    strokeStyle.setDashPattern(new float[] {8F, 3F, 1F, 3F, 1F, 3F});
                    break;
                default:
                    strokeStyle.setDash(0);
                    if (listener != null) {
                        WarningLogger.log(
                            16777216,
                            4,
                            "Unsupported dash style specified. Using defaults instead.",
                            listener
                        );
                    }
                    break;
                }
                int startCap;
                // The cap code is reversed (0→2, 1→1, 2→0). Any other value throws before the
                // style is cached, so the next call tries again.
                switch (style.getCapStyle()) {
                case 0:
                    startCap = 2;
                    break;
                case 1:
                    startCap = 1;
                    break;
                case 2:
                    startCap = 0;
                    break;
                default:
                    throw new IllegalArgumentException();
                }
                int join = 0;
                // The join is 2 only for cap style 0 and stays 0 for styles 1 and 2. Both caps
                // share the mapped start value.
                switch (style.getCapStyle()) {
                case 0:
                    join = 2;
                    break;
                case 1:
                case 2:
                    break;
                default:
                    throw new IllegalArgumentException();
                }
                strokeStyle.join = join;
                strokeStyle.startCap = startCap;
                strokeStyle.endCap = startCap;
                this.style = strokeStyle;
            } else {
                style = null;
            }
        }
        return style;
    }

    /**
     * Returns null when the shape info is absent, when the feature is closed or of line type 20,
     * or when Shapes reports it hidden. Otherwise the fill paint is chosen by the shape info's
     * kind.
     */
    public final Paint getGeometry() {
        // composite paints are rebuilt on every call
        if (geometry == null || geometry instanceof CompositeGlyph) {
            ShapeInfo fillColor = feature.getShapeInfo();
            if (fillColor.isPresent()) {
                Feature e = feature;
                boolean closed = e.isClosed();
                // Line type 20 counts as closed, so a type-20 line gets no fill.
                if (closed || e.getLineType() == 20) {
                    closed = true;
                } else {
                    closed = false;
                }
                if (!closed && !Shapes.isHidden(feature)) {
                    float rotation;
                    Paint glyph;
                    // The rotation is used only by the kind-2 shader below and stays zero unless
                    // the feature has a flip.
                    if (feature.hasFlip()) {
                        rotation = (float) feature.getRotation();
                    } else {
                        rotation = 0F;
                    }
                    long startKey = result.startKey;
                    RenderContext ctx = context;
                    boolean hasFill = this.hasFill;
                    ShapeNode source = path;
                    // From here on, feature names the context's element, which shadows the field.
                    LineFeature feature = ctx.element;
                    switch (fillColor.getKind()) {
                    case 1:
                        glyph = Shapes.createGradient(
                            fillColor.getPaint(),
                            fillColor.getFlags(),
                            fillColor.getOpacity(),
                            (float) fillColor.getSize()
                        );
                        break;

                    case 2:
                        // Kinds 2 and 3 fall back to a solid paint when the shape info carries no
                        // paint.
                        if (fillColor.getPaint() == null) {
                            glyph = Shapes.createSolid(
                                fillColor.getFlags(),
                                fillColor.getSize()
                            );
                        } else {
                            ShaderPaint image = new ShaderPaint(
                                fillColor.getPaint(),
                                0
                            );
                            // The shader matrix is rotated by the flip rotation. When hasFill is
                            // set it is passed to applyShader without a context.
                            image.getMatrix().rotate(rotation, 0);
                            if (hasFill) {
                                Shapes.applyShader(
                                    image,
                                    null
                                );
                            }
                            glyph = image;
                        }
                        break;

                    case 3:
                        if (fillColor.getPaint() == null) {
                            glyph = Shapes.createSolid(
                                fillColor.getFlags(),
                                fillColor.getSize()
                            );
                        } else {
                            // With hasFill the texture is built with mode 0 and handed to
                            // applyShader with the context. Otherwise it gets mode 4 and a
                            // transform is computed here that fits the image to the element.
                            ShaderPaint texture = new ShaderPaint(
                                fillColor.getPaint(),
                                hasFill ? 0 : 4
                            );
                            texture.scale = (float) fillColor.getSize();
                            if (hasFill) {
                                Shapes.applyShader(texture, ctx);
                            } else {
                                long size = ImageInfo.of(fillColor.getPaint())
                                    .getPackedSize();
                                boolean symmetric = fillColor.isSymmetric();
                                // The element's four corners are listed clockwise from the origin,
                                // moved by the context using edge flags from the insets, and then
                                // reduced to a bounding box.
                                long[] points = {
                                    0,
                                    KeyPacker.pack(
                                        ctx.element.getWidth(),
                                        0F
                                    ),  KeyPacker.pack(
                                    ctx.element.getWidth(),
                                    ctx.element.getHeight()
                                ),
                                    KeyPacker
                                    .pack(
                                        0F,
                                        ctx.element.getHeight()
                                    ),
                                };
                                ctx.transformPoints(points, EdgeBuilder.buildFlags(
                                    points,
                                    ctx.element.getStartInset(),
                                    ctx.element.getEndInset()
                                ));
                                FloatRect rect = PdfUtils.boundsOfKeys(
                                    points
                                );
                                float x = rect.x, y = rect.y, width = rect.width, height = rect.height;

                                // For a flipped element the target width and height come instead
                                // from the element's local positions of the origin and of the
                                // context-size corner.
                                if (ctx.element.hasFlip()) {
                                    Feature element = ctx.element;
                                    float width_ = Float.intBitsToFloat((int) ctx.size);
                                    float height_ = KeyMath.height(
                                        ctx.size
                                    );
                                    long pos0 = element.toLocal(
                                        KeyPacker.pack(0F, 0F)
                                    );
                                    long pos1 = element.toLocal(
                                        KeyPacker.pack(
                                            width_ + 0F,
                                            height_ + 0F
                                        )
                                    );
                                    int x0 = (int) pos0;
                                    Float.intBitsToFloat(x0);
                                    KeyPacker.height(pos0);
                                    width = Float.intBitsToFloat((int) pos1)
                                        - Float.intBitsToFloat(x0);
                                    height = KeyPacker.height(pos1)
                                        - KeyPacker.height(pos0);
                                }
                                // The scale is the target extent over the image's pixel size.
                                // Bounds of 300x150 over a 100x100 image give 3 and 1.5, and a
                                // symmetric fill uses the larger value, 3, for both.
                                float xscale = width / (int) size;
                                float yscale = height / (int) (size >>> 32);
                                if (symmetric) {
                                    if (xscale > yscale) {
                                        yscale = xscale;
                                    } else {
                                        xscale = yscale;
                                    }
                                }
                                AffineTransform transform = new AffineTransform();
                                transform.setScale(
                                    xscale,
                                    yscale,
                                    0
                                );
                                // Rotation applies only to a flipped element with a nonzero total
                                // angle. The translation then starts from the first transformed
                                // corner rather than from the bounding-box origin.
                                double angle = ctx.angle + ctx.element
                                    .getRotation();
                                if (ctx.element.hasFlip() && angle != 0) {
                                    x = Float.intBitsToFloat((int) points[0]);
                                    y = KeyPacker.height(points[0]);
                                    transform.rotate(
                                        (float) angle,
                                        1
                                    );
                                }
                                // The translation is added after the scale and any rotation.
                                transform.translate(
                                    x,
                                    y,
                                    1
                                );
                                texture.transform = transform;
                            }
                            glyph = texture;
                        }
                        break;

                    case 4:
                    case 7:
                    case 8:
                    case 10:
                        // These kinds size the fill from the result's start key; if either its
                        // width or its height is zero the fill is null.
                        ShapeInfo glyph_ = feature.getShapeInfo();
                        if (!(Float.intBitsToFloat((int) startKey) == 0F
                            || KeyMath.height(startKey) == 0F)) {
                            if (Shapes.hasSubShape(
                                    glyph_)) {
                                glyph = Shapes.createSolid(
                                    glyph_.getFlags(),
                                    glyph_.getSize()
                                );
                            } else {
                                FloatRect rect = new FloatRect(
                                    0F,
                                    0F,
                                    Float.intBitsToFloat((int) startKey),
                                    KeyMath.height(startKey)
                                );
                                // tx is the negated shape-info angle minus 90, and ty is the
                                // feature's rotation angle.
                                float tx = -(float) glyph_.getAngle() - 90F;
                                float ty = (float) feature.getRotationAngle();
                                AffineTransform transform = new AffineTransform();
                                boolean flipped = feature.hasFlip();
                                long center = PdfUtils.centerKey(rect);
                                FloatRect bounds;
                                // Flipped features rotate about the rectangle's center by tx,
                                // scale the bounds by -tx, and then add a second rotation by ty.
                                // Other features rotate from the center by tx and scale the
                                // rectangle by ty and then by -tx to get the bounds.
                                if (flipped) {
                                    transform.rotateAbout(
                                        tx,
                                        center
                                    );
                                    bounds = PdfUtils.scaleBounds(
                                        rect,
                                        -tx
                                    );
                                    Shapes.applyRotation(
                                        transform,
                                        tx,
                                        rect
                                    );
                                    transform.rotateAbout(
                                        ty,
                                        PdfUtils.centerKey(rect)
                                    );
                                } else {
                                    transform.rotateFromKey(
                                        tx,
                                        center
                                    );
                                    FloatRect rotated = PdfUtils.scaleBounds(
                                        rect,
                                        ty
                                    );
                                    bounds = PdfUtils.scaleBounds(
                                        rotated,
                                        -tx
                                    );
                                    Shapes.applyRotation(
                                        transform,
                                        tx,
                                        rotated
                                    );
                                }
                                // Both tile modes are DEFAULT over the computed bounds. The paint
                                // is then scaled up by a factor of 1.00001 and attached to the
                                // feature.
                                TiledPaint icon = new TiledPaint(
                                    bounds,
                                    TileMode.DEFAULT,
                                    TileMode.DEFAULT
                                );
                                glyph = icon;
                                icon.transform = transform;
                                icon.getMatrix()
                                    .scale(
                                        1.00001F,
                                        1.00001F
                                    );
                                icon.mode = 1;
                                Shapes.attach(
                                    feature,
                                    icon
                                );
                            }
                        } else {
                            glyph = null;
                        }
                        break;

                    case 6:
                        // A pattern fill is used only for a feature without a clip that is not
                        // opaque; it is centered at half of the start key's width and height. Any
                        // other kind-6 feature falls through to the shape paint of case 5.
                        if (!feature.hasClip()
                            && !Shapes.isOpaque(feature)) {
                            glyph = Shapes.createPattern(
                                feature,
                                source,
                                KeyPacker
                                .pack(
                                    Float.intBitsToFloat((int) startKey)
                                    * 0.5F,
                                    KeyMath
                                    .height(
                                        startKey
                                    )
                                    * 0.5F
                                )
                            );
                            break;
                        }
                        // falls through

                    case 5:
                        glyph = Shapes.createShapePaint(feature, startKey);
                        break;

                    default:
                        // Unlisted kinds get a solid paint from the shape info's flags and size.
                        glyph = Shapes.createSolid(
                            fillColor.getFlags(),
                            fillColor.getSize()
                        );
                        break;
                    }
                    geometry = glyph;
                } else {
                    geometry = null;
                }
            } else {
                geometry = null;
            }
        }
        return geometry;
    }


    /**
     * Clears only per-pass state. The cached path, style, fill and stroke result stay, so a later
     * getHighlight rebuilds from the same node.
     */
    public final void reset() {
        highlight = null;
        offset = 0;
        done = false;
        stroke = null;
    }
}
