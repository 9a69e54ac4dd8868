/*
 * Turns a visual tree into a flat list of filled or stroked ShapeNodes. Every point passes through
 * the matrix stack, a base translation, a perspective divide and a final scale matrix. When
 * settings.duplex is 1, each shape is emitted twice, with a per-layer offset and color.
 * beginVisual sets up the matrices and starts the walk; pushVisual and popState keep matrixStack
 * in step with groups; renderVisual builds the layers and walks each geometry through begin,
 * visitSegment, visitQuad and end, which add the transformed paths to each layer.
 */
package app.core;

import app.shape.ShapeBounds;
import java.util.ArrayList;
import java.util.Collection;

public final class XpsVisualRenderer extends DrawContext implements PathModifier {
    public RenderSettings settings;

    public ObjectStack<AffineTransform> matrixStack = new ObjectStack<AffineTransform>();

    /**
     * Output of the current beginVisual call; a new list is made on each call.
     */
    public ArrayList<ShapeNode> results;
    /**
     * Moves the anchor point of the stroke-inset bounds to the coordinate origin before the
     * perspective divide.
     */
    public AffineTransform baseMatrix;
    /**
     * Last matrix applied by transformPoint; applyTransform rebuilds it for each image or shape.
     */
    public AffineTransform scaleMatrix;
    public AffineTransform pageMatrix;
    /**
     * The root's scale and shear with the translation dropped, or null when the root has no
     * transform.
     */
    public AffineTransform clipMatrix;
    /**
     * One SegmentPath per layer being built for the current geometry, so 0, 1 or 2 entries; with
     * none, the visit callbacks add nothing.
     */
    public ArrayList<SegmentPath> segments;
    public ArrayList<PathData> layers;
    /**
     * Set from isImage; when true, any non-null fill is emitted as a filled layer even if the
     * paint is empty.
     */
    public boolean isReversed;
    /**
     * True when the current group has more than one child and at least one of them is a ShapeNode
     * with a fill; begin then skips open paths.
     */
    public boolean hasTransform;

    public XpsVisualRenderer(RenderSettings settings) {
        super(0);
        this.settings = settings;
    }

