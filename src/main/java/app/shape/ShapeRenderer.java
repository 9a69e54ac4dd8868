/*
 * Turns shape features into GroupNode scene trees and records each result against its feature.
 * renderShape first lets a document handler process the owner feature with layout turned off, then
 * builds a renderer and calls renderFor. renderFor clears state, checks the result cache and calls
 * renderTree on the owner feature. renderTree handles a group canvas by rendering each child
 * recursively and merging their outlines. It handles a single shape by calling applyTransform,
 * which creates the shared DrawOverlay context, replaying path commands, swapping in WordArt or
 * structured geometry, and then calling renderContent, which assembles fills, image, strokes, 3D
 * or shadow output, axis and hyperlink and returns the outline. mapPoint, collectChildren and
 * renderContent read the context field, so applyTransform must run first for each shape.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.BackgroundEffect;
import app.core.BorderEffect;
import app.core.BoundsCollector;
import app.core.ByteStream;
import app.core.ClipEffect;
import app.core.ColorRef;
import app.core.CompositeGlyph;
import app.core.CultureInfo;
import app.core.DateFormatter;
import app.core.DateTimeValue;
import app.core.FallbackUtils;
import app.core.FeatureHandler;
import app.core.FlagEffect;
import app.core.FloatRect;
import app.core.GeometryBuilder;
import app.core.GeometryUtils;
import app.core.GradientFill;
import app.core.GroupNode;
import app.core.ImageEffect;
import app.core.ImageExporter;
import app.core.ImageNode;
import app.core.ImageOptimizer;
import app.core.ImageOptions;
import app.core.ImageValidator;
import app.core.Insets;
import app.core.ItemList;
import app.core.KeyUtils;
import app.core.LineBorder;
import app.core.MathUtil;
import app.core.NamedItem;
import app.core.OffsetEffect;
import app.core.PathData;
import app.core.Point3D;
import app.core.RenderCache;
import app.core.RendererBase;
import app.core.ResourceKey;
import app.core.ResourceLoader;
import app.core.ResourceRegistry;
import app.core.ResourceType;
import app.core.SceneNode;
import app.core.ShapeContext;
import app.core.ShapeFill;
import app.core.ShapeMetrics;
import app.core.ShapeNode;
import app.core.StringChecks;
import app.core.StrokeStyle;
import app.core.TextHelper;
import app.core.TextNode;
import app.core.TextStyle;
import app.core.XpsVisualRenderer;
import app.util.ByteSink;
import app.util.CharInfo;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * The renderer keeps per-shape state in public fields, and the recursion in renderTree overwrites
 * that state for each leaf shape. An instance is therefore meant to render one tree at a time.
 */
public final class ShapeRenderer extends RendererBase {
    /**
     * Drawing state for the shape being rendered. applyTransform replaces it, and renderContent,
     * mapPoint and collectChildren read it. After a group is rendered, it holds the state of the
     * last leaf shape processed.
     */
    public DrawOverlay context;
    /**
     * Copied into context.hasFill at the end of every applyTransform call. Nothing in this class
     * sets it, so it keeps its default unless a caller assigns it.
     */
    public boolean enabled;
    /**
     * The configuration passed to renderFor. renderTree uses this object in place of a fresh
     * config when the features match, so text flags and sizes written there reach the caller's
     * object.
     */
    public RenderConfig rootShape;
    /**
     * Passed to AxisPainter, and cast to LayoutGraph in applyTransform to test its frozen flag.
     * renderShape constructs the renderer with null here.
     */
    public ShapeGraph graph;
    /**
     * Bounds cache, created lazily by getCache. Do not read this field directly, because it is
     * null until the first getCache call.
     */
    public RenderCache cache;

    /**
     * Создает рендерер фигур
     *
     * @param graph Структура фигур
     * @param listener Обработчик ошибок
     * @param cache Кеш результатов
     */
    public ShapeRenderer(ShapeGraph graph, ErrorHandler listener, Map<Feature, ResultHolder> cache) {
        // The error handler and the per-feature result map go to the base class. The recordResult
        // and lookupCached calls below work through that base class.
        super(listener, cache);
        this.graph = graph;
    }

    /**
     * Конвертирует изображение или фигуру в соответствующую графическую структуру
     *
     * @param renderConfig Конфигурация фигуры
     * @return Соответствующая графическая структура
     */
    public static GroupNode renderShape(RenderConfig renderConfig) {
        // The renderer is driven from the owner feature rather than from the feature passed in, so
        // sibling and parent shapes are rendered together.
        final Feature feature = renderConfig.feature;
        final Document document = feature.getDocument();
        final Feature owner = feature.getOwner();

        // A handler is looked up by the owner's key. When none is registered, the owner is
        // rendered without that preparation step.
        final FeatureHandler featureHandler = document.lookupHandler(owner.getKey());
        if (featureHandler != null) {
            // Временно отключаем пересчёт макета на время обработки корневой фигуры
            final boolean oldVal = document.options.ignoreLayout;
            document.options.ignoreLayout = true;
            featureHandler.handle(owner);
            document.options.ignoreLayout = oldVal;
        }

        // The renderer is built without a shape graph. The feature map is used as the result
        // store, so results are shared through the document.
        final ShapeRenderer shapeRenderer = new ShapeRenderer(null, document.errorHandler,
                document.getFeatureMap());

        // skipCache is true here, so renderFor does not call finishFeature on the owner's owner.
        return shapeRenderer.renderFor(renderConfig, true);
    }

    /**
     * Возвращает кеш
     *
     * @return Кеш
     */
    @Override
    public final RenderCache getCache() {
        // The cache is created on first use with both constructor flags false. Later calls return
        // the same instance.
        if (cache == null) {
            cache = new RenderCache(false, false);
        }
        return cache;
    }

    /**
     * Собирает дочерние элементы
     *
     * @param result Результат рендеринга фигуры
     * @return Дочерние элементы
     */
    public final Collection<ShapeNode> collectChildren(GroupNode result) {
        // Wraps the current shape, casts the wrapper's target to XpsVisualRenderer and asks it for
        // the visual's children in nested mode. It depends on context having been set by
        // applyTransform.
        final PartWrapper shapeBufferBuilder = new PartWrapper(context.shape);
        final Object sceneBuilder = shapeBufferBuilder.target;
        final boolean isNested = true;
        return ((XpsVisualRenderer) sceneBuilder).beginVisual(result, isNested);
    }

    /**
     * Конвертирует точку
     *
     * @param point Точка
     * @return Преобразованная точка
     */
    public final long mapPoint(long point) {
        // The shape's X and Y offsets are used with the point to compute edge flags. The render
        // context then maps the point without clamping.
        final LineFeature feature = context.shape;
        int width = feature.getOffsetX();
        int height = feature.getOffsetY();
        final EdgeFlags edgeFlags = EdgeFlags.computeFlags(point, width, height);
        final boolean clamp = false;
        return this.context.renderContext.transformPoint(point, edgeFlags, clamp);
    }

