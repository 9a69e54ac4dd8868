/*
 * Builds 3D-rotated shapes: groups and shapes are gathered into a tree, then build runs the
 * collected paths through a chain of pipeline stages and projects them into nodes added to the
 * current group. When the layer has a 2D rotation together with an x or y rotation, each added
 * shape is first rotated back by the 2D angle and the projected nodes are rotated forward again
 * afterwards. openGroup must run before build, since it sets the group that receives the nodes;
 * closeGroup runs build while it has not yet run and then moves to the parent group.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.ChildList;
import app.core.GroupNode;
import app.core.MathUtil;
import app.core.NumberWords;
import app.core.OpenShape;
import app.core.PathPipeline;
import app.core.PathSegment;
import app.core.Point3;
import app.core.PointCodec;
import app.core.PointList;
import app.core.RootNode;
import app.core.ShapeNode;
import app.core.Transform3D;
import app.core.TransformStage;
import app.core.Vector3;

import java.util.ArrayList;

public abstract class RotatedShapeBuilder extends ShapeItem {

    /**
     * True when the layer has a nonzero 2D rotation and a nonzero x or y rotation; set once in the
     * constructor.
     */
    public boolean flipped;

    /**
     * Set by addShape when a flipped shape was rotated back, and cleared by build once the output
     * nodes have been rotated forward again.
     */
    public boolean clipApplied;

    /**
     * Group that receives new child groups and the built nodes; openGroup descends into a new
     * child and closeGroup climbs to the parent.
     */
    public GroupNode currentGroup;

    /**
     * Set when any opened group is spaced; build then derives the rotation center by dividing the
     * layer center by the page scale.
     */
    public boolean hasSpacing;

    public RotatedShapeBuilder(ShapeLayer info, int matrix) {
        super(info, matrix);
        flipped = !MathUtil.isZero(layer.rotation) && (!MathUtil.isZero(layer.rotationX) || !MathUtil.isZero(layer.rotationY));
    }

    @Override
    public final void build() {
        // The label layout, smoother and border guide are only created for a layer whose width
        // plus height is nonzero; otherwise build leaves them unset here.
        if (layer.width + layer.height != 0.0) {
            ((PlotArea)area).axisInfo = createLabelLayout();

            Vector3 toNormal;
            ((PlotArea)area).frame = new PathSmoother(5);

            double dominanceRatio;
            double dominantSpikeRatio;

            if (layer.mode == 1) {
                // In mode 1 the normal points from the center plus shift toward the focus, with x
                // read from the packed long's low 32 bits as float bits, y through
                // PointCodec.unpackY and z as the negated shift depth.
                dominanceRatio = (double)Float.intBitsToFloat((int)layer.focus) - ((double)Float.intBitsToFloat((int)layer.center) + layer.shift.x);
                dominantSpikeRatio = PointCodec.unpackY(layer.focus)
                    - (PointCodec.unpackY(layer.center) + layer.shift.y);
                toNormal = new Vector3(dominanceRatio, dominantSpikeRatio, -layer.shift.z);
            }
            else {
                float normalX;
                float normalY;

                if (layer.angle != 0.0F) {
                    // Otherwise the normal comes from the layer angle in degrees: 90 gives pi
                    // minus pi/2, so cos 0 and sin 1 halved, and the vector (-0, -0.5, -1); angle
                    // 0 gives (0, 0, -1).
                    double angle = (float)(3.141592653589793 - (double)layer.angle * 0.017453292519943295);
                    normalX = (float)Math.cos(angle) / 2.0F;
                    normalY = (float)Math.sin(angle) / 2.0F;
                }
                else {
                    normalY = normalX = 0.0F;
                }

                toNormal = new Vector3(-normalX, -normalY, -1.0);
            }

            // The border guide origin is the focus moved by the shift, reusing the two ratio
            // variables for its x and y.
            dominanceRatio = (double)Float.intBitsToFloat((int)layer.focus)
                + (double)layer.shift.x;
            dominantSpikeRatio = PointCodec.unpackY(layer.focus) + layer.shift.y;
            ((PlotArea)area).scaleInfo = createBorderGuide(toNormal, new Point3(dominanceRatio, dominantSpikeRatio, layer.shift.z));
        }

        // The x rotation is negated when the page transform has a negative y scale.
        float baseRotation = pageTransform.scaleY < 0.0F ? -layer.rotationX : layer.rotationX;
        // The center is used as stored when fixedCenter is set, and otherwise mapped through the
        // page transform.
        long center = fixedCenter ? layer.center : pageTransform.transformPoint(layer.center);

        // For spaced groups the stored center is divided by each page scale instead, replacing the
        // value above; a zero scale leaves that coordinate as is, so center (10, 20) with scales 2
        // and 0 becomes (5, 20).
        if (hasSpacing) {
            float cx = Float.intBitsToFloat((int)layer.center);
            float cy = PointCodec.unpackY(layer.center);
            float sx = MathUtil.isZero(pageTransform.scaleX) ? cx : cx / pageTransform.scaleX;
            float sy = MathUtil.isZero(pageTransform.scaleY) ? cy : cy / pageTransform.scaleY;
            center = PointCodec.pack(sx, sy);
        }

        ((PlotArea)area).legend = createAnchorLine();

        ((PlotArea)area).tickSet = new Transform3D();
        // The tick transform rotates about this center: move it to the origin, apply the three
        // rotations, move back; swapping the steps would rotate about the origin instead.
        float cx = Float.intBitsToFloat((int)center);
        float cy = PointCodec.unpackY(center);
        ((PlotArea)area).tickSet.translate((double)(-cx), (double)(-cy), 0.0);
        ((PlotArea)area).tickSet.rotate(baseRotation, layer.rotationY, layer.rotationZ);
        ((PlotArea)area).tickSet.translate((double)cx, (double)cy, 0.0);

        Transform3D normal;
        // Mode 1 builds a perspective normal by scaling the shifted focus by -1 over the shift
        // depth, so shift.z 2 and a shifted focus x of 4 give -0.5 and -2; other modes use the
        // layer angle.
        if (layer == null) {
            normal = Transform3D.fromAngle(0.0);
        }
        else if (layer.mode == 1) {
            double fx = (double)Float.intBitsToFloat((int)layer.focus) + (double)layer.shift.x;
            double fy = PointCodec.unpackY(layer.focus) + layer.shift.y;
            double dominant = -1.0 / layer.shift.z;
            normal = new Transform3D(fx * dominant, fy * dominant, dominant);
        }
        else {
            normal = Transform3D.fromAngle((double)layer.angle);
        }

        float offsetX = layer.offsetX;
        float offsetY = layer.offsetY;

        PlotArea plot = (PlotArea)area;
        RootNode[] nodes;
        // Without an anchor line no stage runs and no nodes are produced.
        if (plot.legend == null) {
            nodes = new RootNode[0];
        }
        else {
            // Stages run in a fixed order: collected segments, label layout, smoothing, rotation,
            // arrow heads, border guide, projection; each connected stage replaces plot.pipeline
            // with its output, so the next step sees transformed paths.
            PathSegment[] segments = plot.collectSegments();
            if (segments.length > 0) {
                plot.pipeline.addPaths(segments);
            }
            plot.legend.bindSource(plot.source);
            plot.legend.bindTarget(plot.target);

            NumberWords labels = plot.axisInfo;
            if (labels != null) {
                // The label layout works on a snapshot of the current paths and adds its output to
                // the same pipeline.
                int count = labels.count(segments);
                PathPipeline pipeline = plot.pipeline;
                pipeline.addPaths(plot.axisInfo.layout(pipeline.snapshot(), plot.height, null, null, count));
            }

            if (plot.frame != null) {
                PathPipeline pipeline = plot.pipeline;
                pipeline.addPaths(PathSmoother.smooth(pipeline.snapshot(), plot.width + plot.height));
            }

            Transform3D ticks = plot.tickSet;
            if (ticks != null) {
                TransformStage stage = new TransformStage(ticks);
                plot.pipeline.connect(stage);
                // From here on the pipeline is the rotated output, so arrow heads are derived from
                // rotated paths.
                plot.pipeline = stage.output;
            }

            // Open shapes get extra segments for the arrow heads at both ends of their paths.
            if (plot.source instanceof OpenShape) {
                PathPipeline pipeline = plot.pipeline;
                // Paths are copied to an array first, so the arrow segments added after the loop
                // are not themselves scanned.
                PathSegment[] paths = pipeline.paths.toArray(new PathSegment[0]);
                Vector3 startArrow = plot.pipeline.startArrows.size() > 0 ? plot.pipeline.startArrows.get(0).direction : null;
                Vector3 endArrow = plot.pipeline.endArrows.size() > 0 ? plot.pipeline.endArrows.get(0).direction : null;
                Vector3[] arrows = { startArrow, endArrow };
                int[] kinds = { 5, 6 };
                ArrayList list = new ArrayList<>();
                for (int p = 0; p < paths.length; p++) {
                    PathSegment path = paths[p];
                    // Only kind-8 paths whose first child is a four-point list get heads: the
                    // start side takes points 0 and 1 as tip and tail with kind 5, the end side
                    // points 2 and 3 with kind 6.
                    if (path.kind == 8) {
                        for (int side = 0; side < 2; side++) {
                            Vector3 arrow = arrows[side];
                            int kind = kinds[side];
                            int flags = path.flags;
                            ChildList head = null;
                            ChildList points;
                            int tipIndex = kind == 5 ? 0 : (kind == 6 ? 2 : -1);
                            if (arrow != null && (points = (PointList)path.get(0)).size() == 4 && tipIndex >= 0) {
                                Point3 tip = (Point3)((Point3)points.get(tipIndex)).copy();
                                Point3 tail = (Point3)((Point3)points.get(tipIndex + 1)).copy();
                                Vector3 base = path.normal;
                                // The head direction is the path normal plus the first arrow
                                // direction of that side, normalized.
                                Vector3 direction = new Vector3(base.x + arrow.x, base.y + arrow.y, base.z + arrow.z);
                                direction.normalize();
                                head = new PathSegment(direction, kind, flags, null, null);
                                ChildList<Point3> line = new PointList();
                                line.add(tip);
                                line.add(tail);
                                head.add(line);
                            }
                            if (head != null) {
                                list.add(head);
                                list.size();
                            }
                        }
                    }
                }
                pipeline.addPaths((PathSegment[])list.toArray(new PathSegment[0]));
            }

            BorderGuide guide = plot.scaleInfo;
            if (guide != null) {
                plot.pipeline.connect(guide);
                plot.pipeline = plot.scaleInfo.output;
            }

            // The projection collects the root nodes; plot.pipeline is then replaced by an empty
            // pipeline, so a later run does not see these paths.
            ProjectionStage projection = new ProjectionStage(normal, plot.tickSet, offsetX, offsetY, plot.legend);
            plot.pipeline.connect(projection);
            plot.pipeline = new PathPipeline();
            nodes = projection.results.toArray(new RootNode[0]);
        }

        if (nodes != null) {
            // Nodes of a flipped layer get back the 2D rotation that addShape removed, and
            // clipApplied is cleared so this happens once per batch.
            if (flipped && clipApplied) {
                AffineTransform reverse = createRotation(layer.rotation);

                for (int i = 0; i < nodes.length; ++i) {
                    ((ShapeNode)nodes[i]).transform.multiply(reverse);
                }

                clipApplied = false;
            }

            currentGroup.addAll(nodes);
        }

        // Setting built stops closeGroup from running build again.
        pageTransform.reset();
        built = true;
    }

    /**
     * Returns a 2D rotation by theta about the layer's packed center, built as translate to
     * origin, rotate, translate back.
     */
    public final AffineTransform createRotation(float theta) {
        AffineTransform rotation = new AffineTransform();
        float cx = Float.intBitsToFloat((int)layer.center);
        float cy = PointCodec.unpackY(layer.center);
        rotation.translate(-cx, -cy, 1);
        rotation.rotate(theta, 1);
        rotation.translate(cx, cy, 1);
        return rotation;
    }

    @Override
    public final void closeGroup(GroupNode prop) {
        // Builds lazily at the first group close; later closes only move up.
        if (!built) {
            build();
        }

        // Moves to the parent, which the cast requires to be a GroupNode.
        currentGroup = (GroupNode)currentGroup.parent;
    }

    @Override
    public final void openGroup(GroupNode prop) {
        // The first open starts from the root group.
        if (currentGroup == null) {
            currentGroup = rootGroup;
        }

        GroupNode group = new GroupNode();
        if (prop.spaced) {
            hasSpacing = true;
        }

        // The new group is attached before it becomes current and takes the prop's options; the
        // base class is notified last.
        currentGroup.addChild(group);
        currentGroup = group;
        currentGroup.options = prop.options;
        super.openGroup(prop);
    }

    @Override
    public final void addShape(ShapeNode prop) {
        // For flipped layers each shape is rotated back by the 2D angle before the 3D pipeline,
        // and build later reapplies that angle to the output nodes.
        if (flipped) {
            AffineTransform transform = createRotation(-layer.rotation);
            prop.transform.multiply(transform);
            clipApplied = true;
        }

        super.addShape(prop);
    }

    @Override
    public final Area createArea() {
        return new PlotArea(layer.width, layer.height);
    }

    public abstract NumberWords createLabelLayout();

    public abstract AnchorLine createAnchorLine();

    public abstract BorderGuide createBorderGuide(Vector3 normal, Point3 origin);
}