    /**
     * The box is shrunk by half the first child's stroke width on each side; for example, x=10,
     * width=100 and stroke 4 give left 12 and width 96. With originX 0 the anchor is half the
     * width, 48, so baseMatrix shifts x by -60 and pageMatrix shifts it back by 60 after the
     * linear part.
     */
    public final Collection<ShapeNode> beginVisual(GroupNode root, boolean isImage) {
        this.clipMatrix = null;
        if (root.transform != null)
            this.clipMatrix = new AffineTransform(root.transform.scaleX, root.transform.shearY, root.transform.shearX, root.transform.scaleY, 0.0f, 0.0f);

        this.isReversed = isImage;
        this.results = new ArrayList<ShapeNode>();

        FloatRect rect = ShapeBounds.compute(false, false, root);

        ShapeNode firstShape = null;
        if (root.childCount() > 0) {
            RootNode firstChild = root.getChild(0);
            if (firstChild instanceof ShapeNode)
                firstShape = (ShapeNode) firstChild;
        }
        float strokeWidth = (firstShape != null && firstShape.stroke != null ? firstShape.stroke.strokeWidth : 0.0f);

        float left = rect.x + strokeWidth / 2.0f;
        float top = rect.y + strokeWidth / 2.0f;
        float width = rect.width - strokeWidth;
        float height = rect.height - strokeWidth;

        baseMatrix = new AffineTransform();
        float originX = ((float) settings.originX + 0.5f) * width;
        float originY = ((float) settings.originY + 0.5f) * height;
        baseMatrix.translate(-originX - left, -originY - top, 1);
        pageMatrix = new AffineTransform((float)settings.m11, (float)settings.m12, (float)settings.m21, (float)settings.m22, 0.0f, 0.0f);
        pageMatrix.translate(originX + left, originY + top, 1);

        // The walk calls back into pushVisual, renderVisual, visitImage and the path callbacks,
        // which fill results.
        root.accept(this);

        return results;
    }
    /**
     * Pushes the group's transform and recomputes hasTransform; groups with a single child always
     * leave it false.
     */
    @Override
    public final void pushVisual(GroupNode visual) {
        pushMatrix(visual.transform);
        hasTransform = false;

        if (visual.childCount() > 1) {
            for (int i = 0; i < visual.childCount(); i++) {
                RootNode child = visual.getChild(i);
                ShapeNode shape = child instanceof ShapeNode ? (ShapeNode) child : null;

                if (shape != null && shape.fill != null) {
                    hasTransform = true;

                    break;
                }
            }
        }
    }
    @Override
    public final void popState(GroupNode visual) {
        this.matrixStack.pop();
    }
    /**
     * Each source point is transformed once, then offset once per layer, giving one PathSegment
     * per layer.
     */
    @Override
    public final boolean visitSegment(PathSegment segment) {
        if (this.segments.size() == 0)
            return true;

        PathSegment[] xpsPaths = new PathSegment[this.segments.size()];

        for (int i = 0; i < this.segments.size(); i++)
            xpsPaths[i] = new PathSegment();

        for (int i = 0; i < segment.points.count; i++) {
            long p = this.transformPoint(segment.points.get(i));

            for (int j = 0; j < this.segments.size(); j++)
                xpsPaths[j].points.add(this.offsetPoint(p, j));
        }

        for (int i = 0; i < this.segments.size(); i++) {
            ListUtils.add(this.segments.get(i).segments, xpsPaths[i]);
        }

        return true;
    }
    /**
     * No SegmentPath is made for an open path when hasTransform is set; when duplex is 1, the
     * first entry is copied so there is a second layer.
     */
    @Override
    public final boolean begin(SegmentPath geometry) {
        this.segments = new ArrayList<SegmentPath>();

        if (!this.hasTransform || geometry.closed) {
            SegmentPath newGeometry = new SegmentPath();
            newGeometry.closed = geometry.closed;
            ListUtils.add(this.segments, newGeometry);
        }

        if (this.settings.duplex == 1 && this.segments.size() > 0) {
            SegmentPath newGeometry = this.segments.get(0).copy();
            ListUtils.add(this.segments, newGeometry);
        }

        return true;
    }
    /**
     * Relies on layers having at least as many entries as segments; renderVisual makes two layers
     * exactly when duplex is 1.
     */
    @Override
    public final boolean end(SegmentPath segments) {
        if (this.segments.size() == 0)
            return true;

        for (int i = 0; i < this.segments.size(); i++) {
            ListUtils.add(this.layers.get(i).paths, this.segments.get(i));
        }

        return true;
    }
    @Override
    public final boolean visitQuad(Quad bounds) {
        if (this.segments.size() == 0)
            return true;

        // The corners keep their v0, v1, v2, v3 order in each new Quad.
        long min = this.transformPoint(bounds.v0);
        long max = this.transformPoint(bounds.v3);
        long topRight = this.transformPoint(bounds.v1);
        long bottomLeft = this.transformPoint(bounds.v2);

        for (int i = 0; i < this.segments.size(); i++) {
            Quad newBounds = new Quad(this.offsetPoint(min, i), this.offsetPoint(topRight, i), this.offsetPoint(bottomLeft, i), this.offsetPoint(max, i));

            ListUtils.add(this.segments.get(i).segments, newBounds);
        }

        return true;
    }
    @Override
    public final void visitImage(ImageNode image) {
        // With no node given, applyTransform sets scaleMatrix to pageMatrix combined with
        // clipMatrix.
        this.applyTransform(null);

        int variants;

        if (this.settings.duplex == 1) {
            variants = 2;
        }
        else {
            variants = 1;
        }

        FloatRect rect = image.getBounds();
        if (image.transform != null) {
            rect = image.transform.transformBounds(rect);
        }

        // The image bounds, after the image's own transform, become four projected corners that
        // each layer turns into a closed quadrilateral.
        long[] corners = {this.transformPoint(PackedPoint.pack(rect.x, rect.y)), this.transformPoint(PackedPoint.pack(rect.x + rect.width, rect.y)),
                this.transformPoint(PackedPoint.pack(rect.x + rect.width, rect.y + rect.height)), this.transformPoint(PackedPoint.pack(rect.x, rect.y + rect.height))};

        this.layers = new ArrayList<PathData>();

        for (int i = 0; i < variants; i++) {
            PathSegment segment = new PathSegment();
            for (int j = 0; j < 4; j++) {
                segment.points.add(this.offsetPoint(corners[j], i));
            }

            SegmentPath segments = new SegmentPath();
            ListUtils.add(segments.segments, segment);
            segments.closed = true;

            PathData paths = new PathData();
            ListUtils.add(paths.paths, segments);

            ListUtils.add(this.layers, paths);
        }

        // Layers are emitted from the last to the first, so layer 0 is added last.
        for (int i = this.layers.size() - 1; i >= 0; i--) {
            if (this.layers.get(i).paths.size() != 0)
                ListUtils.add(this.results, this.createFilledShape(i));
        }
    }
    /**
     * Pushes the node transform for the geometry walk and pops it straight after. Each non-empty
     * layer then becomes a shape filled with the layer color, a copy of the stroke painted in the
     * layer color, or an empty ShapeNode when there is no stroke.
     */
    @Override
    public final void renderVisual(ShapeNode node) {
        pushMatrix(node.transform);

        this.layers = new ArrayList<PathData>();
        this.layers.add(new PathData());

        if (this.settings.duplex == 1) {
            ListUtils.add(this.layers, new PathData());
        }

        applyTransform(node);
        node.geometry.accept(this);
        this.matrixStack.pop();

        if (this.layers.size() == 0) {
            return;
        }
        // When isDuplex() is true, a node with no visible fill and no visible stroke paint adds
        // nothing.
        if (this.settings.isDuplex()) {
            Paint fill = node.fill;
            if (fill == null || fill.isEmpty()) {
                Stroke stroke = node.stroke;
                if (stroke == null) {
                    return;
                }
                Paint strokePaint = stroke.paint;
                if (strokePaint == null || strokePaint.isEmpty()) {
                    return;
                }
            }
        }

        for (int i = this.layers.size() - 1; i >= 0; i--) {
            if (this.layers.get(i).paths.size() != 0) {
                Paint fill = node.fill;
                ShapeNode shape;
                if (fill != null && (this.isReversed || !fill.isEmpty())) {
                    shape = this.createFilledShape(i);
                }
                else {
                    Stroke stroke = node.stroke;
                    PathData layer = this.layers.get(i);
                    if (stroke == null) {
                        shape = new ShapeNode();
                    }
                    else {
                        shape = new ShapeNode(layer.copy());
                        shape.fill = null;
                        shape.stroke = stroke.copy();
                        shape.stroke.paint = new SolidPaint(this.settings.colors.get(i));
                    }
                }
                ListUtils.add(this.results, shape);
            }
        }
    }
    /**
     * The do-while(false) block acts as a breakable block: a node with both fill and stroke and a
     * stroke width above 1 leaves it to get a scale about its center, and every other case uses
     * pageMatrix combined with clipMatrix.
     */
    public final void applyTransform(ShapeNode dj) {
        boolean reverse = false;

        do {
            if (dj != null && dj.stroke != null && dj.fill != null && !(dj.stroke.strokeWidth <= 1.0f)) {
                break;
            }

            this.scaleMatrix = this.pageMatrix.copy();

            if (this.clipMatrix != null) {
                this.scaleMatrix.multiply(this.clipMatrix, 1);
            }

            return;
        }
        while (false);

        BoundsCalculator computer = new BoundsCalculator(false, reverse);

        FloatRect rect = computer.measure(dj);

        rect = this.currentMatrix().transformBounds(rect);
        long max = CenterPoint.compute(rect.height, 2.0f, rect.y, rect.width / 2.0f + rect.x);
        float strokeWidth = dj.stroke.strokeWidth;
        // Scaling by 1 + s/(w - s) equals w/(w - s); for example, width 100 and stroke 10 give
        // 100/90, about 1.11. A dimension no larger than the stroke keeps scale 1.
        float widthScale = (rect.width <= strokeWidth ? 1.0f : 1.0f + strokeWidth / (rect.width - strokeWidth));
        float heightScale = (rect.height <= strokeWidth ? 1.0f : 1.0f + strokeWidth / (rect.height - strokeWidth));

        this.scaleMatrix = new AffineTransform();
        this.scaleMatrix.translate(-Float.intBitsToFloat((int)max), -PackedPoint.getY(max), 1);
        this.scaleMatrix.scale(widthScale, heightScale, 1);
        this.scaleMatrix.translate(Float.intBitsToFloat((int)max), PackedPoint.getY(max), 1);
        this.scaleMatrix.multiply(this.pageMatrix, 0);
    }
    /**
     * Accepts every tag except type 32768.
     */
    @Override
    public final boolean acceptsTag(RenderFlags flag) {
        return !(flag.type == 32768);
    }
    /**
     * The low 32 bits hold x as float bits; for example, with layer offsets (2, -2), point (5, 5)
     * moves to (7, 3).
     */
    public final long offsetPoint(long p, int layer) {
        return PackedPoint.pack(Float.intBitsToFloat((int)p) + (float)this.settings.offsetsX.get(layer), PackedPoint.getY(p) + (float)this.settings.offsetsY.get(layer));
    }
    /**
     * The layer's paths are copied, so later changes to the layer do not reach the result, which
     * has no stroke and a fill of the layer color.
     */
    public final ShapeNode createFilledShape(int index) {
        PathData paths = this.layers.get(index).copy();
        ShapeNode result = new ShapeNode(paths.copy());
        result.stroke = null;
        result.fill = new SolidPaint(this.settings.colors.get(index));
        return result;
    }
    /**
     * Order matters: current matrix, then baseMatrix, then a divide by 1 + 10·(x·perspectiveX +
     * y·perspectiveY), then scaleMatrix. For example, perspectiveX 0.01, perspectiveY 0 and x 50
     * give a divisor of 6, so x becomes about 8.33.
     */
    public final long transformPoint(long p) {
        p = this.currentMatrix().mapPoint(p);
        p = this.baseMatrix.mapPoint(p);

        // perspective division
        double depthX = Float.intBitsToFloat((int)p) * 10.0f * this.settings.perspectiveX;
        float scale = (float)(PackedPoint.getY(p) * 10.0f * this.settings.perspectiveY + depthX + 1.0);
        float sinkX = Float.intBitsToFloat((int)p) / scale;
        float sinkY = PackedPoint.getY(p) / scale;

        p = PackedPoint.pack(sinkX, sinkY);
        p = this.scaleMatrix.mapPoint(p);

        return p;
    }
    /**
     * The new top is the current matrix multiplied by the given one, with identity used for null;
     * popState and renderVisual pop it.
     */
    public final void pushMatrix(AffineTransform matrix) {
        AffineTransform newTransform = this.currentMatrix().copy();
        newTransform.multiply((matrix == null ? new AffineTransform() : matrix), 0);
        this.matrixStack.push(newTransform);
    }
    /**
     * Seeds an identity matrix whenever the stack is empty, so peek never runs on an empty stack.
     */
    public final AffineTransform currentMatrix() {
        if (this.matrixStack.size() == 0)
            this.matrixStack.push(new AffineTransform());
        return this.matrixStack.peek();
    }
}
