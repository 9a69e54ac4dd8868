/*
 * Turns drawing commands into nodes held by the render environment. Shape commands build a
 * PathData and pass it to drawPath: while the path recorder is recording, the figures go into the
 * recorded path; otherwise paintPath takes the pen and brush from the graphics state, and addShape
 * adds a ShapeNode. resolveStroke picks the outline from the binary raster operation and logs
 * warnings for unsupported codes. Text becomes grouped TextNodes, or glyph outlines while
 * recording. Some metafile types are rasterized and combined with a capture of what has been drawn
 * so far.
 */
package app.core;

import app.shape.GlyphAdvance;
import app.shape.GlyphCluster;
import app.util.ByteSink;
import app.util.RasterOps;
import app.util.ShapeUtils;
import java.util.ArrayList;

public final class PictureRenderer extends BaseRenderer {
    public PictureRenderer(RenderContext gs, boolean fontDeclared, RenderEventHandler eventHandler) {
        super(gs, fontDeclared, eventHandler);
    }

    // Moves the origin so that width and height are never negative.
    public static FloatRect normalizeRect(FloatRect r) {
        float x1 = r.x;
        float width = r.width;
        // Example: x 10 with width -4 becomes x 6 with width 4, which covers the same span. Height
        // is handled the same way.
        if (width < 0) {
            x1 += width;
            width = -width;
        }
        float y1 = r.y;
        float height = r.height;
        if (height < 0) {
            y1 += height;
            height = -height;
        }
        return new FloatRect(x1, y1, width, height);
    }

    // Maps the binary raster operation of the graphics state to the stroke to draw with.
    public final StrokeStyle resolveStroke() {
        GraphicsState gs = env.state;
        int rasterOp = gs.rop2;
        StrokeStyle stroke;
        // Each code returns a fixed stroke, null or the pen stroke. Callers treat null as no
        // outline.
        switch (rasterOp) {
            // Unknown codes still draw with the pen stroke, but they log a message and set
            // hasWarnings on the report.
            default:
                report.logger.log(2, 3, "'{0}' binary raster operation is not supported.", KeyCodec.formatCode(rasterOp));
                report.hasWarnings = true;
                return env.state.getPenStroke();
            case 1:
                return new StrokeStyle(PaintColor.BLACK, gs.pen.width);
            // Null means the shape is drawn without any outline.
            case 11:
                return null;
            // The stroke returned by copy() gets rasterOp 7. When the state has no pen, a neutral
            // stroke 1 unit wide is used instead. In both cases partial support is logged as a
            // warning.
            case 7:
                if (gs.getPenStroke() != null) {
                    stroke = env.state.getPenStroke().copy();
                } else {
                    stroke = new StrokeStyle(PaintColor.NEUTRAL, 1.0F);
                }
                stroke.rasterOp = 7;
                report.logger.log(2, 3, "'{0}' binary raster operation is partly supported.", KeyCodec.formatCode(env.state.rop2));
                report.hasWarnings = true;
                return stroke;
            case 16:
                return new StrokeStyle(PaintColor.WHITE, gs.pen.width);
            case 13:
                return gs.getPenStroke();
        }
    }

    @Override
    public final void strokeAndFillPath() {
        Fill fill = env.state.getBrushFill();
        StrokeStyle stroke = resolveStroke();
        PathRecorder drawMode = env.state.pathRecorder;
        // Nothing happens unless a path is recorded and there is a fill or a stroke. Figures are
        // closed before painting, and paintCurrentPath then consumes the recorded path.
        if (drawMode.path != null && (fill != null || stroke != null)) {
            drawMode.closeFigures();
            paintCurrentPath(stroke, fill);
        }
    }

    @Override
    public final void strokePath() {
        StrokeStyle stroke = resolveStroke();
        // Unlike fillPath and strokeAndFillPath, stroking alone leaves the figures open.
        if (env.state.pathRecorder.path != null && stroke != null)
            paintCurrentPath(stroke, null);
    }

    @Override
    public final void fillPath() {
        Fill fill = env.state.getBrushFill();
        PathRecorder drawMode = env.state.pathRecorder;
        if (drawMode.path != null && fill != null) {
            drawMode.closeFigures();
            paintCurrentPath(null, fill);
        }
    }

