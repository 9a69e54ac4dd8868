package app.core;

import java.util.ArrayList;

/**
 * The box around what a node draws, in the node's own space: the transforms of the nodes below
 * it apply (unless untransformed), its own does not. With strokes, outlines widen the box by
 * half their width on each side.
 */
public final class BoundsCalculator extends DrawContext {
    public final boolean strokes;
    public final boolean untransformed;
    private final ArrayList<AffineTransform> matrices = new ArrayList<>();
    private RootNode top;
    private FloatRect bounds;

    public BoundsCalculator(boolean strokes, boolean untransformed) {
        super(0);
        this.strokes = strokes;
        this.untransformed = untransformed;
    }

    /** FloatRect.EMPTY when the node draws nothing. */
    public FloatRect measure(RootNode node) {
        top = node;
        bounds = null;
        matrices.clear();
        matrices.add(new AffineTransform());
        node.accept(this);
        return bounds == null ? FloatRect.EMPTY : bounds;
    }

    @Override
    public void pushVisual(GroupNode visual) {
        matrices.add(enter(visual, visual.transform));
    }

    @Override
    public void popState(GroupNode visual) {
        matrices.remove(matrices.size() - 1);
    }

    @Override
    public void renderVisual(ShapeNode node) {
        if (node.geometry == null) {
            return;
        }
        FloatRect box = strokes && node.stroke != null
                ? BoundsCollector.boundsOfWithWidth(node.geometry, node.stroke.strokeWidth / 2)
                : BoundsCollector.boundsOf(node.geometry);
        add(enter(node, node.transform).transformBounds(box));
    }

    @Override
    public void visitImage(ImageNode image) {
        add(enter(image, image.transform).transformBounds(image.getBounds()));
    }

    private AffineTransform enter(RootNode node, AffineTransform transform) {
        AffineTransform m = matrices.get(matrices.size() - 1).copy();
        if (node != top && !untransformed && transform != null) {
            m.multiply(transform, 0);
        }
        return m;
    }

    private void add(FloatRect box) {
        bounds = bounds == null ? box : FloatRect.union(bounds, box);
    }
}