    /**
     * Выполняет рендеринг фигуры
     *
     * @param config Конфигурация фигуры
     * @param args   Параметры рендеринга
     * @param result Текущая группа результата
     * @param forceDirectMode Принудительно собирать контур фигуры
     * @return Контур фигуры
     */
    public final PolygonPath renderContent(RenderConfig config, RenderArgs args, GroupNode result, boolean forceDirectMode) {
        // Stays null when the shape has no explicit path points and no outline builder is created.
        // renderTree stores whatever is returned as the feature's outline.
        PolygonPath shapePath = null;

        final LineFeature feature = (LineFeature) config.feature;
        // The explicit points are transformed in place into render space, using edge flags
        // computed against the shape's offsets.
        long[] points = feature.getPathPoints();
        if (points != null) {
            points = feature.getPathPoints();
            this.context.renderContext.transformPoints(points,
                    PathUtils.computeEdgeFlags(points, feature.getOffsetX(), feature.getOffsetY()));

            // Единственная пустая точка не образует контур
            if (points.length == 1 && KeyUtils.isUnset(points[0])) {
                points = null;
            }
        }

        // An outline builder is made only when there are no explicit points and the outline is
        // forced or the shape is inline. Its mode field records what it holds: 0 for fill parts, 1
        // for image bytes with bounds, 2 for stroke parts and 4 for a bounding rectangle. Each
        // switch of mode clears the earlier contents.
        GeometryFollower shapePathBuilder = null;
        if (points == null && (forceDirectMode || config.isInline())) {
            shapePathBuilder = new GeometryFollower((ErrorHandler) this.listener);
        }

        GroupNode groupNode;
        // Without a drawn group there is nothing to assemble, so the result group is used
        // unchanged, as in the else branch at the end.
        if (context.group != null) {
            // With relative sizing, output goes into a new child group that is shifted
            // horizontally inside the container.
            if (feature.getProperties().getRelativeSize().isEnabled()) {
                groupNode = new GroupNode();
                result.add(groupNode);

                final int alignment = feature.getProperties().getRelativeSize().getAlignment();
                // The width is read from the low 32 bits of config.size, which hold it as float
                // bits.
                final float width = Float.intBitsToFloat((int) config.size);
                final float containerWidth = config.containerWidth;

                if (groupNode.transform == null) {
                    groupNode.transform = new AffineTransform();
                }

                // Выравниваем фигуру относительно ширины контейнера
                if (alignment == 1) {
                    // Alignment 1 centres the shape. With containerWidth 500 and width 300, the
                    // shift is (500 - 300) * 0.5 = 100.
                    groupNode.transform.translate((containerWidth - width) * 0.5f, 0, 1);
                } else if (alignment == 2) {
                    // Alignment 2 aligns the shape right, so the same numbers give a shift of 200.
                    // Any other alignment value leaves the shape at x = 0.
                    groupNode.transform.translate(containerWidth - width, 0, 1);
                }
            } else {
                groupNode = result;
            }

            // Metrics are initialised on first use, so the cast below reads a value that has been
            // filled in.
            final StyleSource sourceProvider = context.shape.getStyleSource();
            if ((ShapeMetrics) sourceProvider.metrics == null) {
                sourceProvider.initMetrics();
            }
            ShapeMetrics metrics = (ShapeMetrics) sourceProvider.metrics;
            // Производит рендеринг всех фигур, составляющих эту фигуру, включая основную
            final ShapeContext shapeContext = new ShapeContext(metrics, feature.is3D(), feature.hasShadow(),
                    feature.is3D() && feature.getExtrusionType() == 0);
            final ArrayList<ItemList> geometrySets = new ArrayList<ItemList>();
            // Only ShapeNode children that have a stroke or a fill are turned into geometry. Any
            // other node is nulled by the isInstance check and skipped.
            for (int i = 0; i < context.group.getCount(); i++) {
                SceneNode node = context.group.getChild(i);
                if (!ShapeNode.class.isInstance(node)) {
                    node = null;
                }
                final ShapeNode shapeItem = (ShapeNode) node;
                if (shapeItem != null && (shapeItem.stroke != null || shapeItem.fill != null)) {
                    ShapeFill fill = shapeItem.fill;
                    if (!GradientFill.class.isInstance(fill)) {
                        fill = null;
                    }
                    GradientFill gradientFill = (GradientFill) fill;
                    // Обновляем границы градиентной заливки
                    if (gradientFill != null && !MathUtil.isZero(context.shape.getRotation()) && !context.shape.isFlipHorizontal()
                            && !context.shape.isWordArt() && !context.shape.isFlipVertical()) {
                        gradientFill.bounds = getCache().getBounds(shapeItem);
                    }

                    // Each qualifying child becomes an ItemList of ShapeNodes built in the shared
                    // ShapeContext.
                    final ItemList renderItem = GeometryBuilder.build(shapeItem, shapeContext);
                    geometrySets.add(renderItem);
                }
            }
            // Приводим все фигуры к списку
            final ArrayList<ShapeNode> flattenedShapes = new ArrayList<ShapeNode>();
            for (ItemList shapeSceneNode : geometrySets) {
                final ArrayList<ShapeNode> children = shapeSceneNode.getItems();
                if (children != null) {
                    GeometryUtils.addAll(flattenedShapes, children);
                }
            }

            LineFeature oleFeature;
            // For OLE shapes a copy is drawn instead of the feature itself. The copy's image data
            // takes the OLE bytes, the OLE item is marked not dirty, and the copy's style source
            // is hidden.
            if (ShapeChecks.isOleShape(feature)) {
                oleFeature = (LineFeature) feature.copy(false);
                oleFeature.attributes.set(4155, 75);
                ShapeFrame ciImageWrapper = oleFeature.getImageData();
                byte[] data = feature.getOleData().getBytes();
                ciImageWrapper.source.setData(data);
                ((DataItem) oleFeature.getOleData().item).setDirty(false);
                oleFeature.getStyleSource().setVisible(false);
            } else {
                oleFeature = feature;
            }

            GroupNode groupNode1 = null;
            // The image group gets its own transform from the feature and the render arguments. It
            // is added to the output at a point that depends on the branch below.
            if (oleFeature.hasImage()) {
                groupNode1 = new GroupNode();
                groupNode1.transform = RenderContext.getImageTransform(oleFeature, args);

                ShapeFrame ciImageWrapper = oleFeature.getImageData();
                byte[] wmf;
                // Image bytes are chosen in this order. An OLE object that is signed with a valid
                // signature uses the signature image, or a drawn icon when that image is null. A
                // signed OLE object with an invalid signature uses the fallback image, or an icon
                // with a warning mark. An unsigned OLE object uses its owner's image bytes. A
                // shape with no OLE object uses its own image source.
                if (oleFeature.getOleObject() != null) {
                    TextBlock deltaImage = oleFeature.getOleObject();

                    if (deltaImage.isSigned() && deltaImage.getSignature().valid) {
                        wmf = deltaImage.getSignature().image;
                        if (wmf == null) {
                            TextSource deltaImageContent = deltaImage.getSignature();
                            String oleName = deltaImage.getName();
                            String oleClass = deltaImage.getProgId();
                            String kindName = TextSource.getKindName(deltaImageContent.getKind());
                            byte[] data = deltaImageContent.icon;
                            DateTimeValue signingTime = deltaImageContent.signingTime;
                            // The owner's Boolean property 1980 decides whether a date line is
                            // drawn under the icon.
                            boolean isLink = (Boolean) ((LineFeature) deltaImage.owner).getProperty(1980);
                            FontResolver fontResolver = ((LineFeature) deltaImage.owner).getOwnerDocument().getFontResolver();
                            GroupNode container = new GroupNode();
                            TextBuilder.drawIcon(container, fontResolver, oleName, oleClass, kindName, data);
                            if (isLink) {
                                TextStyle style = TextBuilder.createStyle(fontResolver, 8.25f);
                                // When the date line is wanted, a missing signing time ends
                                // rendering here with a NullPointerException, which renderFor
                                // turns into a warning.
                                Objects.requireNonNull(signingTime);
                                String date = DateFormatter.format(signingTime, "d", CultureInfo.getCurrent());
                                ColorRef textColor = ColorRef.BLACK;
                                ColorRef backColor = ColorRef.EMPTY;
                                // The date text is drawn at (144, 11.25) in the 8.25-size style,
                                // cut to fit by fitText.
                                long location = KeyUtils.pack(144f, 11.25f);
                                String text = TextBuilder.fitText(date, style);
                                TextNode textNode = new TextNode(style, textColor, backColor, location, text, 0);
                                container.add(textNode);
                            }

                            wmf = TextBuilder.toImage(container, fontResolver);
                        }

                    } else if (deltaImage.isSigned()) {
                        TextSource deltaImageContent = deltaImage.getSignature();
                        // With no icon bytes, the signature's fallback image is used as is.
                        // Otherwise an icon is drawn, with a bundled warning image and red text
                        // added.
                        if (deltaImageContent.icon == null) {
                            wmf = deltaImageContent.fallbackImage;
                        } else {
                            String oleName = deltaImage.getName();
                            String oleClass = deltaImage.getProgId();
                            String kindName = TextSource.getKindName(deltaImageContent.getKind());
                            byte[] data = deltaImageContent.icon;

                            FontResolver fontResolver = ((LineFeature) deltaImage.owner).getOwnerDocument().getFontResolver();
                            GroupNode container = new GroupNode();
                            TextBuilder.drawIcon(container, fontResolver, oleName, oleClass, kindName, data);

                            ResourceKey<ResourceType> key = ResourceRegistry.DEFAULT;
                            // The bundled image is read completely. The finally block closes the
                            // stream even if reading throws.
                            ByteStream stream = ResourceLoader.open("Aspose.Words.Resources.InvalidSignature.png", Document.class);
                            byte[] rawData = null;
                            try {
                                rawData = ByteSink.readAll(stream);
                            } finally {
                                stream.close();
                            }

                            // The warning image sits at (7.5, 1.5) with size 10.5 by 10.5, and the
                            // red text starts at x = 27 on the same 11.25 baseline as the date
                            // text above.
                            long v = KeyUtils.pack(7.5f, 1.5f);
                            long v2 = GeometryUtils.packSize(10.5f, 10.5f);
                            ImageNode imageNode = new ImageNode(v, v2, rawData);
                            container.add(imageNode);

                            TextStyle style = TextBuilder.createStyle(fontResolver, 8.25f);
                            ColorRef textColor = ColorRef.RED;
                            ColorRef backColor = ColorRef.EMPTY;
                            long location = KeyUtils.pack(27, 11.25f);
                            String text = TextBuilder.fitText("Invalid signature", style);
                            TextNode textNode = new TextNode(style, textColor, backColor, location, text, 0);
                            container.add(textNode);

                            wmf = TextBuilder.toImage(container, fontResolver);
                        }
                    } else {
                        wmf = ((LineFeature) deltaImage.owner).getImageData().getBytes();
                    }
                } else {
                    ZipValidator grfx = ciImageWrapper.source;
                    wmf = grfx.getData();
                    // Bytes that fail validation are replaced by a rendered preview of the
                    // referenced source. If there is no preview, a placeholder image is used, so
                    // wmf is not null after this block.
                    if (!ImageValidator.isValid(wmf)) {
                        wmf = ShapeHelper.renderPreview(grfx.reference.resolve(), grfx.options);
                        if (wmf == null) {
                            wmf = FallbackUtils.getPlaceholder();
                        }
                    }
                }

                // The image fills the frame from the origin. The group transform set earlier
                // places it on the page.
                long size = context.result.frameSize;
                ImageOptions options = ciImageWrapper.getImageOptions();
                ImageNode image = new ImageNode(0, size, wmf, options);
                // An empty effect list is created if needed so that the additions below can append
                // without null checks.
                if (image.effects == null) image.effects = new ArrayList<ImageEffect>(0);
                Collection<ImageEffect> trf = image.effects;

                ShapeFrame frame = oleFeature.getImageData();
                LineBorder border = null;
                // A border effect of width 10 is added only when property 263 is set explicitly on
                // the frame owner.
                if (frame.owner.getExplicitProperty(263) != null) {
                    ColorRef digest = (ColorRef) frame.owner.getProperty(263);
                    border = new LineBorder(digest, 10);
                }
                if (border != null) {
                    trf.add(new BorderEffect(border));
                }

                if (frame.owner.getProperties().isGrayscale()) {
                    trf.add(new FlagEffect());
                }
                // Яркость и контраст по умолчанию (0.5) не требуют эффекта
                float f1 = (float) frame.owner.getProperties().getBrightness();
                // The effect is skipped only when both brightness and contrast lie strictly
                // between 0.49 and 0.51. For example, brightness 0.5 with contrast 0.6 adds
                // OffsetEffect(0.6, 0.5), with contrast passed first.
                if (f1 > 0.49f && f1 < 0.51f && (float) frame.owner.getProperties().getContrast() > 0.49f && (float) frame.owner.getProperties().getContrast() < 0.51f) ;
                else {
                    trf.add(new OffsetEffect((float) frame.owner.getProperties().getContrast(), f1));
                }
                // Bi-level clipping is applied only when grayscale is off, so the two effects are
                // never both added.
                if (!frame.owner.getProperties().isGrayscale() && frame.owner.getProperties().isBiLevel()) {
                    trf.add(new ClipEffect());
                }
                // A chroma key equal to ColorRef.EMPTY means no background effect.
                if (!ColorRef.areEqual(oleFeature.getChromaKey(), ColorRef.EMPTY)) {
                    trf.add(new BackgroundEffect(oleFeature.getChromaKey()));
                }

                ErrorHandler errorHandler = this.context.listener;
                // For non-metafile images with at least one effect, the effects are applied to the
                // image data now. The list is then set to null so they are not applied again. The
                // warning sink set here is a static field of ImageOptimizer, shared by every
                // caller.
                if (!FallbackUtils.isMetafile(image.getImageBytes())) {
                    Collection<ImageEffect> trf2 = image.effects;
                    if (trf2 != null && trf2.size() != 0) {
                        Collection<ImageEffect> trf3 = image.effects;
                        ImageOptimizer.warningSink = new WarningAdapter(errorHandler, 0);
                        ImageOptimizer.applyEffects(image, trf3);
                        image.effects = null;
                    }
                }

                groupNode1.add(image);

                // In mode 1 the builder keeps the final image bytes and their bounds in page
                // space. Empty bounds raise a NullPointerException named imageBounds.
                if (shapePathBuilder != null) {
                    FloatRect a = groupNode1.transform.transformRect(image.getBounds());
                    Objects.requireNonNull(wmf, "imageBytes");
                    if (a.isEmpty())
                        throw new NullPointerException("imageBounds");

                    shapePathBuilder.mode = 1;
                    shapePathBuilder.cache = wmf;
                    shapePathBuilder.stack = a;
                }
            }

            // For 3D shapes the flattened geometry replaces the group's children. With extrusion
            // type 2 nothing more is built, and renderTree has already warned about that case.
            if (feature.is3D()) {
                GroupNode shadow = groupNode;
                shadow.setChildren(flattenedShapes);

                if (feature.getExtrusionType() != 2) {
                    ShapeLayer shapeLayer = new ShapeLayer();

                    // The explicit properties 1984 and 1985 act as the horizontal and vertical
                    // flags. They decide whether each scale factor below is computed or fixed at
                    // 1.
                    final boolean useTexture1 = ShapeHelper.isSet(feature.getExplicitProperty(1984));
                    final boolean useTexture2 = ShapeHelper.isSet(feature.getExplicitProperty(1985));
                    ShapeHelper.applyBox(ShapeBounds.toBox(ShapeBounds.compute(feature, false)), useTexture1, useTexture2, shapeLayer);

                    // Depths are raw integers divided by 12700.0. For example, 254000 becomes 20.
                    shapeLayer.frontDepth = (float) (((Integer) feature.getProperty(644)).intValue() / 12700.0);
                    shapeLayer.backDepth = (float) (feature.getExtrusionBackDepth() / 12700.0);
                    // Many of these values are divided by 65536.0, so a raw value of 65536 becomes
                    // 1.0 and 32768 becomes 0.5.
                    shapeLayer.edgeThickness = (float) (((Integer) feature.getProperty(720)).intValue() / 65536.0);

                    // Масштаб экструзии относительно исходного размера фигуры
                    long scaledSize = ShapeBounds.toBox(ShapeBounds.compute(feature, true)).getSize();
                    long baseSize = feature.getBounds().getSize();
                    float scaledWidth = Float.intBitsToFloat((int) scaledSize);
                    float baseWidth = Float.intBitsToFloat((int) baseSize);
                    // When a flag is off, the factor is 1. Both factors are then clamped to [0.01,
                    // 1], so 1.5 becomes 1 and 0 becomes 0.01.
                    float f12 = useTexture1
                            ? androidx.core.content.res.a_2.a(baseWidth, scaledWidth, baseWidth, 1.0F)
                            : 1.0F;
                    float scaledHeight = GeometryUtils.getHeight(scaledSize);
                    float baseHeight = GeometryUtils.getHeight(baseSize);
                    float f13 = useTexture2 ? androidx.core.content.res.a_2.a(baseHeight, scaledHeight, baseHeight, 1.0F) : 1.0F;
                    shapeLayer.scaleX = MathUtil.clamp(f12, 0.01f, 1.0f);
                    shapeLayer.scaleY = MathUtil.clamp(f13, 0.01f, 1.0f);

                    // The origin lies at size times (origin fraction) plus half the size on each
                    // axis. With a scaled width of 100 and a raw origin X of 32768, the result is
                    // 100 * 0.5 + 50 = 100.
                    long n = GeometryUtils.packSize(feature.getBounds().width * shapeLayer.scaleX, feature.getBounds().height * shapeLayer.scaleY);
                    shapeLayer.origin = KeyUtils.pack(Float.intBitsToFloat((int) n) * (float) (feature.getExtrusionOriginX() / 65536.0) + Float.intBitsToFloat((int) n) / 2.0f,
                            GeometryUtils.getHeight(n) * (float) (feature.getExtrusionOriginY() / 65536.0) + GeometryUtils.getHeight(n) / 2.0f);

                    // Устанавливаем значения параметров 3D освещения и камеры
                    shapeLayer.viewpoint = new Point3D((float) (((Integer) feature.getProperty(715)).intValue() / 12700.0), (float) (((Integer) feature.getProperty(716)).intValue() / 12700.0), (float) (((Integer) feature.getProperty(717)).intValue() / 12700.0));
                    shapeLayer.angleX = (float) (feature.getRotationAngleX() / 65536.0);
                    // The Y rotation angle is negated, while the X angle is passed as is.
                    shapeLayer.angleY = (float) -((double) feature.getRotationAngleY() / 65536.0);
                    shapeLayer.center = KeyUtils.pack(Float.intBitsToFloat((int) n) * 0.5f, GeometryUtils.getHeight(n) * 0.5f);
                    shapeLayer.color = ColorRef.fromArgb(feature.getExtrusionColor());
                    shapeLayer.keyLight = new Point3D((float) (((Integer) feature.getProperty(723)).intValue() / 65536.0), (float) (((Integer) feature.getProperty(724)).intValue() / 65536.0), (float) (((Integer) feature.getProperty(725)).intValue() / 65536.0));
                    shapeLayer.fillLight = new Point3D((float) (((Integer) feature.getProperty(727)).intValue() / 65536.0), (float) (((Integer) feature.getProperty(728)).intValue() / 65536.0), (float) (((Integer) feature.getProperty(729)).intValue() / 65536.0));
                    shapeLayer.keyIntensity = (float) (((Integer) feature.getProperty(726)).intValue() / 65536.0);
                    shapeLayer.fillIntensity = (float) (((Integer) feature.getProperty(730)).intValue() / 65536.0);
                    shapeLayer.keyHarsh = (Boolean) feature.getProperty(766);
                    shapeLayer.fillHarsh = (Boolean) feature.getProperty(767);
                    shapeLayer.specularity = (float) (feature.getSpecularAmount() / 65536.0);
                    shapeLayer.wordArt = feature.isWordArt();
                    shapeLayer.renderMode = feature.getRenderMode();
                    shapeLayer.skewAmount = (float) (((Integer) feature.getProperty(640)).intValue() / 65536.0);
                    shapeLayer.skewAngle = (float) (((Integer) feature.getProperty(641)).intValue() / 65536.0);
                    shapeLayer.parallel = (Boolean) feature.getProperty(701);
                    shapeLayer.lightFace = !feature.isLightFaceDisabled() ? 1 : 0;

                    // Extrusion type 0 builds a FillItem; any other type that reaches this point
                    // builds a LineItem.
                    ShapeItem extrusion = feature.getExtrusionType() == 0 ? new FillItem(shapeLayer, 1, false) : new LineItem(shapeLayer);
                    // Построение экструзии отделяем от построения самой фигуры
                    AffineTransform transform = groupNode.transform.copy();
                    groupNode.transform = null;
                    final GroupNode sh1 = extrusion.build(groupNode, false);
                    groupNode.children.clear();
                    groupNode.transform = transform;
                    groupNode.add(sh1);
                }
            } else if (!feature.hasShadow()) {
                // Fill parts go first, and only shapes with a fill contribute here. Strokes are
                // added in the later loop, so strokes draw on top.
                for (ShapeNode flattenedShape : flattenedShapes) {
                    ShapeFill fill = flattenedShape.fill;
                    if (fill != null) {
                        if (!CompositeGlyph.class.isInstance(fill)) {
                            fill = null;
                        }
                        CompositeGlyph wordArtBufferItem = (CompositeGlyph) fill;
                        if (wordArtBufferItem != null) {
                            PathData wordArtRangePath = wordArtBufferItem.hinting;
                            // When the glyph's hinting path differs from its drawn path, the glyph
                            // transform is scaled so its bounds cover the hinting bounds, but the
                            // scale never goes below 1 on either axis. For example, glyph width
                            // 200 over hinting width 100 gives a scale of 2, and 50 over 100 gives
                            // 1.
                            if (wordArtRangePath != flattenedShape.path) {
                                FloatRect wordArtClipBounds = BoundsCollector.getBounds(wordArtRangePath);

                                FloatRect glyphBounds = getCache().getBounds(flattenedShape);
                                float scaleRangePathX = glyphBounds.width / wordArtClipBounds.width;
                                float scaleRangePathY = glyphBounds.height / wordArtClipBounds.height;
                                scaleRangePathX = (scaleRangePathX > 1) ? scaleRangePathX : 1;
                                scaleRangePathY = (scaleRangePathY > 1) ? scaleRangePathY : 1;

                                wordArtBufferItem.getTransform().setScale(scaleRangePathX, scaleRangePathY);
                            }
                        }
                        // Only the fill part of the shape is extracted and drawn here.
                        ShapeNode actualShape = PathSmoother.extract(flattenedShape, false, true);

                        groupNode.add(actualShape);

                        // Fill parts go into the builder in mode 0. Switching into that mode
                        // discards any image data stored in mode 1.
                        if (shapePathBuilder != null) {
                            if (shapePathBuilder.mode != 0) {
                                shapePathBuilder.items.clear();
                                shapePathBuilder.cache = null;
                                shapePathBuilder.mode = 0;
                            }
                            GeometryUtils.add(shapePathBuilder.items, actualShape);
                        }
                    }
                }

                // Изображение выводится между заливкой и обводкой
                if (groupNode1 != null) {
                    groupNode.add(groupNode1);
                }

                // Property 241 on the text effect decides whether the outline is the union of the
                // stroke bounds or the stroke shapes themselves.
                boolean unionIntersections = (Boolean) this.context.shape.getTextEffect().getProperty(241);
                FloatRect backAreaBBox = new FloatRect();
                for (ShapeNode intersectedShape : flattenedShapes) {
                    if (intersectedShape.stroke != null) {
                        if (shapePathBuilder != null) {
                            // Либо объединяем границы обводок, либо сохраняем сами обводки
                            if (unionIntersections) {
                                // Starts from an empty FloatRect and grows to cover the cached
                                // bounds of each stroked shape.
                                backAreaBBox = FloatRect.union(backAreaBBox, getCache().getBounds(intersectedShape));
                            } else {
                                if (shapePathBuilder.mode != 2) {
                                    shapePathBuilder.items.clear();
                                    shapePathBuilder.cache = null;
                                    shapePathBuilder.mode = 2;
                                }
                                GeometryUtils.add(shapePathBuilder.items, intersectedShape);
                            }
                        }
                        // The stroke part is drawn whether or not a builder exists. Only the
                        // outline bookkeeping above depends on the builder.
                        groupNode.add(PathSmoother.extract(intersectedShape, true, false));
                    }
                }
                // Сохраняем объединённые границы обводок
                if (unionIntersections && shapePathBuilder != null) {
                    // In union mode the builder ends in mode 4 holding only the combined
                    // rectangle. This replaces any fill parts or image collected earlier.
                    shapePathBuilder.items.clear();
                    shapePathBuilder.cache = null;
                    shapePathBuilder.source = null;
                    shapePathBuilder.mode = 4;
                    shapePathBuilder.stack = backAreaBBox;
                }
            } else {
                // Масштабируем фигуру так, чтобы тень помещалась в её границы
                if (flattenedShapes.size() != 0) {
                    // The bounds of all flattened shapes together serve as the reference box. The
                    // children from collectChildren may extend past it.
                    GroupNode uftStream1 = new GroupNode();
                    uftStream1.setChildren(flattenedShapes);

                    RenderContext r = this.context.renderContext;
                    AffineTransform linkSourceDestinationTransform = new AffineTransform();
                    FloatRect uConnectorBounds = getCache().getBounds(uftStream1);
                    final ArrayList<ShapeNode> linkedList2 = new ArrayList<ShapeNode>();
                    GeometryUtils.addAll(linkedList2, collectChildren(uftStream1));
                    GeometryUtils.addAll(linkedList2, collectChildren(uftStream1));
                    float xShapesBounds = uConnectorBounds.x;
                    float yShapesBounds = uConnectorBounds.y;
                    float rightShapesBounds = uConnectorBounds.right();
                    float bottomShapesBounds = uConnectorBounds.bottom();
                    // The reference box is grown to cover every collected child. The four
                    // distances below measure how far the children reach past each side.
                    for (ShapeNode shape : linkedList2) {
                        FloatRect shapeBBox = getCache().getBounds(shape);
                        xShapesBounds = Math.min(shapeBBox.x, xShapesBounds);
                        yShapesBounds = Math.min(shapeBBox.y, yShapesBounds);
                        rightShapesBounds = Math.max(shapeBBox.right(), rightShapesBounds);
                        bottomShapesBounds = Math.max(shapeBBox.bottom(), bottomShapesBounds);
                    }
                    // Выход за левую границу фигуры
                    float xShapeLeftDistance = uConnectorBounds.x - xShapesBounds;
                    // Выход за верхнюю границу фигуры
                    float yShapeTopDistance = uConnectorBounds.y - yShapesBounds;
                    // Выход за правую границу фигуры
                    float xShapeRightDistance = rightShapesBounds - uConnectorBounds.right();
                    // Выход за нижнюю границу фигуры
                    float yShapeBottomDistance = bottomShapesBounds - uConnectorBounds.bottom();

                    float xShapeScale = 1;
                    float yShapeScale = 1;
                    float xShapeTranslate = 0;
                    float yShapeTranslate = 0;
                    // Horizontal shrinking happens only when explicit property 1984 is non-zero.
                    // With width 100, left overhang 5 and right overhang 15, the total is 20 and
                    // the scale is 1 - 20 / 100 = 0.8.
                    if (feature.getExplicitProperty(1984) != null && (Integer) feature.getExplicitProperty(1984) != 0) {
                        xShapeTranslate = xShapeLeftDistance + xShapeRightDistance;
                        xShapeScale = 1 - xShapeTranslate / uConnectorBounds.width;
                    }
                    // Vertical shrinking is skipped when the vertical scale is locked, even if
                    // property 1985 is set.
                    if (!feature.isVerticalScaleLocked()) {
                        if (feature.getExplicitProperty(1985) != null && (Integer) feature.getExplicitProperty(1985) != 0) {
                            yShapeTranslate = yShapeTopDistance + yShapeBottomDistance;
                            yShapeScale = 1 - yShapeTranslate / uConnectorBounds.height;
                        }
                    }
                    // Continuing the example, computeOffset(20, 100, 15, 5) gives 50 - (10 / 20) *
                    // 50 = 25, so the translate, scale, translate sequence scales about x = 25.
                    xShapeTranslate = computeOffset(xShapeTranslate, uConnectorBounds.width, xShapeRightDistance, xShapeLeftDistance);
                    yShapeTranslate = computeOffset(yShapeTranslate, uConnectorBounds.height, yShapeBottomDistance, yShapeTopDistance);
                    linkSourceDestinationTransform.translate(-xShapeTranslate, -yShapeTranslate, 1);
                    linkSourceDestinationTransform.scale(xShapeScale, yShapeScale, 1);
                    linkSourceDestinationTransform.translate(xShapeTranslate, yShapeTranslate, 1);

                    // The matrix becomes the render context's base matrix. When there are no
                    // shapes, any base matrix already there is kept and is still applied below.
                    r.baseMatrix = linkSourceDestinationTransform;
                }
                for (ShapeNode flattenedShape : flattenedShapes) {
                    final AffineTransform baseMatrix = context.renderContext.baseMatrix;
                    if (baseMatrix != null) {
                        // Each path is transformed in place, so the flattened ShapeNodes change as
                        // well as the group that holds them.
                        flattenedShape.path.transform(baseMatrix);
                    }
                    groupNode.add(flattenedShape);
                }

                // Копия фигуры выводится под ней, изображение - поверх
                final GroupNode groupNode2 = new GroupNode();
                // The copy is built from collectChildren on the group and inserted at index 0,
                // with a duplicate of the group's transform. It therefore draws beneath the
                // shapes.
                for (ShapeNode child : collectChildren(groupNode)) {
                    groupNode2.add(child);
                }

                final AffineTransform d = groupNode.transform;
                if (d != null) {
                    groupNode2.transform = d.duplicate();
                }
                groupNode.insert(0, groupNode2);
                if (groupNode1 != null) {
                    groupNode.add(groupNode1);
                    int i = 0;
                    // Collected image children are inserted at the front in their original order,
                    // starting at index 0. This pushes the copy group after them.
                    for (ShapeNode imageNode : collectChildren(groupNode1)) {
                        groupNode.insert(i, imageNode);
                        i++;
                    }
                }
            }
        } else {
            // With no drawn group, no geometry is assembled. Only the axis, hyperlink and outline
            // steps below apply.
            groupNode = result;
        }

        final DrawOverlay context = this.context;
        LineFeature shape = context.shape;
        RenderContext renderContext1 = context.renderContext;
        StrokeResult strokeResult = context.result;
        // A line renderer is created for the current shape before AxisPainter is built from the
        // same context.
        context.lineRenderer = new LineRenderer(shape, renderContext1, strokeResult);

        AxisPainter axisPainter = new AxisPainter(graph, this.context);

        GroupNode axisNode = (GroupNode) axisPainter.result;
        if (axisNode != null) {
            Insets insets1 = AxisPainter.getInsets(context);
            // An untouched builder, with no items, cache or source and an empty rectangle, takes
            // the axis bounds widened to the usable frame width. For example, frame width 300 with
            // insets of 10 and 10 gives 280, so an axis 200 wide is widened to 280.
            if (shapePathBuilder != null && shapePathBuilder.items.size() <= 0 && shapePathBuilder.cache == null
                    && shapePathBuilder.source == null && shapePathBuilder.stack.isEmpty()) {
                FloatRect subSceneNodeBounds = getCache().getBounds(axisNode);
                float availableWrapWidth = Float.intBitsToFloat((int) context.result.frameSize) - insets1.right - insets1.left;
                if (subSceneNodeBounds.width < availableWrapWidth) {
                    subSceneNodeBounds = new FloatRect(subSceneNodeBounds.x, subSceneNodeBounds.y, availableWrapWidth, subSceneNodeBounds.height);
                }
                shapePathBuilder.items.clear();
                shapePathBuilder.cache = null;
                shapePathBuilder.source = null;
                shapePathBuilder.mode = 4;
                shapePathBuilder.stack = subSceneNodeBounds;
            }
            groupNode.add(axisNode);
        }

        // Подключаем гиперссылку
        if (feature.getParentNode() != null && feature.getParentNode().getNodeType() == 17) {
            if (StringChecks.isNotEmpty(feature.getHyperlink())) {
                long pp = context.result.pageSize;
                NamedItem label = new NamedItem(new FloatRect(0L, pp), feature.getHyperlink(), feature.getLinkTarget(), feature.getLinkTitle());
                groupNode.label = label;
            }
        }

        // Explicit points win and are normalised. Otherwise the builder's path is used, or, when
        // that path has no points, a rectangle of the shape's size from the origin.
        if (points != null) {
            shapePath = new PolygonPath(points);
            shapePath.normalize();
        } else if (shapePathBuilder != null) {

            // Без собственного размера берём размер из границ фигуры
            long pagePoint;
            // An empty configured size falls back to the feature's bounds size.
            if (GeometryUtils.isEmpty(config.size)) {
                pagePoint = config.feature.getBounds().getSize();
            } else {
                pagePoint = config.getSize();
            }

            if (shapePathBuilder.toPath().getPointCount() != 0) {
                shapePath = shapePathBuilder.toPath();
            } else {
                float pageWidth = Float.intBitsToFloat((int) pagePoint),
                        pageHeight = GeometryUtils.getHeight(pagePoint);

                shapePath = new PolygonPath(new FloatRect(0, 0, pageWidth, pageHeight));
            }
        }

        return shapePath;
    }