    @Override
    public final void addGroup(GroupNode node) {
        env.addNode(node);
    }

    @Override
    public final void polygon(long[] points) {
        if (points.length == 0)
            return;
        // Passing true to drawPath lets the brush fill apply. polyline passes false, so it is only
        // stroked.
        drawPath(ShapeUtils.createFilledPath(points, true), true);
    }

    @Override
    public final void polyBezierTo(long[] points) {
        if (points.length == 0)
            return;
        // The current position becomes the first point. For example, three control points become a
        // four-point curve that starts where the pen is.
        points = prependCurrentPosition(points);
        PathRecorder drawMode = env.state.pathRecorder;
        // While recording, the points are mapped by the recorder, a move to the first point is
        // issued if needed, and the curve is appended to the current figure.
        if (drawMode.recording) {
            points = drawMode.mapPoints(points);
            drawMode.moveIfNeeded(points[0]);
            ((SegmentPath) drawMode.figure).addFromPoints(new PointList(points, false));
        } else {
            if (points.length != 0) {
                drawPath(ShapeUtils.createPathFromLongs(points), false);
            }
        }
    }

    @Override
    public final void polyBezier(long[] points) {
        if (points.length == 0)
            return;
        // Unlike polyBezierTo, this does not start at the current position. drawPath handles the
        // recording case.
        drawPath(ShapeUtils.createPathFromLongs(points), false);
    }

    @Override
    public final void polylineTo(long[] points) {
        if (points.length == 0)
            return;
        // Outside recording, this draws an open polyline from the current position through the
        // points. The current position is not updated here.
        points = prependCurrentPosition(points);
        PathRecorder drawMode = env.state.pathRecorder;
        if (drawMode.recording) {
            drawMode.addLines(points);
        } else {
            polyline(points);
        }
    }

    @Override
    public final void polyline(long[] points) {
        if (points.length == 0)
            return;
        drawPath(ShapeUtils.createFilledPath(points, false), false);
    }

    @Override
    public final void chord(FloatRect r, long radii1, long radii2) {
        if (r.isEmpty())
            return;
        // Empty rectangles draw nothing. chord and pie both allow a fill and differ only in which
        // path builder they use.
        drawPath(ShapeUtils.buildPathRect(r, radii1, radii2), true);
    }

    @Override
    public final void selectClipPath(int fillMode) {
        PathRecorder drawMode = env.state.pathRecorder;
        if (drawMode.path == null)
            return;
        // Closes the figures and sets the fill rule from polyFillMode. The path is then handed to
        // the clipper with fillMode, and the recorded path is cleared so it cannot be painted or
        // selected again.
        drawMode.closeFigures();
        env.state.pathRecorder.path.fillRule = ByteSink.toFillRule(env.state.polyFillMode);
        PathData path = env.state.pathRecorder.path;
        PathClip action = new PathClip(path);
        env.state.clipper.select(action, fillMode);
        env.state.pathRecorder.path = null;
    }

    @Override
    public final void pie(FloatRect r, long radii1, long radii2) {
        if (r.isEmpty())
            return;
        drawPath(ShapeUtils.buildPathRound(r, radii1, radii2), true);
    }

    /**
     * Returns a new array one element longer, with the packed current position first. For example,
     * [p1, p2] becomes [current, p1, p2].
     */
    public final long[] prependCurrentPosition(long[] points) {
        long[] points2 = new long[points.length + 1];
        points2[0] = env.state.currentPosition;
        System.arraycopy(points, 0, points2, 1, points.length);
        return points2;
    }

