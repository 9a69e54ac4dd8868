/*
 * Writes a drawing tree as binary records through an EmfContext built over the given output. Nodes
 * with a transform or a non-empty clip are wrapped in an opening record from beginGroup and a
 * closing record from endGroup. Both share the depth counter, so a matching pair writes the same
 * number. Shapes, text and images first register an object (path, font, brush, pen or image) in
 * the context's object table under a fresh index, then write a drawing record that refers to that
 * index. pushVisual and popState must be called in pairs so depth returns to where it started.
 */
package app.core;

public final class EmfTextRecorder extends DrawContext {
    /**
     * Nesting level of open groups. beginGroup writes the current value and then increments it;
     * endGroup decrements first and then writes, so both records of a pair carry the same number.
     */
    public int depth;

    /**
     * Holds the page id passed to the constructor.
     */
    public long clipId = 0L;

    public EmfContext context;

    public EmfTextRecorder(ByteSource output, long pageId, float ax, float ay) {
        super(0);

        clipId = pageId;

        // Every record below goes through this context's stream and object table.
        context = new EmfContext(output, ax, ay);
    }

    @Override
    public final void pushVisual(GroupNode group) {
        beginIfVisible(group);
    }

    /**
     * Opens a group only when the node has a transform or a clip with points. endIfVisible applies
     * the same test, so the pair stays balanced as long as the node's transform and clip are
     * unchanged between the two calls.
     */
    public final void beginIfVisible(RootNode node) {
        if (!node.hasTransform() && !PdfUtils.hasPoints(node.clip)) {
            return;
        }
        beginGroup(node);
    }

    /** Opens a nested group record, then writes the node's transform and clip path when present. */
    public final void beginGroup(RootNode node) {
        final EmfRecordStream stream = context.stream;
        // Post-increment: the first group opened at depth 0 writes 0 and leaves depth at 1.
        final int i = depth++;

        final EmfContext owner = stream.owner;
        owner.writer.writeShort((short) 16421);
        owner.writer.writeShort((short) 0);
        // 16 is the byte count written by these five calls (2+2+4+4+4), and 4 is the single
        // trailing int.
        owner.writer.writeInt(16);
        owner.writer.writeInt(4);
        owner.writer.writeInt(i);

        if (node.hasTransform()) {
            context.stream.writeMatrix(node.getTransform());
        }

        // The clip path is first registered as a path object under a new index. A second record
        // then refers to it through the byte written after its type.
        if (PdfUtils.hasPoints(node.clip)) {
            final EmfObjectTable objects = context.objects;
            final PathData path = node.clip;
            final int pathIndex = objects.nextIndex();
            objects.register(3, pathIndex);
            objects.writePath(path);
            objects.owner.stream.endRecord();

            final EmfContext clipOwner = context.stream.owner;
            clipOwner.writer.writeShort((short) 16435);
            clipOwner.writer.writeByte((byte) pathIndex);
            clipOwner.writer.writeByte((byte) 1);
            // 12 matches this record's bytes (2+1+1+4+4), and its data size is 0.
            clipOwner.writer.writeInt(12);
            clipOwner.writer.writeInt(0);
        }
    }

    @Override
    public final void renderString(TextNode node) {
        // Hidden text, and text with neither fill nor outline, produce no records at all, not even
        // a group.
        if (node.hidden) {
            return;
        }

        final Color fill = node.fill;
        final Color none = Color.EMPTY;
        if (Color.areEqual(fill, none) && Color.areEqual(node.outline, none)) {
            return;
        }
        // Unlike beginIfVisible, this opens a group unconditionally; the endGroup at the end of
        // the method closes it.
        beginGroup(node);

        final TextStyle style = node.style;
        int style2 = style.variant;
        // When a text transform is present, its matrix is written inside the group and the bit
        // with value 2 is cleared from the variant passed to writeFont.
        if (node.getTextTransform() != null) {
            context.stream.writeMatrix(node.getTextTransform());

            style2 &= ~2;
        }

        final EmfObjectTable objects = context.objects;
        final TextStyle fontStyle = node.style;
        // The font is registered before the string record, because that record names it by index.
        final int fontIndex = objects.nextIndex();
        objects.register(6, fontIndex);
        objects.writeFont(fontStyle, style2);
        objects.owner.stream.endRecord();

        final long point = PackedPoint.pack(node.getX(), node.getY());
        if (!Color.areEqual(node.fill, none)) {
            final EmfContext textContext = context;
            final EmfRecordStream stream = textContext.stream;
            final String text = node.text;
            final Color color = node.fill;
            final EmfObjectTable textObjects = textContext.objects;
            // The object table is initialized lazily before the first string record, and the flag
            // makes this happen once.
            if (!textObjects.initialized) {
                textObjects.initialize();
                textObjects.initialized = true;
            }
            // The font index goes into the record's flags with the high bit set; for example, font
            // index 3 gives 0x8003.
            stream.beginRecord(16412, (short) ((short) fontIndex | 0x8000));
            // UTF-16LE uses two bytes per code unit, so bytes.length / 2 is the unit count: "Hi"
            // gives 4 bytes and a count of 2, and a surrogate pair counts as two.
            final byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_16LE);
            final EmfContext owner = stream.owner;
            owner.writer.writeColor(color.argb);
            owner.writer.writeInt(0);
            owner.writer.writeInt(bytes.length / 2);
            // The layout rectangle starts at the node's point and has zero size.
            owner.writer.writeRect(new FloatRect(point, PackedPoint.pack(0.0F, 0.0F)));
            owner.writer.writeBytes(bytes);
            owner.writer.writePadding(bytes.length);
            stream.endRecord();
        }