    /**
     * Выполняет рендеринг фигуры или группы фигур и сохраняет результат
     *
     * @param config Конфигурация фигуры
     * @param args   Параметры рендеринга
     * @param forceDirectMode Принудительно собирать контур фигуры
     * @return Группа результата
     */
    public final GroupNode renderTree(RenderConfig config, RenderArgs args, boolean forceDirectMode) {
        // Hidden features are omitted. So are zero-by-zero placeholders, and zero-sized connectors
        // that are LineFeatures whose connected shape is not laid out in a cell or whose
        // connection kind is not 2. Other zero-sized shapes are still drawn.
        Feature feature = config.feature;

        boolean omitted;
        if (!feature.getProperties().isHidden()) {
            if (MathUtil.isZero(feature.getWidth()) && MathUtil.isZero(feature.getHeight())) {
                if (feature.isPlaceholder()) {
                    omitted = true;
                } else if (feature.isConnector()) {
                    LineFeature lineFeature = (LineFeature) (!LineFeature.class.isInstance(feature) ? null : feature);
                    omitted = lineFeature != null
                            && (!((LineFeature) lineFeature.getConnection().shape).getProperties().isLayoutInCell()
                            || lineFeature.getConnection().getKind() != 2);
                } else {
                    omitted = false;
                }
            } else {
                omitted = false;
            }
        } else {
            omitted = true;
        }

        if (omitted) {
            // An omitted feature still gets an empty group recorded, so later lookupCached calls
            // find a result.
            GroupNode omittedShapeResult = new GroupNode();
            recordResult(config.feature, new ResultHolder(omittedShapeResult));
            return omittedShapeResult;
        } else {
            // The root configuration object is reused when the feature matches, so values written
            // to parent reach renderFor's caller.
            final RenderConfig parent = config.feature == rootShape.feature ? rootShape : config;
            // Shape type -1 is handled as a DrawingCanvas that contains child features.
            if (parent.feature.getShapeType() == -1) {
                DrawingCanvas canvas = (DrawingCanvas) parent.feature;

                // Если собственный размер отсутствует, берём размер по умолчанию
                long renderSize = GeometryUtils.isEmpty(parent.size) ? canvas.getDefaultSize() : parent.size;
                int packedNormalSize = (int) renderSize;
                if (MathUtil.isNearZero(Float.intBitsToFloat(packedNormalSize)) || MathUtil.isNearZero(GeometryUtils.getHeight(renderSize))) {
                    renderSize = GeometryUtils.packSize(Math.max(Float.intBitsToFloat(packedNormalSize), 1), Math.max(GeometryUtils.getHeight(renderSize), 1));
                }

                // The group transform for the render size is combined with the incoming transform
                // and passed on to every child.
                AffineTransform groupMatrix1 = RenderContext.getGroupTransform(canvas, renderSize, false);
                groupMatrix1.multiply(args.transform, 1);

                RenderContext.getGroupTransform(canvas, renderSize, true).multiply(args.transform, 1);

                long rotatedRenderSize = RenderContext.getScaledSize(canvas, args.scaleX, args.scaleY);
                float missedScaleX = Float.intBitsToFloat((int) rotatedRenderSize);
                float missedScaleY = GeometryUtils.getHeight(rotatedRenderSize);

                int packedSize = (int) renderSize;
                // Child scale is the render size per canvas coordinate unit, times the extra scale
                // from getScaledSize. For example, width 200 over a coordinate width of 1000 with
                // an extra scale of 1 gives 0.2.
                float childScaleX = Float.intBitsToFloat(packedSize) / (int) canvas.getCoordSize() * missedScaleX;
                float childScaleY = GeometryUtils.getHeight(renderSize) / (int) (canvas.getCoordSize() >>> 32) * missedScaleY;
                // Rotation adds up down the tree: each child receives the canvas rotation plus the
                // rotation inherited from its parent.
                float childRotation = (float) (canvas.getRotation() + args.rotation);
                boolean forceOutlines = parent.isInline();
                boolean outlinesUsed = forceDirectMode || parent.isInline();
                PathCollector childPathCollector = new PathCollector(5);

                GroupNode combinedShape = new GroupNode();
                // Inline canvases use their own path points as the outline. These are scaled by
                // size / 21600 on each axis and then rotated about the centre.
                long[] snapPath = forceOutlines ? canvas.getPathPoints() : null;
                if (snapPath != null) {
                    // Приводим контур привязки к размерам группы
                    AffineTransform snapMatrix = new AffineTransform();
                    snapMatrix.setScale(Float.intBitsToFloat(packedSize) / 21600.0f, GeometryUtils.getHeight(renderSize) / 21600.0f);
                    snapMatrix.rotateAt(childRotation, KeyUtils.pack(Float.intBitsToFloat(packedSize) / 2.0f, GeometryUtils.getHeight(renderSize) / 2.0f));
                    snapMatrix.transformPoints(snapPath, snapPath.length);
                }

                ChildList shapeList = canvas.getChildren();
                ChildIterator shapeChildren = new ChildIterator<>(shapeList);
                // Each child is rendered recursively. It is asked for its own outline only when
                // outlines are in use and the canvas has no path points of its own.
                while (shapeChildren.hasNext()) {
                    final Feature feature1 = (Feature) shapeChildren.next();
                    final RenderConfig childParent = new RenderConfig(feature1);
                    GroupNode shapeRoot = renderTree(childParent, new RenderArgs(groupMatrix1, childScaleX, childScaleY, childRotation), snapPath == null && outlinesUsed);

                    // Текст единственного дочернего элемента переносится на группу
                    boolean skipChildRendering = childParent.textAttached && canvas.getCount() == 1;
                    parent.textAttached = skipChildRendering;
                    if (skipChildRendering) {
                        parent.textOffset = childParent.textOffset;
                        parent.textInfo = childParent.textInfo;
                    }

                    // The child's cached group supplies the transform that moves its outline into
                    // the group's coordinates before collection.
                    final GroupNode cached = lookupCached(childParent, false);
                    final PolygonPath outlinePath = childParent.outlinePath;
                    if (outlinePath != null && outlinesUsed) {
                        // Записываем абсолютный путь
                        outlinePath.transform(cached.transform);
                        childPathCollector.add(outlinePath);
                    }
                    combinedShape.add(shapeRoot);
                }
                final ResultHolder rendered = Nodes.apply(combinedShape, parent);
                // The outline is the canvas path when there is one, otherwise the union of child
                // outlines when outlines are used, otherwise null.
                rendered.outline = snapPath != null ? new PolygonPath(snapPath) :
                        (outlinesUsed ? PathFactory.union(childPathCollector) : null);
                recordResult(parent.feature, rendered);
                return combinedShape;
            } else {
                LineFeature canvas = (LineFeature) parent.feature;
                if (canvas.hasTextBox()) {
                    // A text box marks the config as carrying text. It takes the style source's
                    // text info and uses the baseline as the text offset.
                    parent.textAttached = canvas.hasTextBox();
                    parent.textInfo = canvas.getStyleSource().getTextInfo();
                    parent.textOffset = (float) parent.textBaseline;
                }
                // Shadow and type-2 extrusion shapes are still rendered. The warnings report that
                // they are not reproduced in full.
                if ((ErrorHandler) this.listener != null) {
                    if (canvas.hasShadow()) {
                        WarningLogger.warn(65536, 4, "Shape shadow effects are not supported in full", (ErrorHandler) this.listener);
                    }
                    if (canvas.is3D() && canvas.getExtrusionType() == 2) {
                        WarningLogger.warn(65536, 4, "Shape 3D effects are not supported in full", (ErrorHandler) this.listener);
                    }
                }
                // Sets the context and final size that every step below reads.
                applyTransform(parent, args);

                if (ShapeChecks.isTextFrame(canvas)) {
                    // Отрисовываем рамку надписи
                    if (canvas.hasTextBox()) {
                        long renderSize = this.context.renderContext.getSize();
                        // The inset is turned into coordinate units per axis. For example, an
                        // inset of 4 on a width of 200 gives 0.02, so the frame extends 0.01
                        // beyond each side.
                        float scaleX = (float) this.context.shape.getInset() / Float.intBitsToFloat((int) renderSize),
                                scaleY = (float) this.context.shape.getInset() / KeyUtils.getY(renderSize);

                        long targetRectBounds = this.context.shape.getCoordSize();
                        float minX = -scaleX * 0.5f;
                        float maxX = scaleX * 0.5f + (int) targetRectBounds;
                        float minY = -scaleY * 0.5f;
                        float maxY = scaleY * 0.5f + (int) (targetRectBounds >>> 32);

                        long topLeft = mapPoint(KeyUtils.pack(minX, minY));
                        long topRight = mapPoint(KeyUtils.pack(maxX, minY));
                        long bottomRight = mapPoint(KeyUtils.pack(maxX, maxY));
                        long bottomLeft = mapPoint(KeyUtils.pack(minX, maxY));

                        final DrawOverlay overlay = this.context;
                        // The four corners are mapped to page space and joined into one stroked
                        // quadrilateral, which is added to the context group.
                        ShapeNode frameShape = ShapeNode.create(new long[]{topLeft, topRight, bottomRight, bottomLeft}, false, true);
                        frameShape.stroke = overlay.getStroke();
                        overlay.group.add(frameShape);
                    } else {
                        // Edges are read by index as bottom 0, top 1, right 2 and left 3. Left and
                        // bottom lengths are divided by the height and top and right by the width,
                        // giving fractions of the shape size.
                        EdgeSet channelScale = this.context.shape.getImageData().getBorders();
                        EdgeSegment leftEdge = channelScale.getEdge(3);
                        EdgeSegment topEdge = channelScale.getEdge(1);
                        EdgeSegment rightEdge = channelScale.getEdge(2);
                        EdgeSegment bottomEdge = channelScale.getEdge(0);

                        long bounds = this.context.renderContext.getSize();

                        float leftScale = leftEdge.getLength() / KeyUtils.getY(bounds);
                        float bottomScale = bottomEdge.getLength() / KeyUtils.getY(bounds);
                        float topScale = topEdge.getLength() / Float.intBitsToFloat((int) bounds);
                        float rightScale = rightEdge.getLength() / Float.intBitsToFloat((int) bounds);

                        long start = mapPoint(KeyUtils.pack(-topScale, -leftScale));
                        long end = mapPoint(KeyUtils.pack((int) this.context.shape.getCoordSize() + rightScale,
                                (int) (this.context.shape.getCoordSize() >>> 32) + bottomScale));
                        FloatRect rect = new FloatRect(start, GeometryUtils.packSize(Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start), KeyUtils.getY(end) - KeyUtils.getY(start)));
                        // The frame is outlined from the four edges and joined between the right
                        // and bottom edges. It is emitted into the context group only when
                        // segments were produced.
                        PathOutliner path = new PathOutliner(3);
                        path.reset();
                        path.setFrame(rect, topEdge, rightEdge, leftEdge, bottomEdge);
                        path.connect(rightEdge, bottomEdge);

                        final GroupNode publisher = this.context.group;
                        if (path.hasSegments()) {
                            path.emit(new ImageExporter(publisher, new LayoutOptions()));
                        }
                    }
                    // Заливаем область надписи
                    if (this.context.getFill() != null) {
                        // The fill rectangle covers the whole coordinate space, from the origin to
                        // the coordinate width and height, and is transformed like the explicit
                        // path points.
                        long[] points = new long[]{
                                0,
                                KeyUtils.pack((int) canvas.getCoordSize(), 0.0f),
                                KeyUtils.pack((int) canvas.getCoordSize(), (int) (canvas.getCoordSize() >>> 32)),
                                KeyUtils.pack(0.0f, (int) (canvas.getCoordSize() >>> 32))};
                        this.context.renderContext.transformPoints(points,
                                PathUtils.computeEdgeFlags(points, canvas.getOffsetX(), canvas.getOffsetY()));
                        ShapeNode shapeItem = ShapeNode.create(points, false, true);
                        shapeItem.fill = this.context.getFill();
                        this.context.group.add(shapeItem);
                    }
                } else {
                    // Строим путь исходной фигуры по командам
                    final DrawOverlay overlay = this.context;
                    final StrokeResult pathResult = overlay.result;
                    PathCommand[] commands = pathResult.commands;
                    // Without path commands, an empty group is recorded and returned at once, so
                    // renderContent is not called for this shape.
                    if (commands == null) {
                        final ResultHolder rendered = Nodes.apply(new GroupNode(), parent);
                        recordResult(parent.feature, rendered);
                        return rendered.node;
                    }

                    long[] pathPoints = pathResult.points;
                    // Commands are replayed against the overlay. index points into the points
                    // array, and each handler returns the index after the points it used.
                    if (pathPoints != null && pathPoints.length > 0) {
                        PartWrapper walker = new PartWrapper(overlay);
                        int index = 0;
                        for (int i = 0; i < commands.length; i++) {
                            PathCommand command = commands[i];
                            switch (command.type) {
                                case -1:
                                    break;
                                // Type 2 discards the current path and sets the current point and
                                // flags from the next stored point. It marks pointSet so that the
                                // continuing curve and arc commands link up with it.
                                case 0:
                                    index = walker.moveTo(command, index);
                                    break;
                                case 1:
                                    index = walker.lineTo(command, index);
                                    break;
                                case 2: {
                                    ((DrawOverlay) walker.target).clearPath();
                                    DrawOverlay target = (DrawOverlay) walker.target;
                                    StrokeResult targetResult = target.result;
                                    long point = targetResult.points[index];
                                    EdgeFlags flags = targetResult.getFlags(index);
                                    target.currentPoint = point;
                                    target.currentFlags = flags;
                                    ((DrawOverlay) walker.target).pointSet = true;
                                    index++;
                                    break;
                                }
                                case 3:
                                    walker.closeFigure();
                                    break;
                                // Type 4 clears the last, current-start and start shapes as well
                                // as the path, so the next figure starts from nothing.
                                case 4: {
                                    DrawOverlay target = (DrawOverlay) walker.target;
                                    target.lastSegment = null;
                                    target.lastShape = null;
                                    target.startShape = null;
                                    target.clearPath();
                                    break;
                                }
                                // These command types are accepted but draw nothing and use no
                                // points.
                                case 160:
                                case 169:
                                case 172:
                                case 173:
                                case 174:
                                case 175:
                                case 176:
                                case 177:
                                case 178:
                                case 179:
                                case 180:
                                case 182:
                                    break;
                                // Odd command types 161, 163 and 165 continue from the current
                                // point when one is set. Even types 162, 164 and 166 clear the
                                // path first and start without a current point.
                                case 161: {
                                    DrawOverlay target = (DrawOverlay) walker.target;
                                    target.currentShape = null;
                                    index = walker.curveTo(command, index, target.pointSet);
                                    break;
                                }
                                case 162:
                                    ((DrawOverlay) walker.target).clearPath();
                                    index = walker.curveTo(command, index, false);
                                    break;
                                case 163: {
                                    DrawOverlay target = (DrawOverlay) walker.target;
                                    target.currentShape = null;
                                    index = walker.arcTo(command, index, false, target.pointSet);
                                    break;
                                }
                                case 164:
                                    ((DrawOverlay) walker.target).clearPath();
                                    index = walker.arcTo(command, index, false, false);
                                    break;
                                case 165: {
                                    DrawOverlay target = (DrawOverlay) walker.target;
                                    target.currentShape = null;
                                    index = walker.arcTo(command, index, true, target.pointSet);
                                    break;
                                }
                                case 166:
                                    ((DrawOverlay) walker.target).clearPath();
                                    index = walker.arcTo(command, index, true, false);
                                    break;
                                case 167:
                                    ((DrawOverlay) walker.target).currentShape = null;
                                    index = walker.ellipseTo(command, index, true);
                                    break;
                                case 168:
                                    ((DrawOverlay) walker.target).currentShape = null;
                                    index = walker.ellipseTo(command, index, false);
                                    break;
                                // Types 170 and 171 remove the fill or the stroke from the shape
                                // being built.
                                case 170:
                                    ((DrawOverlay) walker.target).getCurrentShape().fill = null;
                                    break;
                                case 171:
                                    ((DrawOverlay) walker.target).getCurrentShape().stroke = null;
                                    break;
                                // Type 181 consumes one point and restores the context fill on the
                                // current shape.
                                case 181:
                                    index++;
                                    ((DrawOverlay) walker.target).getCurrentShape().fill = ((DrawOverlay) walker.target).getFill();
                                    break;
                                default:
                                    // Any other command type throws. renderFor catches this and
                                    // returns an empty group.
                                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: pathInfo");
                            }
                        }
                    }
                }

                // The result group is shifted by the render context's offset, taken from the low
                // and high halves of the packed value.
                GroupNode result = new GroupNode();
                // Сдвиг контура фигуры
                result.transform = new AffineTransform(1, 0, 0, 1, Float.intBitsToFloat((int) this.context.renderContext.offset), KeyUtils.getY(this.context.renderContext.offset));

                // Фигурный текст заменяет геометрию фигуры
                if (this.context.shape.isWordArt()) {
                    DrawOverlay textContext = this.context;
                    GroupNode wordartGraphicSets;
                    // Text that is empty after stripping gives an empty group. A shape with zero
                    // or negative height gives a null group, which replaces context.group below.
                    if (TextHelper.isNullOrEmpty(TextHelper.strip(textContext.shape.getTextEffect().getText()))) {
                        wordartGraphicSets = new GroupNode();
                    } else {
                        WordArtLayout layout = new WordArtLayout();
                        if (GeometryUtils.getHeight(textContext.shape.getBounds().getSize()) <= 0.0f) {
                            wordartGraphicSets = null;
                        } else {
                            layout.textEffect = textContext.shape.getTextEffect();
                            layout.group = textContext.group;
                            layout.stroke = textContext.getStroke();
                            layout.fill = textContext.getFill();
                            layout.size = textContext.shape.getBounds().getSize();
                            layout.listener = textContext.listener;
                            layout.alignment = layout.textEffect.getAlignment();
                            long[] pathPoints = textContext.result.points;
                            // Текст растягивается, если контур не является прямоугольником
                            layout.stretch = textContext.shape.is3D() || pathPoints.length != 4
                                    || Float.intBitsToFloat((int) pathPoints[0]) != KeyUtils.getY(pathPoints[0])
                                    || Float.intBitsToFloat((int) pathPoints[3]) != KeyUtils.getY(pathPoints[3])
                                    || Float.intBitsToFloat((int) pathPoints[1]) != KeyUtils.getY(pathPoints[2]);
                            String fontName = (String) layout.textEffect.getProperty(197);
                            if ("Arial Black".equals(fontName)) {
                                String text = layout.textEffect.getText();
                                // For the single font name checked here, text whose first
                                // character is a symbol is drawn with a fallback font name.
                                if (StringChecks.isNotEmpty(text) && CharInfo.isSymbol(text.charAt(0))) {
                                    fontName = "Arial";
                                }
                            }
                            // Font size comes from property 195 divided by 65536, and the result
                            // of isBold is passed for two of the style flags.
                            layout.font = textContext.shape.getOwnerDocument().getFontResolver()
                                    .getFont(fontName, (float) (((Integer) layout.textEffect.getProperty(195)).intValue() / 65536.0),
                                            WordArtLayout.isBold(layout.textEffect), WordArtLayout.isBold(layout.textEffect),
                                            false, false, false);
                            layout.glyphBuilder = new GlyphBuilder(layout.font, layout.stroke, layout.fill,
                                    textContext.shape.getOwnerDocument().getFontResolver(), new WarningAdapter(textContext.listener, 0));
                            layout.lineLayout = new LineLayout(layout.alignment, layout.textEffect.getText(), layout.group,
                                    layout.size, layout.font, (Boolean) layout.textEffect.getProperty(242));
                            layout.glyphRuns = new ArrayList<>();
                            int length = layout.lineLayout.lines.length;
                            layout.lineWidths = new float[length];
                            // Glyphs are built line by line at each layout box's location, using
                            // the spacing from property 196 and the shared line height. Each
                            // line's glyph array is added to glyphRuns.
                            for (int i = 0; i < length; i++) {
                                long location = layout.lineLayout.boxes[i].getLocation();
                                String[] lines = layout.lineLayout.lines;
                                String line = i <= lines.length - 1 ? lines[i] : null;
                                GlyphBuilder glyphBuilder = layout.glyphBuilder;
                                float spacing = (float) (((Integer) layout.textEffect.getProperty(196)).intValue() / 65536.0);
                                int alignment = layout.textEffect.getAlignment();
                                LineLayout lineLayout = layout.lineLayout;
                                float height = lineLayout.boxes[i].height;
                                float lineHeight = lineLayout.lineHeight;
                                boolean stretch = layout.stretch;
                                ShapeNode[] glyphs = glyphBuilder.createGlyphs(line, location, spacing, alignment, height,
                                        lineHeight, stretch, stretch, (Boolean) layout.textEffect.getProperty(242));
                                GeometryUtils.add(layout.glyphRuns, glyphs);
                            }

                            ArrayList runs = layout.glyphRuns;
                            FloatRect totalBounds = FloatRect.EMPTY;
                            for (int i = 0; i < runs.size(); i++) {
                                ShapeNode[] glyphs = (ShapeNode[]) runs.get(i);
                                GroupNode lineGroup = new GroupNode();
                                lineGroup.addAll(glyphs);
                                BoundsAccumulator accumulator = new BoundsAccumulator();
                                FloatRect empty = FloatRect.EMPTY;
                                accumulator.bounds = empty;
                                lineGroup.accept(accumulator);
                                FloatRect lineBounds = (FloatRect) accumulator.bounds;
                                String[] lines = layout.lineLayout.lines;
                                String line;
                                if (i <= lines.length - 1) {
                                    line = lines[i];
                                } else {
                                    line = null;
                                }
                                int lineLength = line.length();
                                char[] whitespace = TextHelper.WHITESPACE;
                                // Учитываем пробелы в начале и в конце строки
                                if (lineLength - TextHelper.trim(line, whitespace).length() != 0) {
                                    float spaceWidth = layout.font.getCharWidth(32);
                                    if (TextHelper.startsWith(line, " ", 5)) {
                                        int count = line.length() - TextHelper.trimStart(line, whitespace).length();
                                        float left = lineBounds.x;
                                        float shift = count * spaceWidth;
                                        float newLeft = left - shift;
                                        float top = lineBounds.y;
                                        float height = lineBounds.height;
                                        lineBounds = FloatRect.fromLTRB(Math.min(left, newLeft), Math.min(lineBounds.y, top),
                                                Math.max(lineBounds.right(), newLeft + shift), Math.max(lineBounds.bottom(), top + height));
                                    }
                                    if (TextHelper.endsWith(line, " ", 5)) {
                                        int count = line.length() - TextHelper.trimEnd(line, whitespace).length();
                                        float left = lineBounds.x;
                                        float right = lineBounds.width + left;
                                        float top = lineBounds.y;
                                        float height = lineBounds.height;
                                        lineBounds = FloatRect.fromLTRB(Math.min(left, right), Math.min(lineBounds.y, top),
                                                Math.max(lineBounds.right(), right + spaceWidth * count), Math.max(lineBounds.bottom(), top + height));
                                    }
                                }
                                // Each line's width is kept for arrange. The overall bounds are
                                // the first line's bounds merged with every later line.
                                layout.lineWidths[i] = lineBounds.width;
                                if (FloatRect.areEqual(totalBounds, empty)) {
                                    totalBounds = lineBounds;
                                } else {
                                    totalBounds = FloatRect.union(totalBounds, lineBounds);
                                }
                            }
                            layout.bounds = totalBounds;
                            boolean arranged;
                            // Property 245 chooses arrangement with property 246 and the break
                            // count. Vertical layouts and other cases log a warning and fall back
                            // to arrange with true and 2.
                            if (!layout.lineLayout.vertical && (Boolean) layout.textEffect.getProperty(245)) {
                                layout.arrange(layout.glyphRuns, (Boolean) layout.textEffect.getProperty(246), layout.lineLayout.breaks.length);
                                arranged = true;
                            } else {
                                arranged = false;
                            }
                            if (!arranged) {
                                ArrayList runs1 = layout.glyphRuns;
                                ErrorHandler handler = layout.listener;
                                if (handler != null) {
                                    WarningLogger.warn(256, 4, "WordArt unsupported rendering mode.", handler);
                                }
                                layout.arrange(runs1, true, 2);
                            }
                            ArrayList rows = layout.arrangedRows;
                            StrokeStyle stroke = layout.stroke;
                            ShapeFill fill = layout.fill;
                            // Every arranged glyph gets the context's stroke and fill. The glyph
                            // group then replaces context.group, so renderContent draws the text
                            // instead of the path geometry.
                            wordartGraphicSets = new GroupNode();
                            for (int i = 0; i < rows.size(); i++) {
                                ShapeNode[] glyphs = (ShapeNode[]) rows.get(i);
                                for (int j = 0; j < glyphs.length; j++) {
                                    ShapeNode glyph = glyphs[j];
                                    glyph.stroke = stroke;
                                    glyph.fill = fill;
                                    wordartGraphicSets.add(glyph);
                                }
                            }
                        }
                    }
                    this.context.group = wordartGraphicSets;
                }

                if (canvas.isStructured()) {
                    DrawOverlay properties = this.context;
                    final ShapeStructureWalker shapeBuilder = new ShapeStructureWalker(properties.listener);
                    final GroupNode group = properties.group;
                    final int b = canvas.getShapeType();
                    final ShapeStructureHandler handler;
                    // Only the listed shape types have a structure handler. For other types the
                    // group is left unchanged.
                    switch (b) {
                        case 16:
                            handler = new RectHandler();
                            break;
                        case 22:
                            handler = new StepHandler(1);
                            break;
                        case 65:
                            handler = new StepHandler(2);
                            break;
                        case 84:
                            handler = new MoveHandler();
                            break;
                        case 53:
                        case 54:
                            handler = new CloseHandler();
                            break;
                        case 97:
                        case 98:
                            handler = new LineHandler();
                            break;
                        case 107:
                        case 108:
                            handler = new CurveHandler();
                            break;
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                            handler = new StepHandler(0);
                            break;
                        default:
                            handler = null;
                            break;
                    }

                    shapeBuilder.handler = handler;
                    if (handler != null) {
                        boolean walked = true;
                        try {
                            // A failure while walking the group is reported as a warning, and the
                            // original children are kept.
                            group.accept(shapeBuilder);
                        } catch (Exception e) {
                            if ((ErrorHandler) shapeBuilder.errorHandler != null) {
                                WarningLogger.warn(16777216, 4, "Unsupported shape structure encountered.", (ErrorHandler) shapeBuilder.errorHandler);
                            }
                            walked = false;
                        }

                        if (walked) {
                            final ShapeStructureHandler handler2 = (ShapeStructureHandler) shapeBuilder.handler;
                            Objects.requireNonNull(handler2);
                            final ArrayList<ShapeNode> transformedChildren = new ArrayList<ShapeNode>();
                            // On success, the group's children are replaced by the non-null
                            // handler parts, in slot order 0 to 3.
                            if (handler2.parts[0] != null) {
                                transformedChildren.add(handler2.parts[0]);
                            }
                            if (handler2.parts[1] != null) {
                                transformedChildren.add(handler2.parts[1]);
                            }
                            if (handler2.parts[2] != null) {
                                transformedChildren.add(handler2.parts[2]);
                            }
                            if (handler2.parts[3] != null) {
                                transformedChildren.add(handler2.parts[3]);
                            }

                            group.setChildren(transformedChildren);
                        }
                    }
                    properties.group = group;
                }

                // Assembles the final geometry into result and returns the outline, which is
                // stored with the recorded result.
                PolygonPath outlinePath = renderContent(parent, args, result, forceDirectMode);
                // Сохраняем результат вместе с контуром фигуры
                final ResultHolder rendered = Nodes.apply(result, parent);
                rendered.outline = outlinePath;
                recordResult(parent.feature, rendered);
                return result;
            }
        }
    }

    /**
     * Works out the final size, builds the drawing context, and remeasures when axis content needs
     * extra width or height.
     */
    public final void applyTransform(final RenderConfig config, final RenderArgs args) {
        LineFeature shape = (LineFeature) config.feature;
        // With relative sizing, a positive percentage sets the width as that share of the
        // container. For example, 50 of 400 gives 200. Otherwise the shape's own width is used,
        // and the height always comes from the shape.
        config.size = shape.getProperties().getRelativeSize().isEnabled() ?
                GeometryUtils.packSize((shape.getProperties().getRelativeSize().getPercent() > 0.0) ? (float) shape.getProperties().getRelativeSize().getPercent() * 0.01f * config.containerWidth : (float) shape.getWidth(),
                        (float) shape.getHeight()) :
                config.size;
        // Задаём контекст вывода
        context = new DrawOverlay(config, args, (ErrorHandler) listener);
        // Remeasuring happens only for upright shapes that are unrotated or have fixed
        // orientation, whose getKey is true and whose graph is not frozen.
        boolean upright = MathUtil.isZero(shape.getRotation()) || shape.isFixedOrientation();
        if (upright && shape.getKey()) {
            ShapeGraph graph = this.graph;
            if (!((LayoutGraph) graph).frozen) {
                // Задаём собственный размер холста, вычисленный при помощи компенсации
                boolean hasNewWidth = AxisPainter.needsWidth(shape, graph);
                boolean hasNewHeight = AxisPainter.needsHeight(shape, this.graph);
                if (hasNewWidth || hasNewHeight) {
                    long newSharedCoords = new AxisPainter(this.graph, this.context).measure();
                    // При повороте на 90 градусов ширина и высота меняются местами
                    if (RenderContext.isQuarterTurn((float) shape.getRotation())) {
                        newSharedCoords = GeometryUtils.packSize(GeometryUtils.getHeight(newSharedCoords),
                                Float.intBitsToFloat((int) newSharedCoords));
                    }
                    final boolean rotated = !OrientationUtils.isVertical(shape);
                    if (RenderContext.isQuarterTurn((float) shape.getRotation()) ^ rotated) {
                        boolean temp = hasNewHeight;
                        hasNewHeight = hasNewWidth;
                        hasNewWidth = temp;
                    }
                    // An axis that needs no new size takes the feature's default size for that
                    // axis, not the earlier config size.
                    float newWidth = hasNewWidth ?
                            Float.intBitsToFloat((int) newSharedCoords) :
                            Float.intBitsToFloat((int) config.feature.getDefaultSize());
                    float newHeight = hasNewHeight ?
                            GeometryUtils.getHeight(newSharedCoords) :
                            GeometryUtils.getHeight(config.feature.getDefaultSize());
                    config.size = GeometryUtils.packSize(newWidth, newHeight);
                    // Пересоздаём контекст с новым размером
                    context = new DrawOverlay(config, args, (ErrorHandler) listener);
                }
            }
        }
        context.hasFill = enabled;
    }

    /**
     * Производит рендеринг фигуры, используя кеширование результата
     *
     * @param feature      Конфигурация фигуры
     * @param skipCache    Не завершать обработку корневой фигуры
     * @return Группа, представляющая фигуру
     */
    public final GroupNode renderFor(RenderConfig feature, boolean skipCache) {
        // Entry point that renders the owner tree once and then returns the result recorded for
        // the requested feature.
        final Feature originalFeature = feature.feature;

        this.rootShape = feature;
        // A result already recorded for this feature is returned without any rendering.
        GroupNode result = lookupCached(feature, false);
        if (result != null) return result;

        final Feature rootFeature = originalFeature.getOwner();
        try {
            // The owner feature is rendered when it differs from the requested one. The requested
            // feature's group is then read back from the recorded results.
            renderTree(rootFeature != originalFeature ? new RenderConfig(rootFeature) : feature, new RenderArgs(), false);
        } catch (Exception e) {
            ErrorHandler errorHandler = (ErrorHandler) this.listener;
            if (errorHandler != null) {
                // Any exception during rendering is logged as a warning with its message, and an
                // empty group is returned in place of the shape.
                errorHandler.warning(new WarningEntry(16777216, 4, TextHelper.format("Shape rendering failed with exception:'{0}'", e.getMessage())));
            }
            return new GroupNode();
        }

        result = lookupCached(feature, false);

        // Unless skipCache is set, finishFeature is called on the owner's owner after rendering.
        if (!skipCache)
            finishFeature(rootFeature.getOwner());

        return result;
    }

    /**
     * Returns an anchor offset along one axis. f is the total overhang, f2 the size, and f3 and f4
     * the overhangs on the far and near sides. A near-zero total gives the centre, f2 / 2.
     * Otherwise the centre moves by the share of the overhang difference. For example, f = 20, f2
     * = 100, f3 = 15 and f4 = 5 give 50 - (10 / 20) * 50 = 25.
     */
    public static float computeOffset(float f, float f2, float f3, float f4) {
        boolean isFZero = MathUtil.isNearZero(f);
        float f5 = f2 / 2;
        float computed = (isFZero) ? f5 : f5 - ((f3 - f4) / f) * f5;
        return computed;
    }
}