    // Renders what has been drawn so far into a raster of the given size.
    public final LabelLayout captureArea(FloatRect dstArea, long areaSize) {
        RenderEnvironment environment = env;
        // areaSize packs the width in its low 32 bits and the height in its high 32 bits.
        int areaWidth = (int) areaSize;
        int areaHeight = (int) (areaSize >>> 32);
        // The raster adapter is created only when the environment has none. The first creation
        // renders the document root into it and adds the adapter to environment.adapters.
        if (environment.adapter == null) {
            GraphicsState gs = environment.state;
            RasterAdapter adapter = new RasterAdapter(
                FloatRect.fromBounds(environment.frame.bounds), gs.clipper, gs.transformer, environment.settings.resolution);
            environment.adapter = adapter;
            GroupNode g_node = environment.document.root;
            GroupNode childNode = new GroupNode();
            childNode.transform = adapter.baseMatrix;
            childNode.add(g_node);
            adapter.renderer.render(childNode, adapter.options);
            MathUtils.addTo(environment.adapters, environment.adapter);
        }
        // Every call renders the adapter's layer root through the base matrix.
        RasterAdapter adapter = env.adapter;
        GroupNode g_node = adapter.layer.root;
        GroupNode childNode = new GroupNode();
        childNode.transform = adapter.baseMatrix;
        childNode.add(g_node);
        adapter.renderer.render(childNode, adapter.options);
        RasterLayer layer = adapter.layer;
        layer.fill(PaintColor.NEUTRAL);
        FloatRect resultArea;
        // The destination rectangle goes through the current transform and then the adapter's base
        // matrix, which places it in the adapter's raster.
        resultArea = adapter.transformer.getMatrix().transformRect(dstArea);
        resultArea = adapter.baseMatrix.transformRect(resultArea);
        // The result raster is areaWidth by areaHeight, and the adapter image is drawn into all of
        // it.
        LabelLayout result = new LabelLayout(areaWidth, areaHeight, 72.0F, 72.0F);
        int width = result.getWidth();
        int height = result.getHeight();
        adapter.image.renderTo(resultArea, result, new FloatRect(0, 0, width, height), false, false);

        return result;
    }

    public final void drawPath(PathData path, boolean needZeroSize) {
        PathRecorder drawMode = env.state.pathRecorder;
        // While recording, each figure is appended to the recorder with true as its flag, and
        // nothing is painted.
        if (drawMode.recording) {
            for (int i = 0; i < path.getFigureCount(); i++) {
                drawMode.addFigure(path.figures.get(i), true);
            }
            return;
        }
        // Painting always resolves the pen stroke. needZeroSize decides whether the brush fill is
        // added.
        paintPath(path, true, needZeroSize, false);
    }

    public final Iterable<TextNode> buildTextNodes(TextBlock layout, int angle, float sizeH, float sizeV) {
        // Text whose normalized form is not renderable yields an empty list.
        if (!TextCheck.isRenderable(TextNormalizer.normalize(layout.text))) {
            return new ArrayList<>();
        }
        // One node per glyph cluster is built when the glyph matrix is not the identity, when
        // advances are not the default ones, or when the text is not simple. Otherwise each line
        // becomes a single node.
        boolean flipped = !env.state.glyphMatrix(angle, sizeH, sizeV, true).isIdentity();
        if (flipped || !layout.defaultAdvances || !layout.simpleText) {
            // One node per glyph cluster, each with its own transform.
            ArrayList<TextNode> nodes = new ArrayList<>();
            long packedPos = 0;
            GraphicsState gs = env.state;
            for (TextLine line : layout.lines) {
                // Positions are packed with x in the low 32 bits and y read through unpackY. Each
                // line adds its offset to the running y, and x carries over from the previous
                // line's last cluster.
                packedPos = KeyCodec.pack(Float.intBitsToFloat((int) packedPos), KeyCodec.unpackY(packedPos) + line.offset);
                float charWidth;
                for (GlyphCluster chSpec : line.clusters) {
                    TextStyle style = line.font;
                    // The cluster's width comes from the face's units per em and the font size. It
                    // sizes the node and moves x for the next cluster.
                    charWidth = chSpec.measure(style.face.unitsPerEm, style.size);
                    TextNode node = new TextNode(line.font, gs.textColor, PaintColor.TRANSPARENT, 0L, GlyphCluster.textOf(new GlyphCluster[] { chSpec }), MathUtils.pack(charWidth, line.font.getLineHeight()), 0.0F, false, layout.simpleText ? null : new GlyphCluster[] { chSpec });
                    // The CJK check on the cluster's first char is passed to glyphMatrix. The
                    // translate then places the node at the running position.
                    node.transform = gs.glyphMatrix(angle, sizeH, sizeV, ShapeUtils.isCjkChar((char) chSpec.chars[0]));
                    node.transform.translate(Float.intBitsToFloat((int) packedPos), KeyCodec.unpackY(packedPos), 1);
                    nodes.add(node);
                    packedPos = KeyCodec.pack(Float.intBitsToFloat((int) packedPos) + charWidth, KeyCodec.unpackY(packedPos));
                }
            }
            return nodes;
        } else {
            // One node per line.
            ArrayList<TextNode> nodes = new ArrayList<>();
            long packedPos = 0;
            GraphicsState gs = env.state;
            for (TextLine line : layout.lines) {
                // Line offsets accumulate. Lines with offsets 0, 12 and 12 start at y 0, 12 and
                // 24.
                long linePos = KeyCodec.pack(Float.intBitsToFloat((int) packedPos), KeyCodec.unpackY(packedPos) + line.offset);
                float fontSize = line.getWidth();
                TextNode node = new TextNode(line.font, gs.textColor, PaintColor.TRANSPARENT, linePos, GlyphCluster.textOf(line.clusters), MathUtils.pack(fontSize, line.font.getLineHeight()), 0.0F, false, layout.simpleText ? null : line.clusters);
                nodes.add(node);
                // x moves by the line width, held in fontSize, so the next line starts after this
                // one.
                packedPos = KeyCodec.pack(Float.intBitsToFloat((int) linePos) + fontSize, KeyCodec.unpackY(linePos));
            }
            return nodes;
        }
    }