        // An outline produces only a warning through the context's logger; no outline records are
        // written, but the group is still closed below.
        if (!Color.areEqual(node.outline, none)) {
            app.shape.WarningLogger.warn(2, 6, "Rendering of Outlined and Embossed text is not supported upon exporting to EMF.", context.logger);
        }
        endGroup();
    }

    @Override
    public final void visitImage(ImageNode node) {
        // The node holds its encoded image from construction; there is nothing to decode first.
        final ImageNode source = node;

        final EmfObjectTable objects = context.objects;
        final byte[] bytes = source.data;
        // The image object is registered first, and the drawing record below refers to it by index
        // i.
        final int i = objects.nextIndex();
        objects.register(5, i);
        final FloatRect imageInfo = objects.writeImage(bytes);
        objects.owner.stream.endRecord();

        // Any non-identity node transform is applied to the rectangle returned by writeImage by
        // taking the transformed bounds. A null or identity transform leaves the rectangle
        // unchanged.
        AffineTransform matrix = source.transform;
        final FloatRect rect = new FloatRect(imageInfo.x, imageInfo.y,
                imageInfo.width, imageInfo.height);
        FloatRect rect2;
        if (matrix != null && !matrix.isIdentity()) {
            rect2 = matrix.transformBounds(rect);
        } else {
            rect2 = rect;
        }
        final FloatRect bounds = source.getBounds();

        final EmfContext owner = context.stream.owner;
        // Images are not wrapped in a group, so the node's clip is not written here.
        owner.writer.writeShort((short) 16410);
        owner.writer.writeByte((byte) i);
        owner.writer.writeByte((byte) 0);
        // 52 is the 12-byte header plus 40 data bytes: the two 4-byte values, then 32 bytes shared
        // by the two rectangles.
        owner.writer.writeInt(52);
        owner.writer.writeInt(40);

        // -1 writes all 32 bits set.
        owner.writer.writeUnsignedInt(-1);

        owner.writer.writeInt(2);
        owner.writer.writeRect(rect2);
        owner.writer.writeRect(bounds);
    }

    @Override
    public final void renderVisual(ShapeNode shape) {
        // Opens a group only for a transform or clip; endIfVisible at the end mirrors this test.
        beginIfVisible(shape);

        final EmfObjectTable objects = this.context.objects;
        final PathData path = shape.geometry;
        // The geometry is registered once, so the fill and stroke records below both refer to the
        // same path index.
        final int pathIndex = objects.nextIndex();
        objects.register(3, pathIndex);
        objects.writePath(path);
        objects.owner.stream.endRecord();

        final Paint fill = shape.fill;
        if (fill != null) {
            // A solid paint is written inline, with flag byte -128 (high bit set) and the color in
            // the data slot. Any other paint is first registered as a brush object, and its index
            // is written with a zero flag byte.
            if (fill instanceof SolidPaint) {
                final EmfRecordStream stream = this.context.stream;
                final Color color = ((SolidPaint) fill).color;
                final EmfContext owner = stream.owner;
                owner.writer.writeShort((short) 16404);
                owner.writer.writeByte((byte) pathIndex);
                owner.writer.writeByte((byte) -128);
                // 16 covers the 2+1+1+4+4 header bytes plus the 4-byte color or brush index.
                owner.writer.writeInt(16);
                owner.writer.writeInt(4);
                owner.writer.writeColor(color.argb);
            } else {
                final EmfObjectTable brushObjects = this.context.objects;
                final int brushIndex = brushObjects.nextIndex();
                brushObjects.register(1, brushIndex);
                brushObjects.writeBrush(fill);
                brushObjects.owner.stream.endRecord();

                final EmfContext owner = this.context.stream.owner;
                owner.writer.writeShort((short) 16404);
                owner.writer.writeByte((byte) pathIndex);
                owner.writer.writeByte((byte) 0);
                owner.writer.writeInt(16);
                owner.writer.writeInt(4);
                owner.writer.writeInt(brushIndex);
            }
        }

        final Stroke graphics = shape.stroke;
        if (graphics != null) {
            final EmfObjectTable penObjects = this.context.objects;
            // The pen object is written together with a brush for the stroke's paint, both inside
            // the same object record before endRecord.
            final int penIndex = penObjects.nextIndex();
            penObjects.register(2, penIndex);
            penObjects.writePen(graphics);
            penObjects.writeBrush(graphics.paint);
            penObjects.owner.stream.endRecord();

            final EmfContext owner = this.context.stream.owner;
            owner.writer.writeShort((short) 16405);
            owner.writer.writeByte((byte) pathIndex);
            owner.writer.writeByte((byte) -128);
            owner.writer.writeInt(16);
            owner.writer.writeInt(4);
            owner.writer.writeInt(penIndex);
        }

        endIfVisible(shape);
    }

    public final void endIfVisible(RootNode node) {
        if (!node.hasTransform() && !PdfUtils.hasPoints(node.clip)) {
            return;
        }
        endGroup();
    }

    @Override
    public final void popState(GroupNode group) {
        endIfVisible(group);
    }

    public final void endGroup() {
        final EmfRecordStream stream = context.stream;
        // Pre-decrement mirrors beginGroup's post-increment: after one begin/end pair, depth is
        // back to 0 and both records carry 0.
        final int i = --depth;

        final EmfContext owner = stream.owner;
        owner.writer.writeShort((short) 16422);
        owner.writer.writeShort((short) 0);
        owner.writer.writeInt(16);
        owner.writer.writeInt(4);
        owner.writer.writeInt(i);
    }
    
}
