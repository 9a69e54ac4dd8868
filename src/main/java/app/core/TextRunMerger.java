/*
 * Rebuilds a drawing tree as a visitor walks it. Containers and leaves are copied into a new tree
 * whose first container is root, and adjacent text runs that continue each other are joined. Each
 * entered container is copied, attached to the current top and pushed. Each leaf is added to the
 * top container, and leaving a container pops it, removing it from its owner if it ended up empty.
 * Text waits in pending so that a following run can be appended to it. Every other event first
 * flushes pending into the top container. Groups that add no effect are never pushed, so their
 * children land in the enclosing container.
 */
package app.core;

public final class TextRunMerger extends DrawContext {
    /**
     * Scratch array of six values, reused on every addText call to hold the leaf's transform
     * values.
     */
    public float[] bEndValue;
    /**
     * When true, a merge also requires both texts to give equal results from TextUtil.compareFrom
     * with a double space and 5.
     */
    public boolean mergeEnabled;
    /**
     * Set by the first pushNode only. Later pushes never replace it.
     */
    public Target root;
    public TargetStack<Target> stack = new TargetStack<>();
    /**
     * Scratch array of six values, reused to hold the pending run's transform values.
     */
    public float[] thisStartValue;
    public TextNode pending;

    public TextRunMerger(boolean mergeEnabled) {
        super(0);
        this.thisStartValue = new float[6];
        this.bEndValue = new float[6];
        this.mergeEnabled = mergeEnabled;
    }

    /**
     * A group is trivial when it has no children. It is also trivial when it is not opaque and has
     * no non-identity transform, no alphaMask, no willExpand and no caching. enterGroup and
     * exitGroup both call this test, so a group must give the same answer both times or the stack
     * falls out of step.
     */
    public static boolean isTrivialGroup(GroupNode arg) {
        if (arg.childCount() == 0) {
            return true;
        } else if (arg.opaque) {
            return false;
        } else {
            AffineTransform t = arg.xform;
            boolean hasXform = t != null && !t.isIdentity();
            return !hasXform && arg.alphaMask == null && arg.willExpand == null && arg.isCached == false;
        }
    }

    /**
     * Flushes the waiting run into the top container before replacing it; passing null only
     * flushes. Flushing needs a container on the stack.
     */
    public final void setPending(TextNode textNode) {
        if (pending != null) {
            peekTop().addChild(pending);
        }

        pending = textNode;
    }

    /**
     * Pending is flushed first so the earlier text comes before the new container in its parent.
     * The copy is attached to the current top before it is pushed, so the copies nest the same way
     * the walk does.
     */
    public final void pushNode(Target target) {
        setPending((TextNode)null);
        Target copy = target.copy(false);
        if (root == null) {
            root = copy;
        }

        if (stack.size() > 0) {
            peekTop().addChild(copy);
        }

        stack.push(copy);
    }

    public final void addLeaf(RootNode leaf) {
        setPending((TextNode)null);
        RootNode leafCopy = leaf.copy();
        Target parent = this.peekTop();
        parent.addChild(leafCopy);
    }

    /**
     * Pending is flushed before the emptiness test, so a container holding only text is not
     * treated as empty. A container with no owner, such as the root, is never removed.
     */
    public final void finishCurrent() {
        setPending((TextNode)null);
        // an emptied container is dropped from its owner
        if (peekTop().childCount() == 0 && peekTop().owner != null) {
            peekTop().owner.removeAt(peekTop().owner.indexOf(peekTop()));
        }

        stack.pop();
    }

    public final Target peekTop() {
        return this.stack.peek();
    }

    @Override
    public final void visitText(TextLeaf text) {
        addLeaf(text);
    }

    @Override
    public final void visitShape(ShapeNode shapeNode) {
        addLeaf(shapeNode);
    }

    @Override
    public final void visitPaint(PaintNode paintNode) {
        addLeaf(paintNode);
    }

    @Override
    public final void visitImage(ImageNode imageNode) {
        addLeaf(imageNode);
    }

    @Override
    public final void visitEmbed(EmbedNode embedNode) {
        addLeaf(embedNode);
    }

    @Override
    public final void enterBlock(BlockNode entity) {
        pushNode(entity);
    }

    @Override
    public final void exitBlock(BlockNode block) {
        finishCurrent();
    }

    @Override
    public final void enterLayer(LayerNode layerNode) {
        pushNode(layerNode);
    }

    @Override
    public final void exitLayer(LayerNode layerNode) {
        finishCurrent();
    }

    @Override
    public final void enterClip(ClipNode clipNode) {
        pushNode(clipNode);
    }

    @Override
    public final void exitClip(ClipNode clipNode) {
        finishCurrent();
    }

    @Override
    public final void enterGroup(GroupNode groupNode) {
        // A trivial group is skipped, so its children are added to whatever container is already
        // on top.
        if (!isTrivialGroup(groupNode)) {
            pushNode(groupNode);
        }
    }

    @Override
    public final void exitGroup(GroupNode groupNode) {
        if (!isTrivialGroup(groupNode)) {
            finishCurrent();
        }
    }