    public final void drawText(long firstPosition, TextLayout2 textLayout, int angle, float sizeH, float sizeV, PathData clipPath, boolean isText) {
        TextLayout2 drawnLayout = textLayout;
        float scaleV;
        // Zero sizes fall back to 1, so the ratio below never divides by zero.
        if (MathUtil.isZero(sizeH)) {
            sizeH = 1.0F;
        }
        if (MathUtil.isZero(sizeV)) {
            sizeV = 1.0F;
        }
        // isText is true only when a point list was supplied. Without one, and when the text
        // options scale advances, every advance is scaled by |sizeV / sizeH| unless that ratio is
        // within 0.05 of 1. For example, sizeH 10 and sizeV 15 give 1.5, so an advance of 6
        // becomes 9.
        if (!isText && env.state.textOptions.scalesAdvances()) {
            scaleV = Math.abs(sizeV / sizeH);
            if (!MathUtil.nearlyEqual(scaleV, 1.0F, 0.05f)) {
                // Scale the glyph advances by the aspect ratio of the font size.
                ArrayList<TextLine> lines = new ArrayList<>(((TextBlock) textLayout.layout).lines.size());
                for (TextLine line : ((TextBlock) textLayout.layout).lines) {
                    GlyphCluster[] items = new GlyphCluster[line.clusters.length];
                    for (int j = 0; j < line.clusters.length; j++) {
                        GlyphCluster item = line.clusters[j];
                        GlyphAdvance[] adv = new GlyphAdvance[item.advances.length];
                        for (int i = 0; i < item.advances.length; i++) {
                            GlyphAdvance spec = item.advances[i];
                            float newAdvance = spec.advance(line.font.face.unitsPerEm, line.font.size) * scaleV;
                            // The scaled advance is also kept in font units, truncated to a short.
                            short newAdvance2 = (short) line.font.toUnits(newAdvance);
                            adv[i] = new ScaledAdvance(spec.glyph, newAdvance, newAdvance2);
                        }
                        items[j] = new GlyphCluster(item.chars, adv);
                    }
                    lines.add(new TextLine(line.font, items, line.offset));
                }
                TextBlock original = (TextBlock) textLayout.layout;
                TextBlock scaledBlock = new TextBlock(original.text, original.attributes, original.options, original.simpleText, false, lines);
                drawnLayout = new TextLayout2();
                drawnLayout.layout = scaledBlock;
                // Only the packed x parts of width and height are multiplied by scaleV. Their y
                // parts stay unchanged.
                drawnLayout.width = MathUtils.pack(Float.intBitsToFloat((int) textLayout.width) * scaleV, MathUtils.unpackY(textLayout.width));
                drawnLayout.height = MathUtils.pack(Float.intBitsToFloat((int) textLayout.height) * scaleV, MathUtils.unpackY(textLayout.height));
            }
        }
        GraphicsState gs = env.state;
        // When bit 1 of textAlign is set, drawing starts at the current position instead of
        // firstPosition, and the current position moves on by the layout width.
        if ((gs.textAlign & 1) != 0) {
            firstPosition = gs.currentPosition;
            gs.currentPosition = PdfUtils.addKeys(firstPosition, drawnLayout.width);
        }
        Matrix mat = gs.textMatrix(firstPosition, drawnLayout.height, angle, sizeH, sizeV);
        // While recording, the glyph outlines are added to the path instead of creating text
        // nodes.
        if (gs.pathRecorder.recording) {
            // Inside a path bracket the glyph outlines are added to the path.
            TextStyle style = gs.getFont();
            String text = ((TextBlock) drawnLayout.layout).text;
            GlyphRealizer realizer = GlyphRealizer.INSTANCE;
            FontFace face = style.face;
            if (face.builtin || "DFKai-SB".equals(face.familyName)) {
                int shapingMode = ShapingDefaults.mode;
            }
            Shaper shaper = style.face.newShaper(false, false, false);
            shaper.setText(text);
            LookupTable<ShapeNode> outlines = OutlineFactory.create(style, shaper, false, false, realizer);
            // Each node's first code point is looked up in the char map. When it is not found, the
            // map's fallback entry is used. Glyphs without an outline add nothing.
            for (TextNode cmd : buildTextNodes((TextBlock) drawnLayout.layout, angle, sizeH, sizeV)) {
                int cp = ShapeUtils.codePointAt(cmd.text, 0);
                CharMap table = style.face.charMap;
                WarningLogger he = table.find(cp);
                if (he == null) {
                    he = (WarningLogger) table.fallback;
                }
                ShapeNode node = outlines.get(he.glyphId);
                if (node != null) {
                    node = node.copy();
                }
                if (node != null) {
                    Matrix totalTransform;
                    // The outline is placed by the text matrix followed by the node's own
                    // transform. Its figures are then added with false as the flag.
                    totalTransform = mat.copy();
                    if (cmd.transform != null) {
                        totalTransform.multiply(cmd.transform);
                    }
                    node.path.transform(totalTransform);
                    PathRecorder drawMode = gs.pathRecorder;
                    PathData path = node.path;
                    for (int i = 0; i < path.getFigureCount(); i++) {
                        drawMode.addFigure(path.figures.get(i), false);
                    }
                }
            }
        } else {
            // A supplied clip path is transformed by the current matrix before it is attached.
            if (clipPath != null) {
                clipPath.transform(gs.transformer.getMatrix());
            }
            // The outer group carries the clip and the inner group the text matrix, so the clip is
            // not moved by the text transform.
            GroupNode sg = new GroupNode();
            sg.clip = clipPath;
            GroupNode sg2 = new GroupNode();
            sg2.transform = mat;
            sg.add(sg2);
            long underlineStyles = drawnLayout.height;
            float textColor;
            ShapeNode lineNode;
            // A background colour with nonzero alpha gets a rectangle starting at y = -ascent,
            // sized by the packed drawnLayout.height value and placed behind the text.
            if (env.state.getBackgroundColor().getAlpha() != 0) {
                ShapeNode node3 = ShapeNode.rect(new FloatRect(KeyCodec.pack(Float.intBitsToFloat(0), KeyCodec.unpackY(0L) - env.state.getFont().getAscent()), underlineStyles));
                node3.fill = new SolidFill(env.state.getBackgroundColor());
                sg2.add(node3);
            }
            sg2.addAll(buildTextNodes((TextBlock) drawnLayout.layout, angle, sizeH, sizeV));
            long textWidth = drawnLayout.width;
            textColor = env.state.getFont().size;
            if (env.state.textOptions.underline) {
                lineNode = ShapeNode.line(0L, KeyCodec.pack(Float.intBitsToFloat((int) textWidth), 0.0F));
                lineNode.stroke = new StrokeStyle(env.state.textColor, textColor * 0.05f);
                sg2.add(lineNode);
            }
            if (env.state.textOptions.strikeOut) {
                // The strike-out line sits at -0.28 times the size, for example y -5.6 for a
                // 20-unit font.
                float d = -0.28f * textColor;
                lineNode = ShapeNode.line(KeyCodec.pack(0.0F, d), KeyCodec.pack(Float.intBitsToFloat((int) textWidth), d));
                lineNode.stroke = new StrokeStyle(env.state.textColor, textColor * 0.05f);
                sg2.add(lineNode);
            }
            // The text group is added as an overlay instead of through addNode.
            env.addOverlay(sg);
        }
    }

