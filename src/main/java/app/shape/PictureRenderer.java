/*
 * Turns a DrawingML picture element into a node tree. render() builds the ordinary shape group
 * from the element's geometry, then builds the picture node. For the picture it first tries the
 * SVG extension, then a fill-based picture shape, and otherwise an image node inside a clip group.
 * A picture fill may be moved into its own clipped image. reorderImages moves the shapes' fill
 * copies to the front of the group so that the picture can be inserted between those fills and the
 * remaining outlines. When the raster policy applies, the whole group is replaced by one rendered
 * image. onOther later applies the painter's transformed bounds to the nested groups that
 * wrapInGroup creates.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.BridgeLogger;
import app.core.ByteStream;
import app.core.CanvasRenderer;
import app.core.ContainerNode;
import app.core.ExtensionList;
import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ImageEffect;
import app.core.ImageNode;
import app.core.Normalizer;
import app.core.PageSize;
import app.core.Paint;
import app.core.PaintFill;
import app.core.PathData;
import app.core.PictureHeader;
import app.core.PictureParser;
import app.core.Points;
import app.core.RenderRequest;
import app.core.RenderResult;
import app.core.RootNode;
import app.core.Scale;
import app.core.ShapeNode;
import app.core.Sizes;
import app.core.Strings;
import app.core.StrokeStyle;
import app.core.Texts;
import app.core.UnitType;
import app.util.ByteSink;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Renders picture shapes.
 */
public final class PictureRenderer extends ElementRenderer implements NodeRenderer {
    /**
     * Supplies the blip data, frame, geometry, values and effect options that every method reads.
     * The constructor also caches its items and stack.
     */
    public AlphaImage context;

    public PictureRenderer(AlphaImage context) {
        super(context);
        this.context = context;
        this.items = context.getItems();
        this.stack = this.context.getStack();
    }

    /**
     * Builds the picture node: the SVG extension if present, a filled picture
     * shape for most formats, otherwise an image node wrapped into a clipping group.
     */
    public final RootNode buildPicture(WordElement state, BridgeLogger logger) {
        boolean hasExtensions = this.context.data.getBlip().hasExtensions();
        ShapeNode pictureShape = null;
        SvgExtension extensionData;

        if (hasExtensions) {
            extensionData = (SvgExtension) ((ExtensionList) this.context.data.getBlip().extensions)
                    .get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}");
        } else {
            extensionData = null;
        }

        // A failed SVG load is only logged. Control then falls through to the format-based paths
        // below, so the picture still renders.
        if (extensionData != null) {
            try {
                return loadSvgExtension(extensionData);
            } catch (Exception x) {
                if (logger != null) {
                    String message = Strings
                            .format("SVG extension of DrawingML image rendering failed with exception:'{0}'",
                                    x.getMessage());
                    logger.log(4, 7, message);
                }
            }
        }

        Blip blip = this.context.data.getBlip();

        // The format is detected from the file name when one is set, and from the raw blip bytes
        // otherwise.
        int format;
        if (Texts.hasValue(blip.fileName)) {
            format = PictureParser.detectFormat(blip.fileName);
        } else {
            format = PictureParser.detectFormat(blip.getData());
        }

        // For formats other than 2 and 3, the picture becomes a ShapeNode whose fill comes from
        // createFill. The rendering flag is raised only for that call and is restored in finally,
        // even if createFill throws. A null shape from the builder makes this method return null.
        if (format != 2 && format != 3) {
            ShapeState shapeState = state.shape;
            Geometry geometry = this.context.getGeometry();
            ShapeNode renderedShape = new ShapeBuilder(geometry).buildPictureShape(state);
            if (renderedShape != null) {
                PictureData data = this.context.data;
                boolean rendering = data.rendering;
                try {
                    data.rendering = true;
                    renderedShape.fill = data.createFill(shapeState);
                } finally {
                    this.context.data.rendering = rendering;
                }
                pictureShape = renderedShape;
            }
            return pictureShape;
        }

        byte[] originalImageData = this.context.data.getBlip().getData();
        FloatRect bounds = this.context.getFrame().getBounds();
        // Formats 2 and 3 get an image node at the origin. It has the frame's size, holds the
        // unmodified blip bytes and uses the owner's fill scale.
        ImageNode fill = new ImageNode(Points.pack(0.0F, 0.0F), bounds.getSize(), originalImageData, getDefaults());