    // Joins the new text run with the pending one when both continue each other seamlessly.
    @Override
    public final void addText(TextNode leaf) {
        boolean isMergeable = false;
        // Special runs and spacers never merge, whether they are the pending run or the new one.
        if (pending != null && !(pending.special || leaf.special || pending instanceof SpacerNode || leaf instanceof SpacerNode)) {
            boolean sameGroup;

            boolean sameVertical = pending.vertical == leaf.vertical;
            boolean sameStyle = pending.style == leaf.style;
            boolean samePaint = Paint.sameAs(pending.fill, leaf.fill);
            boolean sameSize = MathUtil.nearlyEqualFloat(pending.size, leaf.size);
            if (sameVertical && sameStyle && samePaint && sameSize) {
                sameGroup = true;
            } else {
                sameGroup = false;
            }

            isMergeable = sameGroup;
            // Both runs also need the same index and the very same clipPath object, since the
            // check compares references.
            isMergeable &= pending.index == leaf.index;
            isMergeable &= pending.clipPath == leaf.clipPath;
            if (isMergeable) {
                AffineTransform transA = pending.transform;
                AffineTransform transB = leaf.transform;
                // Two trivial transforms pass. Otherwise both determinants must be non-tiny,
                // values 0 to 2 must nearly match, value 3 must be zero in both, and value 5 must
                // nearly match. Any other case blocks the merge.
                if (AffineTransform.isTrivial(transA) && AffineTransform.isTrivial(transB)) {
                    isMergeable &= true;
                } else if (!MathUtil.isTiny(transA.getDeterminant()) && !MathUtil.isTiny(transB.getDeterminant())) {
                    transA.getValues(this.thisStartValue);
                    transB.getValues(this.bEndValue);
                    boolean scaleMatch = MathUtil.nearlyEqualFloat(this.thisStartValue[0], this.bEndValue[0]);
                    boolean shearMatchA = MathUtil.nearlyEqualFloat(this.thisStartValue[1], this.bEndValue[1]);
                    boolean shearMatchB = MathUtil.nearlyEqualFloat(this.thisStartValue[2], this.bEndValue[2]);
                    boolean noTranslation0 = MathUtil.isZero(this.thisStartValue[3]) && MathUtil.isZero(this.bEndValue[3]);
                    boolean transXMatch = MathUtil.nearlyEqualFloat(this.thisStartValue[5], this.bEndValue[5]);
                    isMergeable &= scaleMatch && shearMatchA && shearMatchB && noTranslation0 && transXMatch;
                } else {
                    isMergeable &= false;
                }
            }

            if (isMergeable) {
                boolean widthFits;
                // Runs must abut within 0.01. Horizontally, pending's x plus its advance must
                // reach the leaf's x: pending at x 10 with advance 5 joins a leaf at x 15.
                // Vertically the order is reversed: the leaf's x plus its advance must reach
                // pending's x.
                if (pending.vertical) {
                    widthFits = MathUtil.withinTolerance(Float.intBitsToFloat((int) pending.origin), Float.intBitsToFloat((int) leaf.origin) + Float.intBitsToFloat((int) leaf.advance), 0.01);
                } else {
                    widthFits = MathUtil.withinTolerance(Float.intBitsToFloat((int) pending.origin) + Float.intBitsToFloat((int) pending.advance), Float.intBitsToFloat((int) leaf.origin), 0.01);
                }

                boolean yAlign = MathUtil.withinTolerance(KeyCodec.yOf(pending.origin), KeyCodec.yOf(leaf.origin), 0.01);
                sameGroup = widthFits && yAlign;
                isMergeable &= sameGroup;
            }

            if (isMergeable && mergeEnabled) {
                int countA = TextUtil.compareFrom(pending.text, "  ", 5);
                int countB = TextUtil.compareFrom(leaf.text, "  ", 5);
                isMergeable &= countA == countB;
            }
        }

        // The merged run takes its style, paints, size, index and copies of clip and transform
        // from pending. It starts at the leaf's origin when vertical and at pending's origin
        // otherwise. It replaces pending without a flush, so further runs can keep joining it.
        if (isMergeable) {
            TextNode a = pending;
            StringBuilder builder = new StringBuilder();
            String text;
            if ((text = a.text) != null) {
                builder.append(text);
            }

            if ((text = leaf.text) != null) {
                builder.append(text);
            }

            text = builder.toString();
            TextStyle style = a.style;
            Paint fill = a.fill;
            Paint stroke = a.stroke;
            long packedStart = a.vertical ? leaf.origin : a.origin;
            float a_start = Float.intBitsToFloat((int) a.advance);
            long packedSum = PackUtil.packSum(a_start + Float.intBitsToFloat((int) leaf.advance), PackUtil.packFloat(a.advance));
            boolean vertical = a.vertical;
            TextNode cc = new TextNode(style, fill, stroke, packedStart, text, packedSum, a.size, vertical);
            PathData clip = a.clipPath;
            cc.clipPath = clip != null ? clip.copy() : null;
            AffineTransform xform = a.transform;
            cc.transform = xform != null ? xform.copy() : null;
            cc.index = a.index;
            pending = cc;
        } else {
            // A run that cannot merge flushes the old pending and becomes the new one.
            this.setPending(leaf);
        }

    }
}