    @Override
    public final void ellipse(FloatRect r) {
        // The rectangle is normalized first, so negative extents still draw. It is skipped only if
        // it is empty after normalization.
        FloatRect rect = MathUtil.normalizedRect(r);
        if (rect.isEmpty())
            return;
        drawPath(ShapeUtils.ellipsePath(rect), true);
    }

    @Override
    public final void fillRectWithBackground(FloatRect r) {
        // Fills without an outline. fillRectWithBackground replaces an existing brush with a solid
        // fill in the background colour, while fillRect keeps the brush.
        paintPath(PathData.fromRect(r), false, true, true);
    }

    @Override
    public final void fillRect(FloatRect r) {
        paintPath(PathData.fromRect(r), false, true, false);
    }

    @Override
    public final void rectangle(FloatRect r) {
        drawPath(PathData.fromRect(r), true);
    }

    @Override
    public final void arcTo(FloatRect r, long radii1, long radii2) {
        if (r.isEmpty())
            return;
        ArcPath path = MathUtils.createArc(r, radii1, radii2, env.state.getArcDirection());
        // While recording, a straight segment is added from the current position to the arc's
        // start. The arc is then transformed by the recorder state's matrix and appended to the
        // current figure, after a move if one is needed.
        if (env.state.pathRecorder.recording) {
            SegmentPath shapePath = new SegmentPath();
            shapePath.appendArc(path);
            GraphicsState gs = env.state;
            long firstPoint = gs.currentPosition;
            long lastPoint = path.getStartPoint();
            gs.pathRecorder.addLines(new long[] { firstPoint, lastPoint });
            PathRecorder drawMode = env.state.pathRecorder;
            shapePath.transform(((GraphicsState) drawMode.state).transformer.getMatrix());
            drawMode.moveIfNeeded(shapePath.getFirstPoint(true));
            ((SegmentPath) drawMode.figure).append(shapePath);
        } else {
            // Outside recording, the same shape is drawn as a separate line followed by an open
            // arc.
            lineTo(path.getStartPoint());
            arc(r, radii1, radii2);
        }
    }