        ArrayList<BlipEffect> effects = this.context.data.getBlip().getEffects();
        ShapeState shapeState = state.shape;
        // Each resolved effect is wrapped together with the shape's color scheme. The effect list
        // is created only when there is at least one effect, with room for all of them.
        ArrayList<ResolvedEffect> resolvedEffects =
                (ArrayList<ResolvedEffect>) EffectResolver.resolve(effects, shapeState.getColorMap());

        if (resolvedEffects.size() != 0) {
            int size = resolvedEffects.size();
            if (fill.effects == null) {
                fill.effects = new ArrayList<>(size);
            }

            Collection<ImageEffect> imageEffects = fill.effects;
            for (ResolvedEffect effect : resolvedEffects) {
                ColorScheme colorScheme = shapeState.colorScheme;
                imageEffects.add(new Wrapper(effect, colorScheme));
            }
        }

        // The clip is the image's own bounds.
        return wrapInGroup(fill, PathData.fromRect(fill.getBounds()));
    }

    /**
     * Moves a picture fill of the shape into a separate image node that is
     * clipped by the shape outline unless the shape is a rectangle.
     */
    public final RootNode applyCrop(WordElement state, ShapeNode image) {
        Paint paint = image.fill;
        // Only a PaintFill of kind 2 with mode 4 is split off. Any other paint, or no paint at
        // all, returns the shape unchanged.
        if (paint != null && paint.kind == 2) {
            PaintFill fill = (PaintFill) paint;
            if (fill.mode != 4) {
                return image;
            }
            FloatRect bounds = state.shape.bounds;
            ImageNode picture = new ImageNode(Points.pack(0.0F, 0.0F), bounds.getSize(), fill.data, getDefaults());

            picture.fillImage = true;
            // Clearing the shape's fill keeps the picture from being drawn twice, once as a fill
            // and once as the image node.
            image.fill = null;

            // A "rect" preset needs no clip, because the image already covers its bounds. Any
            // other preset is clipped by the shape's own path.
            return wrapInGroup(picture, !"rect".equals(this.context.getGeometry().getPreset()) ? image.path : null);
        }
        return image;
    }

    /**
     * Puts the picture into a transformed group and that group into a group clipped by the given path.
     */
    public static GroupNode wrapInGroup(ImageNode picture, PathData clip) {
        // Builds the layout onOther expects: an outer group with the clip, holding exactly one
        // inner group, which carries an identity transform and holds the picture.
        GroupNode container = new GroupNode();
        container.addChild(picture);
        container.transform = new AffineTransform();

        GroupNode groupWithClip = new GroupNode();
        groupWithClip.clip = clip;
        groupWithClip.addChild(container);
        return groupWithClip;
    }

    @Override
    public final void onOther(RootNode node, ShapeView shapePainter) {
        // Only a group whose single child is a GroupNode is treated as a picture group, which is
        // the layout wrapInGroup produces. Any other node is left unchanged.
        if (!(node instanceof GroupNode)) {
            return;
        }

        // if group contains a picture we transform and clip the picture too.
        GroupNode pictureGroup = (GroupNode) node;
        if ((pictureGroup.size() != 1) ||
                !(pictureGroup.getChild(0) instanceof GroupNode)) {
            return;
        }

        if (pictureGroup.clip != null) {
            pictureGroup.clip.transform(this.getTransformedBounds(shapePainter, true));
        }

        GroupNode innerGroup = (GroupNode) pictureGroup.getChild(0);
        // The transformed bounds are multiplied onto the inner group's transform. A missing
        // transform is first replaced by an identity transform.
        if (innerGroup.transform == null) {
            innerGroup.transform = new AffineTransform();
        }
        innerGroup.transform.multiply(this.getTransformedBounds(shapePainter, true), 1);
    }

    public final RootNode loadSvgExtension(SvgExtension svgExtension) {
        LoadOptions loadOptions = svgExtension.image.owner.getLoadOptions();
        byte[] svgData = svgExtension.image.getData();

        // obtain bounds without any transformation
        FloatRect bounds1 = new FloatRect(Points.pack(0.0F, 0.0F), this.context.getFrame().getBounds().getSize());

        ByteStream byteView = new ByteStream(svgData, true);
        RenderResult result;
        try {
            // The SVG is rendered onto a page the size of the untransformed frame. The stream is
            // closed in finally, even if loading or rendering throws.
            result = PictureLoader.load(byteView, loadOptions).render(new PageSize(bounds1.width, bounds1.height, 2), null);
        } finally {
            byteView.close();
        }
        GroupNode picture = (GroupNode) result.node;

        new Normalizer().normalize(picture, 1, 12700);

        // The low 32 bits of the packed size hold the width as float bits, and Sizes.getHeight
        // reads the height. Both values are converted with toUnit before being packed again.
        long picSize = result.size;
        long size = Sizes.pack(ByteSink.toUnit(Float.intBitsToFloat((int) picSize)),
                ByteSink.toUnit(Sizes.getHeight(picSize)));
        Scale scale = getDefaults();
        float width = Float.intBitsToFloat((int) size);
        float height = Sizes.getHeight(size);
        double offset = 0.0;
        double w = width;
        // The source rectangle's left edge lies at scale.left times the width; for example, a
        // width of 200 with scale.left 0.1 gives 20. The transform maps this cropped rectangle
        // onto bounds1.
        double left = scale.left * w + offset;
        double right = androidx.constraintlayout.core.motion.utils.a_2.a(1.0, scale.right, w, offset);
        double h = height;
        picture.transform = AffineTransform.fromRects(FloatRect.fromEdges((float) left, (float) (scale.top * h + offset),
                (float) right, (float) androidx.constraintlayout.core.motion.utils.a_2.a(1.0, scale.bottom, h, offset)),
                bounds1);

        // group it with clip
        GroupNode group = new GroupNode();
        // The group is clipped to the frame-sized rectangle and isolated, so the picture's content
        // stays inside the frame.
        group.clip = PathData.fromRect(bounds1);
        group.addChild(picture);
        group.isolated = true;
        return group;
    }

    public final Scale getDefaults() {
        // The owner must be a ChartValues, or the cast throws.
        return ((ChartValues) context.owner).getFill().getScale();
    }

    /**
     * Non-shape nodes are never cropped. A shape is always cropped when the context has no values
     * (null or a count of zero). When values exist, it is cropped only under the raster policy or
     * when the preset equals "rect".
     */
    public final boolean shouldCrop(RootNode n) {
        if (!(n instanceof ShapeNode)) {
            return false;
        }

        if ((context.getValues() != null) &&
                (context.getValues().getCount() != 0)) {
            if (RasterPolicy.isRasterized((HostRef) this.items, null)) {
                return true;
            }

            if (Strings.areEqual(context.getGeometry().getPreset(), "rect", 6)) {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * Separates fills from outlines of the group's shapes, puts the fills at the
     * start of the group and returns their number.
     */
    public static int reorderImages(GroupNode group) {
        // Each ShapeNode is split into a style-less fill copy and the original with its fill set
        // to none, which keeps only the outline. Non-shape children stay where they are.
        ArrayList<ShapeNode> imageObjects = new ArrayList<>();
        ArrayList<ShapeNode> emptyImageObjects = new ArrayList<>();

        for (int i = 0; i < group.size(); i++) {
            RootNode child = group.getChild(i);
            ShapeNode r = (ShapeNode) (child instanceof ShapeNode ? child : null);

            if (r != null) {
                // split the shape into its fill and its outline
                ShapeNode cloned = r.copy();
                cloned.style = null;

                ShapeNode imageFillOnly = cloned;

                r.fill = Paint.none();
                ShapeNode textOnly = r;

                // Outlines that end up blank are removed, and blank fill copies are dropped. For
                // example, [A with fill and stroke, B with fill only] becomes [A-fill, B-fill, A]
                // and the method returns 2.
                if (isBlank(textOnly)) {
                    emptyImageObjects.add(textOnly);
                }

                if (!isBlank(imageFillOnly)) {
                    imageObjects.add(imageFillOnly);
                }
            }

        }

        for (ShapeNode currentShape : emptyImageObjects) {
            group.removeChild(group.indexOf(currentShape));
        }

        // The returned count is the index where render inserts the picture, so the picture lands
        // after every fill and before the outlines.
        group.insertAll(0, imageObjects);
        return imageObjects.size();
    }

    public static boolean isBlank(ShapeNode shape) {
        StrokeStyle style = shape.style;
        // A border counts only when a style exists, the shape's fill reference is non-null and the
        // style's own fill is not none.
        boolean hasOpaqueBorder = style != null && shape.fill != null && !style.fill.isNone();
        Paint fill = shape.fill;
        boolean isPaintTransparent = ((fill == null) || (fill.isNone()));

        return isPaintTransparent && !hasOpaqueBorder;
    }

    @Override
    public final RootNode render(RenderRequest request) {
        Object host = request.host;
        BridgeLogger logger;

        if (host != null) {
            logger = ((RenderHost) host).getLogger();
        } else {
            logger = null;
        }

        // begin is paired with the end call in finally, which runs on success and on failure
        // alike.
        ShapeView canvas = (ShapeView) request.view;
        canvas.begin(context.getFrame());

        try {
            // simply render the ordinary shape
            WordElement state = createState(request);

            // The flag is set before the state is passed to either builder.
            state.forPicture = true;

            GroupNode grp = ShapeBuilder.buildGroup(context.getGeometry(), state);

            RootNode image = buildPicture(state, logger);

            if (shouldCrop(image)) {
                image = applyCrop(state, (ShapeNode) image);
            }

            // inject the resulting picture into the shape
            int images = -1;
            if (image != null) {
                images = reorderImages(grp);
                grp.insertChild(images, image);
            }

            // Rasterization runs only under the raster policy and when the group has more than one
            // child.
            if ((RasterPolicy.isRasterized((HostRef) this.items, null)) &&
                    (grp.size() > 1)) {
                rasterizeFallback(grp, images, request);
            }

            fillCell(canvas, grp);

            return EffectRenderer.apply(context.getValues(), grp, (Host) request.host,
                    renderLayers(context, grp, state), context.getEffectOptions());
        } catch (Exception x) {
            if (logger != null) {
                String message = Strings.format("DrawingML picture rendering failed with exception:'{0}'",
                        x.getMessage());
                logger.log(4, 2, message);
            }

            // Any failure is logged when a logger exists and returns an empty group, so callers
            // still receive a node.
            return new GroupNode();
        } finally {
            canvas.end();
        }
    }

    /**
     * Renders the group into an image and replaces the group's children with it.
     */
    public static void rasterizeFallback(GroupNode group, int offset, RenderRequest request) {
        // shapes after the picture are scaled down by 1 percent
        if (offset >= 0) {
            // A negative offset skips the scaling. The loop starts at the picture's own
            // index, so the picture is scaled too when it is a shape.
            for (; offset < group.size(); offset++) {
                if (group.getChild(offset) instanceof ShapeNode) {
                    ShapeNode shape = (ShapeNode) group.getChild(offset);
                    if (shape.transform == null) {
                        shape.transform = new AffineTransform();
                    }
                    shape.transform.scale(0.99F, 0.99F, 1);
                }
            }
        }

        // request.host must be a RenderHost whose session is a RenderSession, because the casts
        // below require it.
        UnitType unitType = UnitType.DEFAULT;
        FontResolver fr = ((RenderSession) ((RenderHost) request.host).session).getFontResolver();
        FloatRect bounds = FloatRect.EMPTY;
        // The group is drawn to vector bytes at 96 dpi using a canvas renderer backed by the
        // session's font resolver.
        byte[] vectorBytes = ByteSink.render(group, 96.0F, unitType, 12700, new CanvasRenderer(fr), bounds);
        PictureHeader picture = PictureParser.parse(vectorBytes);
        // The image size comes from the parsed picture header converted with toUnit, not from the
        // group's own bounds.
        long coordSize = Sizes.pack(ByteSink.toUnit(picture.getWidth()), ByteSink.toUnit(picture.getHeight()));

        ImageNode rasterImage = new ImageNode(Points.pack(0.0F, 0.0F), coordSize,
                vectorBytes);

        ContainerNode container = new GroupNode();
        container.addChild(rasterImage);
        ContainerNode wrapped = new GroupNode();
        wrapped.addChild(container);
        // The children are cleared only after rendering, because ByteSink.render still reads them.
        // Afterwards the group holds one two-level group containing the image.
        group.children.clear();
        group.addChild(wrapped);
    }
}