    @Override
    public final void roundRect(FloatRect r, long radii) {
        if (r.isEmpty())
            return;
        drawPath(ShapeUtils.buildCornerPath(r, radii), true);
    }

    @Override
    public final void arc(FloatRect r, long radii1, long radii2) {
        if (r.isEmpty())
            return;
        int direction = env.state.getArcDirection();
        // The arc gets its own figure in a fresh path and is drawn with the stroke only.
        PathData dest = new PathData();
        SegmentPath destClosed = new SegmentPath();
        MathUtils.addTo(dest.figures, destClosed);
        destClosed.appendArc(MathUtils.createArc(r, radii1, radii2, direction));
        drawPath(dest, false);
    }

    @Override
    public final void polyPolygon(long[][] codedPoints) {
        if (codedPoints.length == 0)
            return;
        drawPath(ShapeUtils.createPathFromArrays(codedPoints, true), true);
    }

    @Override
    public final void polyPolyline(long[][] codedPoints) {
        if (codedPoints.length == 0)
            return;
        drawPath(ShapeUtils.createPathFromArrays(codedPoints, false), false);
    }

    @Override
    public final void textOut(long firstPosition, String s, boolean isText, PointList pl, int angle, float sizeH, float sizeV, PathData clipPath) {
        // drawText receives whether a point list was supplied, not this method's isText argument.
        TextLayout2 textLayout = TextLayout2.layoutText(s, isText, pl, env);
        drawText(firstPosition, textLayout, angle, sizeH, sizeV, clipPath, pl != null);
    }

    @Override
    public final void setPixel(long position, PaintColor color) {
        // The pixel becomes a square 0.02 units wide, centred on the transformed point and added
        // as an overlay.
        long pos = env.state.transformer.getMatrix().transformPoint(position);
        ShapeNode marker = ShapeNode.rect(new FloatRect(
            Float.intBitsToFloat((int) pos) - 0.01f, KeyCodec.unpackY(pos) - 0.01f,
            0.02f, 0.02f));
        marker.fill = new SolidFill(color);
        env.addOverlay(marker);
    }

    @Override
    public final void glyphOut(long firstPosition, int[] glyphIds, PointList pl, int angle, float sizeH, float sizeV, PathData clipPath) {
        TextLayout2 textLayout = TextLayout2.layoutGlyphs(glyphIds, pl, env);
        drawText(firstPosition, textLayout, angle, sizeH, sizeV, clipPath, pl != null);
    }

    @Override
    public final void paintRegion(Region entries, StrokeStyle stroke, Fill fill) {
        PathData path = new PathData();
        // Each region rectangle becomes its own figure. Nothing is added when both stroke and fill
        // are null.
        for (int i = 0; i < entries.rects.count; i++) {
            MathUtils.addTo(path.figures, SegmentPath.fromBounds(entries.rects.get(i)));
        }
        addShape(path, stroke, fill);
    }

    @Override
    public final void drawImageTransformed(FloatRect location, FloatRect clippingRect, Matrix mat, byte[] imageData) {
        ImageHeader imageInfo = ImageHeaders.parse(imageData);
        ImageNode image = new ImageNode(KeyCodec.pack(
            imageInfo.x, imageInfo.y), SizeMath.toFloatSize(
                imageInfo.getSize()), imageData);
        // The image sits at its header offset and size in an inner group transformed by a
        // duplicate of mat. The outer group clips to location and uses Matrix.mapRect of location
        // and clippingRect as its transform.
        GroupNode sg = new GroupNode();
        sg.add(image);
        sg.transform = mat.duplicate();
        GroupNode sg2 = new GroupNode();
        sg2.add(sg);
        sg2.clip = PathData.fromRect(location);
        sg2.transform = Matrix.mapRect(location, clippingRect);
        env.addNode(sg2);
    }

    @Override
    public final void drawImage(FloatRect location, FloatRect clippingRect, byte[] imageData) {
        Matrix mat = new Matrix();
        drawImageTransformed(location, clippingRect, mat, imageData);
    }

    @Override
    public final void drawMetafile(FloatRect location, FloatRect clippingRect, byte[] imageData, int metafileType) {
        try {
            // Opposite signs between the location and clipping extents set the flags that are
            // passed to renderTo for each axis.
            boolean needZoomH = FloatUtil.sign(location.width) != FloatUtil.sign(clippingRect.width);
            boolean needZoomV = FloatUtil.sign(location.height) != FloatUtil.sign(clippingRect.height);
            FloatRect dstArea = normalizeRect(location);
            FloatRect srcArea = normalizeRect(clippingRect);
            // The source size is rounded to ints and packed with the width low and the height
            // high.
            long srcAreaSize = srcArea.getArea();
            long resultSize = SizeMath.packInts(Math.round(
                Float.intBitsToFloat((int) srcAreaSize)), Math.round(
                    MathUtils.unpackY(srcAreaSize)));
            // Halve the raster until it fits into 2500 x 2500 pixels.
            while (((int) resultSize) > 2500 || (int)
                (resultSize >>> 32) > 2500) {
                // Sides of 50 or less are not halved. For example, 6000 x 40 becomes 3000 x 40 and
                // then 1500 x 40.
                int width = (int) resultSize;
                if (width > 50) {
                    width /= 2;
                }
                int height = (int) (resultSize >>> 32);
                if (height > 50) {
                    height /= 2;
                }
                resultSize = SizeMath.packInts(width, height);
            }
            // Only these raster operations are blended with what is already drawn.
            boolean rasterize = false;
            switch (metafileType) {
                case 4457256:
                case 6684742:
                case 8913094:
                case 12255782:
                case 15597702:
                    rasterize = true;
                    break;
            }
            LabelLayout img = null;
            // If loading or rendering the metafile throws a RenderException, the partial raster is
            // disposed and the method returns without drawing anything.
            if (rasterize) {
                try {
                    LabelLayout wmf = new LabelLayout(
                        imageData);
                    try {
                        img = new LabelLayout((int) resultSize,
                            (int) (resultSize >>> 32), 72.0F, 72.0F);
                        wmf.renderTo(dstArea, img,
                            new FloatRect(0L, SizeMath.toFloatSize(resultSize)),
                                needZoomH, needZoomV);
                    } finally {
                        wmf.dispose();
                    }
                } catch (RenderException e) {
                    if (img != null) {
                        img.dispose();
                    }
                    img = null;
                }
            } else {
                img = null;
            }
            if (img == null) {
                if (img != null) {
                    img.dispose();
                }
                return;
            }
            try {
                // The metafile raster is combined by metafileType with a capture of the drawing
                // over srcArea. The result is saved with format 6 and added as an image node
                // covering srcArea. Both rasters are disposed in finally blocks.
                LabelLayout resultImg = captureArea(srcArea, resultSize);
                try {
                    RasterOps.combine(img, resultImg, metafileType);
                    ByteBuilder out = new ByteBuilder(0);
                    byte[] data;
                    try {
                        resultImg.save(out, 6);
                        data = out.toByteArray();
                    } finally {
                        out.close();
                    }
                    ImageNode image = new ImageNode(
                        srcArea.getPackedLocation(), srcArea.getArea(), data);
                    env.addNode(image);
                } finally {
                    resultImg.dispose();
                }
            } finally {
                img.dispose();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged, even though the method
            // declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void lineTo(long position) {
        GraphicsState gs = env.state;
        PathRecorder drawMode = gs.pathRecorder;
        // While recording, a segment from the current position is added. Otherwise the line is
        // stroked at once without fill. The current position is not changed in either case.
        if (drawMode.recording) {
            drawMode.addLines(new long[]{gs.currentPosition, position});
        } else {
            paintPath(PathData.fromLine(gs.currentPosition, position),
                true, false, false);
        }
    }

    public final void paintCurrentPath(StrokeStyle stroke, Fill fill) {
        // The recorded path is transformed by a duplicate of the current matrix, given the fill
        // rule, wrapped in a node and then cleared, so each recorded path is painted at most once.
        // Callers must ensure the path is non-null.
        PathData path = env.state.pathRecorder.path;
        Matrix mat = env.state.transformer.getMatrix().duplicate();
        path.transform(mat);
        PathData path2 = env.state.pathRecorder.path;
        ShapeNode shape = new ShapeNode(path2);
        path2.fillRule = ByteSink.toFillRule(env.state.polyFillMode);
        shape.stroke = stroke;
        shape.fill = fill;
        env.addNode(shape);
        env.state.pathRecorder.path = null;
    }

    public final void addShape(PathData path, StrokeStyle stroke, Fill fill) {
        // With neither stroke nor fill there is nothing visible, so no node is added.
        if (stroke == null && fill == null)
            return;
        ShapeNode shape = new ShapeNode(path);
        path.fillRule = ByteSink.toFillRule(env.state.polyFillMode);
        shape.stroke = stroke;
        shape.fill = fill;
        env.addNode(shape);
    }

    public final void paintPath(PathData path, boolean horizontal, boolean vertical, boolean draw) {
        GraphicsState gs = env.state;
        // horizontal decides whether the pen stroke is resolved and vertical whether the brush
        // fill is used. draw replaces an existing brush with a solid fill in the background
        // colour.
        Object pen = horizontal ? resolveStroke() : null;
        Object brush = vertical ? gs.getBrushFill() : null;
        if (draw && brush != null) {
            brush = new SolidFill(gs.getBackgroundColor());
        }
        addShape(path, (StrokeStyle) pen, (Fill) brush);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
