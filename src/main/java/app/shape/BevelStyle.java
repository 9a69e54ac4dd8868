package app.shape;

import app.core.*;
import app.layout.*;
import app.util.*;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class BevelStyle implements ItemFilter, Renderer, FieldSource, LocatedItem, DocumentConverter {

    public int kind;
    public Object target;

    public BevelStyle(AttributeHost host) {
        kind = 3;
        target = host;
    }

    public BevelStyle(FieldSource source) {
        kind = 17;
        target = source;
    }

    public BevelStyle(String text) {
        kind = 25;
        target = new StringBuilder(text);
    }

    public BevelStyle(AttrStore store) {
        kind = 0;
        target = store;
    }

    public BevelStyle(Content content) {
        kind = 4;
        target = content;
    }

    public BevelStyle(HostRef ref) {
        kind = 5;
        target = ref;
    }

    public BevelStyle(ContentPartBase contentPartBase) {
        kind = 9;
        target = contentPartBase;
    }

    public BevelStyle(LineOverlay lineOverlay) {
        kind = 28;
        target = lineOverlay;
    }

    public BevelStyle(final Document document) {
        this.kind = 7;
        this.target = document;
    }

    public BevelStyle(TextBlockReader textBlockReader) {
        kind = 15;
        target = textBlockReader;
    }

    public BevelStyle(ByteSink byteStream) {
        this(19);
        readXml(byteStream);
    }

    public BevelStyle(String[] strings) {
        kind = 12;
        target = strings;
    }

    public BevelStyle(int[] intArray) {
        kind = 29;
        target = new IntSet<>();
        for (int j = 0; j < intArray.length; j++) {
            int curId = intArray[j];
            ((IntSet) target).add(curId);
        }
    }

    public BevelStyle(TableRows b) {
        kind = 8;
        target = b;
    }

    public BevelStyle(StyleContext context) {
        kind = 20;
        target = context;
    }

    public BevelStyle(LayoutBox box) {
        kind = 24;
        box.prepare();
        target = box;
    }

    public BevelStyle(LineItem l) {
        kind = 23;
        target = l;
    }

    public BevelStyle(Feature shape) {
        kind = 10;
        target = shape;
    }

    public BevelStyle(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                ScaleConfig c = new ScaleConfig();
                target = c;
                c.scale = 5.0;
                break;
            case 19:
                target = new StyleSheet();
                break;
            case 21:
                break;
            case 22:
                target = new StoryPart[6];
                break;
            case 25:
                target = new StringBuilder();
                break;
            case 26: {
                ExportOptions options = new ExportOptions(50);
                options.settings.enabled = true;
                options.level = 0;
                options.exportImages = false;
                options.exportFonts = false;
                target = options;
                break;
            }
            case 27:
                target = new PartSlot[6];
                break;
            default:
                target = new IndexedList<>(0);
        }
    }

    public BevelStyle(AndroidMatrix matrix) {
        this.kind = 2;
        this.target = matrix;
    }

    public BevelStyle(BinaryInput lq) {
        kind = 18;
        target = new PropertyTable();
        lq.readUInt16();
        lq.readUInt16();
        final int bitmask1 = (int) (lq.readUInt32() & 0xffffffffL);
        PropertyReader readProperties = new PropertyReader(lq, (PropertyTable) target);
        readProperties.mask = bitmask1;
        int val3 = readProperties.readIfSet(1, 4, 31999);
        int val4 = readProperties.readIfSet(2, 4, 31999);
        readProperties.readIfSet(4, 4, 31265);
        readProperties.readIfSet(8, 4, 31270);
        readProperties.readIfSet(16, 4, 31275);
        readProperties.readIfSet(32, 4, 31280);
        readProperties.readIfSet(64, 2, 31285);
        readProperties.readIfSet(128, 2, 31290);
        readProperties.readIfSet(512, 2, 31295);
        int val12 = readProperties.readIfSet(2048, 4, 31999);
        int val13 = readProperties.readIfSet(4096, 4, 31999);
        int val14 = readProperties.readIfSet(8192, 4, 31999);
        int val15 = readProperties.readIfSet(16384, 4, 31999);
        readProperties.readArrayIfSet(1, val3, 31300);
        readProperties.readArrayIfSet(2, val4, 31305);
        readProperties.readStringIfSet(256, 31026);
        readProperties.readArrayIfSet(2048, val12, 31310);
        readProperties.readArrayIfSet(4096, val13, 31315);
        readProperties.readArrayIfSet(8192, val14, 31320);
        readProperties.readArrayIfSet(16384, val15, 31325);
    }

    public BevelStyle(ChartContext chart) {
        kind = 11;
        target = chart;
    }

    public BevelStyle(ValueWriter writer) {
        kind = 14;
        target = writer;
    }

    public BevelStyle(ShapeRenderer sr) {
        kind = 1;
        target = new ShapeRenderer(sr);
    }

    public BevelStyle(ChartCanvas canvas) {
        kind = 16;
        ChartAdapter adapter = new ChartAdapter(canvas);
        target = new XpsVisualRenderer(adapter);
    }

    public static GroupNode renderIcon(Document document, Marker2 marker) {
        return new BevelStyle(document).buildGroup(marker);
    }

    public static PartPageItem renderDocument(Feature ff, RenderSettings settings) {
        if (ff == null) {
            return null;
        }
        HostRef renderHost = new HostRef(ff.getDocument(), settings);
        return new BevelStyle(renderHost).renderShape(ff);
    }

    // Walks up the section chain until a part of the given story type is found.
    public static PartSlot findPart(SectionNode section, int storyType, boolean create) {
        PartSlot part = null;
        for (; section != null && part == null; section = (SectionNode) section.parent) {
            if (section.getParts() != null) {
                part = section.getParts().getOrCreatePart(null, storyType, create);
            }
        }
        return part;
    }

    public static int getHeaderFooterType(PageSection page, boolean header) {
        int type = header ? 7 : 9;
        SectionNode section = (SectionNode) page.owner;
        if (((SectionSetup) section.setup).differentFirstPage && page == (PageSection) section.pages.first()) {
            type = header ? 10 : 11;
        } else if (section.getDocumentSetup().oddAndEvenPages && !page.isOddPage()) {
            type = header ? 6 : 8;
        }
        return type;
    }

    public static boolean isControlChar(char p1) {
        return p1 <= '\u001F' || p1 == '\u007F' || (p1 >= '\u0080' && p1 <= '\u009F');
    }

    public static boolean isTextElement(TextNode p1) {
        boolean v2;
        p1.getNodeType();
        switch (p1.getField().getType()) {
            case 2:
            case 3:
            case 4:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: {
                v2 = true;
                break;
            }
            default: {
                p1.getField();
                v2 = false;
                break;
            }
        }
        return v2;
    }

    public static boolean isWhitespaceChar(char p1, int p2) {
        boolean v3 = false;
        if (p1 == '\u0000' || p1 == '\u0007' || p1 == '\t' || p1 == '\n' || p1 == '\u000B' || p1 == '\f' || p1 == '\r' || p1 == '\u0085') {
            v3 = true;
        }
        else if (p1 == '\u0080') {
            v3 = p2 == 932;
        }
        return v3;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static LayoutBox createSizedItem(String text, TextNode source, float width, float height) {
        source.getNodeType();
        TextNode node = ShapeRenderer.createNode(9217, text, source.getDocument(), null);
        node.setOwner(source.owner);
        NodeFormat format = source.getFormat();
        if (node.hasProperties() || format != null) {
            node.ensureProperties();
            node.properties.format = format;
        }
        boolean locked = source.isLocked();
        node.ensureProperties();
        node.properties.locked = locked;
        node.setStyleIndex(source.getStyleIndex());
        node.width = CommonUtil.pointsToUnits(width);
        node.height = CommonUtil.pointsToUnits(height);
        node.setAttributes(source.getAttributes());
        LayoutBox box = new NodeBox(node, 0);
        box.setPosition(PackedPoints.pack(width, height));
        return box;
    }

    public void writeFontFace(FontFace zpVar) {
        if (!TextChecks.hasText(zpVar.name)) {
            return;
        }
        XmlWriter w = ((StyleContext) target).writer;
        w.startElement("style:font-face");
        w.writeAttribute("style:name", zpVar.name);
        w.writeAttribute("svg:font-family", StringUtil.format("{0}", zpVar.name));
        int v0 = zpVar.pitch;
        w.writeAttribute("style:font-pitch", FontCodes.pitch.nameOf(v0, ""));
        int v1 = zpVar.family;
        w.writeAttribute("style:font-family-generic", FontCodes.family.nameOf(v1, ""));
        if (zpVar.getCharset() == 2) {
            w.writeAttribute("style:font-charset", "x-symbol");
        }
        w.endElement(false);
    }

    public int getRomanIndex(int p1) {
        int v0;
        switch (this.kind) {
            case 22: {
                v0 = p1 - 12;
                if (v0 < 0 || v0 >= ((StoryPart[]) target).length) {
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
                }
                break;
            }
            default: {
                v0 = p1 - 6;
                if (v0 < 0 || v0 >= ((PartSlot[]) target).length) {
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: storyType");
                }
                break;
            }
        }
        return v0;
    }

    public PartSlot getOrCreatePart(DocumentPart db, int p2, boolean p3) {
        int v1 = this.getRomanIndex(p2);
        PartSlot[] slots = (PartSlot[]) this.target;
        PartSlot v2 = slots[v1];
        if (v2 == null && db != null && p3) {
            v2 = new PartSlot(db, p2);
            slots[v1] = v2;
        }
        return v2;
    }

    public static void addOffset(KeyList p1, int p2, float p3, float p4) {
        long v0 = p1.get(p2);
        p1.set(p2, PackedPoints.pack(Float.intBitsToFloat((int) v0) + p3, PackedPoints.getY(v0) + p4));
    }

    public long transformValue(long p2, EdgeFlags p3) {
        return ((LineOverlay) target).mapper.transform(p2, p3, false);
    }

    public static void offsetCorners(SegmentPath p1, int p2, float p3, float p4, float p5, float p6) {
        Class<GeometryItem> type = GeometryItem.class;
        Object segment = p1.segments.get(p2);
        GeometryItem p12 = (GeometryItem) (!type.isInstance(segment) ? null : segment);
        if (p12 != null) {
            addOffset(p12.points, 0, p3, p4);
            addOffset(p12.points, 1, p5, p6);
        }
    }

    public void applyRectStyle(GroupNode n9_, Marker2 nj) {
        PageRequest v0 = (PageRequest) nj;
        if (!v0.applyCorners) {
            return;
        }
        if ("rect".equals(((Document) target).getPreset()) && n9_.count() == 1) {
            ShapeNode v1 = (ShapeNode) n9_.get(0);
            if (v1.figures.count() != 1) {
                return;
            }
            if (v1.stroke == null) {
                return;
            }
            SegmentPath v2 = v1.figures.items.get(0);
            if (v2.segmentCount() != 3) {
                return;
            }
            double a = Math.min(v0.width, v0.height);
            float strokeWidth = v1.stroke.width;
            float a1 = strokeWidth / (a < strokeWidth ? (float) a : 2.0F);
            float negative = -a1;
            offsetCorners(v2, 0, negative, negative, a1, negative);
            float f2 = a1;
            float f3 = a1;
            offsetCorners(v2, 1, f2, negative, a1, f3);
            offsetCorners(v2, 2, f2, a1, negative, f3);
        }
    }

    @Override
    public void setLevel(int p1) {
        setAttribute(2630, p1);
    }

    public void clear() {
        ((StringBuilder) target).setLength(0);
    }

    public int getId() {
        return (int) (((Integer) ((PropertyTable) target).get(31265)).intValue() & 0xffffffffL);
    }

    public String getIdLabel() {
        return StringUtil.format("i{0:d2}", getId());
    }

    @Override
    public void setSpan(int p1) {
        setAttribute(2610, p1);
    }

    public static boolean hasLineBreak(LineItem node) {
        TextNode nodeRef = (TextNode) node.firstNode;
        ChoiceNode manager = null;
        for (; nodeRef != null; nodeRef = (TextNode) nodeRef.getNext()) {
            if (NodeKinds.isBreakType(nodeRef.getNodeType()) && !isTextElement(nodeRef)) {
                return true;
            }
            if (nodeRef.getNodeType() == 0) {
                if (manager == null) {
                    manager = (ChoiceNode) (ChoiceNode.class.isInstance(nodeRef) ? nodeRef : null);
                }
            } else if (!nodeRef.isZeroWidth() && (manager == null || !nodeRef.isNested() || !manager.contains(nodeRef))) {
                return false;
            }
        }
        return false;
    }

    public int readLocation() {
        return (Integer) getAttribute(2600);
    }

    @Override
    @Deprecated
    public int getLocation() {
        return readLocation();
    }

    @Override
    public void setDepth(int p1) {
        setAttribute(2620, p1);
    }

    public String getText() {
        return (String) getAttribute(192);
    }

    @Override
    public int getDepth() {
        return (Integer) getAttribute(2620);
    }

    public int getLength() {
        return (Integer) getAttribute(194);
    }

    public boolean isEmpty() {
        return ((StringBuilder) target).length() == 0;
    }

    @Override
    public int getLevel() {
        return (Integer) getAttribute(2630);
    }

    @Override
    public int getSpan() {
        return (Integer) getAttribute(2610);
    }

    public static boolean isHidden(final LineItem l) {
        return l.isFirstLine() && ShapeCalc.countRuns(l) > 0 && ShapeCalc.findFrame((Paragraph) l.paragraph) == null;
    }

    public String leadingSpaceText() {
        int v0 = countLeadingSpace();
        if (v0 > 0) {
            char[] array = new char[v0];
            ((StringBuilder) target).getChars(0, v0, array, 0);
            return new String(array);
        }
        return "";
    }

    public void trimNull() {
        CommonUtil.replace((StringBuilder) target, "\0", null);
    }

    public int countLeadingSpace() {
        int counter;
        for (counter = 0; counter < ((StringBuilder) target).length() && WhitespaceUtil.isSpace(((StringBuilder) target).charAt(counter)); counter++) {
        }
        return counter;
    }

    public void removeLeadingSpace() {
        int v0 = countLeadingSpace();
        if (v0 > 0) {
            ((StringBuilder) target).delete(0, v0);
        }
    }

    public boolean hasNonSpace() {
        for (int index = 0; index < ((StringBuilder) target).length(); index++) {
            if (!WhitespaceUtil.isSpace(((StringBuilder) target).charAt(index))) {
                return true;
            }
        }
        return false;
    }

    public String stripSpace() {
        final StringBuilder sb = new StringBuilder();
        for (int index = 0; index < ((StringBuilder) target).length(); index++) {
            char ch = ((StringBuilder) target).charAt(index);
            if (!WhitespaceUtil.isSpace(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public Object getAttribute(int propId) {
        switch (this.kind) {
            case 0:
                return ((AttrStore) target).getAttribute(propId);
            default: {
                return ((Feature) (AttributeHost) target).getAttribute(propId);
            }
        }
    }

    public void setAttribute(int p1, Object p2) {
        ((AttrStore) target).setAttribute(p1, p2);
    }

    public void writeAttribute(String s, Object o) {
        if (!(o instanceof Boolean)) {
            if (!(o instanceof Color)) {
                ((ValueWriter) target).writeObject(s, o);
            } else {
                ((ValueWriter) target).writeString(s, ColorParser.format((Color) o));
            }
        } else {
            ((ValueWriter) target).writeString(s, (Boolean) o ? "t" : "f");
        }
    }

    public void writeFlag(String p1, boolean p2, boolean p3) {
        if (p2 != p3) {
            ((ValueWriter) target).writeRawAttribute(p1, p2 ? "t" : "f");
        }
    }

    public void writeIfChanged(String p1, Object p2, Object p3) {
        if (p2 != null) {
            if (!p2.equals(p3)) {
                writeAttribute(p1, p2);
            }
        }
    }

    @Override
    public String getName() {
        return ((FieldSource) target).getName();
    }

    @Override
    @Deprecated
    public void setLocation(int p1) {
        setAttribute(2600, p1);
    }

    @Override
    public boolean accepts(FilterItem h2_) {
        return !((IntSet) target).contains(h2_.key);
    }

    public ChartContent getChart() {
        Class<ChartContent> type = ChartContent.class;
        Content content = ((Feature) target).content;
        return (ChartContent) (!type.isInstance(content) ? null : content);
    }

    // Scales the ink bounds to the content part size, falling back to the transform size.
    public AffineTransform computeTransform(DataRange p1, BoundingBox p2) {
        double v0 = CommonUtil.toEmu(((Feature) ((ContentPartBase) target).owner).getWidth());
        double v2 = CommonUtil.toEmu(((Feature) ((ContentPartBase) target).owner).getHeight());
        if (v0 < 635.0 || v2 < 635.0) {
            v0 = p2.width;
            v2 = p2.height;
            if (v0 < 1.0 || v2 < 1.0) {
                return new AffineTransform();
            }
        }
        PointBox v4 = new PointBox();
        p1.accept(v4);
        float v5 = v4.minX;
        float v7 = v4.minY;
        float v8 = v4.maxX - v5;
        float v9 = v4.maxY - v7;
        float v10 = -v5;
        float v11 = -v7;
        float v12 = v8 > 0.0F ? (float) (v0 / v8) : 1.0F;
        float v2_1 = v9 > 0.0F ? (float) (v2 / v9) : 1.0F;
        AffineTransform transform = new AffineTransform();
        transform.scale(v12, v2_1);
        transform.translate(v10, v11);
        return transform;
    }

    @Override
    public int measure(StyleKey p1, StyleRecord p2) {
        return ((FieldSource) target).measure(p1, p2);
    }

    @Override
    public boolean isMultiline() {
        return ((FieldSource) target).isMultiline();
    }

    @Override
    public TextPosition getEndPosition() {
        return ((FieldSource) target).getEndPosition();
    }

    @Override
    public int getIndex() {
        return ((FieldSource) target).getIndex();
    }

    @Override
    public boolean isLocked() {
        return ((FieldSource) target).isLocked();
    }

    @Override
    public boolean isReadOnly() {
        return ((FieldSource) target).isReadOnly();
    }

    public void _fromDocRef(int state, Object value) {
        ((IndexedList) target).put(state, value, false);
    }

    @Override
    public TextPosition getStartPosition() {
        return ((FieldSource) target).getStartPosition();
    }

    @Override
    public boolean isChecked() {
        return ((FieldSource) target).isChecked();
    }

    @Override
    public String getValue() {
        return ((FieldSource) target).getValue();
    }

    @Override
    public boolean isEnabled() {
        return ((FieldSource) target).isEnabled();
    }

    @Override
    public boolean isVisible() {
        return ((FieldSource) target).isVisible();
    }

    @Override
    public boolean isRequired() {
        return ((FieldSource) target).isRequired();
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    public BaseSource getFirstItem() {
        int zero = 0;
        return !((IndexedList) target).containsKey(zero) ? null : (BaseSource) ((IndexedList) target).get(zero);
    }

    public boolean isSameColor(long coord1, long coord2, int pos) {
        boolean sameColor = MathUtil.nearlyEqual(Float.intBitsToFloat((int) coord1), Float.intBitsToFloat((int) coord2));
        if (sameColor && MathUtil.nearlyEqual(PackedPoints.getY(coord1), PackedPoints.getY(coord2))) {
            Class<RangeProvider> type = RangeProvider.class;
            ChartContext chart = (ChartContext) this.target;
            RangeProvider rp1 = (RangeProvider) (!type.isInstance(chart) ? null : chart);
            boolean vertical = pos == 1;
            return !(rp1.getValueAxis().isReversed() ^ vertical);
        }
        return sameColor;
    }

    public long computeAngle(LayoutEngine ee, int i, DataPoint np1, DataPoint np2, DataPoint np3) {
        double x1 = np2.getValue();
        double y1 = np3.getValue();
        boolean v8 = MathUtil.equalsWithin(np1.getValue(), 0.0, Math.pow(10.0, Math.min(-10, MathUtil.exponent(np1.getValue()))));
        Class<RangeProvider> type = RangeProvider.class;
        ChartContext chart = (ChartContext) this.target;
        RangeProvider rp1 = (RangeProvider) (!type.isInstance(chart) ? null : chart);
        if (i == 0) {
            x1 = rp1.getCategoryAxis().isLogScale() && v8 ? np2.getValue() : np1.getValue();
        } else {
            y1 = rp1.getValueAxis().isLogScale() && v8 ? np3.getValue() : np1.getValue();
        }
        return ee.toPoint(x1, y1);
    }

    public boolean isSharedBorder(boolean p1) {
        Paragraph v0 = (Paragraph) ((LineItem) target).paragraph;
        BlockNode v1 = p1 ? v0.previous : v0.next;
        int v3;
        check: {
            if (v1 != null && v1.getNodeType() == 32) {
                Paragraph cell1;
                if (p1) {
                    cell1 = v0;
                } else {
                    cell1 = (Paragraph) v1;
                }
                if (p1) {
                    v0 = (Paragraph) v1;
                }
                TextNode flow = v0.firstNode;
                while (true) {
                    int isBlock;
                    if (flow != null) {
                        if (flow instanceof WrapperNode) {
                            flow = (TextNode) flow.content;
                            continue;
                        }
                        isBlock = NodeKinds.isBlockType(flow.getNodeType()) ? 1 : 0;
                    } else {
                        isBlock = 0;
                    }
                    if (isBlock != 0) {
                        break;
                    }
                    CellStyle v8 = (CellStyle) cell1.style;
                    CellStyle v9 = (CellStyle) v0.style;
                    if (v0.getLevel() == cell1.getLevel() && v0.getListId() == cell1.getListId()) {
                        int v10 = 0;
                        boolean v11 = true;
                        while (true) {
                            if (v10 > 3) {
                                if (v8.getBorders().items[4].isEmpty() && !v9.getBorders().items[4].isEmpty() && v11 && v9.getFrameBorder().isEmpty()
                                        || v8.getSpacing().top != v9.getSpacing().top
                                        || v8.getSpacing().bottom != v9.getSpacing().bottom
                                        || v8.getSpacing().left != v9.getSpacing().left
                                        || v8.getSpacing().right != v9.getSpacing().right
                                        || v8.getSpacing().between != v9.getSpacing().between
                                        || v8.getSpacing().bar != v9.getSpacing().bar) {
                                    break;
                                }
                                v3 = 1;
                                break check;
                            }
                            v11 &= !v9.getBorders().items[v10].isEmpty();
                            if (!v8.getBorders().items[v10].equals(v9.getBorders().items[v10])) {
                                break;
                            }
                            v10++;
                        }
                    }
                    break;
                }
            }
            v3 = 0;
        }
        if (v3 == 0) {
            return false;
        }
        return p1 && ((LineItem) target).isFirstLine() && !((LineItem) target).continuesAbove()
                || !p1 && ((LineItem) target).isLastLine() && !((LineItem) target).continuesBelow();
    }

    public Border getEndBorder() {
        if (((Paragraph) ((LineItem) target).paragraph).isCollapsed()) {
            return Border.NONE;
        }
        if (isSharedBorder(false)) {
            return ((CellStyle) ((Paragraph) ((Paragraph) ((LineItem) target).paragraph).next).style).getBorders().items[4];
        }
        if (((LineItem) target).endsParagraph() && !hasLineBreak((LineItem) target)) {
            return ((CellStyle) ((Paragraph) ((LineItem) target).paragraph).style).getBorders().items[3];
        }
        return Border.NONE;
    }

    public Border getTopBorder() {
        Paragraph v0 = (Paragraph) ((LineItem) target).paragraph;
        if (v0.isCollapsed()) {
            return Border.NONE;
        } else {
            if (isTextBlockCheck()) {
                return ((CellStyle) v0.style).getBorders().items[2];
            }
            return Border.NONE;
        }
    }

    public Border getBottomBorder() {
        Paragraph v0 = (Paragraph) ((LineItem) target).paragraph;
        if (v0.isCollapsed()) {
            return Border.NONE;
        } else {
            if (isTextBlockCheck()) {
                return ((CellStyle) v0.style).getBorders().items[1];
            }
            return Border.NONE;
        }
    }

    public boolean isBorderVisible(boolean left) {
        if (!this.isSharedBorder(left)) {
            return false;
        }
        if (left && ((CellStyle) ((Paragraph) ((LineItem) target).paragraph).style).getBorders().items[4].isEmpty()) {
            return true;
        }
        final BlockNode v3 = (Paragraph) (left ? ((Paragraph) ((LineItem) target).paragraph).previous : ((Paragraph) ((LineItem) target).paragraph).next);
        if ((!((CellStyle) v3.style).getBorders().items[4].isEmpty() && !((CellStyle) v3.style).getBorders().items[5].isEmpty() ? 0 : 1) != 0) {
            return true;
        }
        return !((CellStyle) v3.style).getFrameBorder().isEmpty();
    }

    public LayoutRect buildPadding() {
        final int v0 = this.getOffset() - (this.getBottomBorder().getWidth() + Border.SPACING);
        final int indent = ((LineItem) target).left;
        final int v2 = this.getTopBorder().getWidth() + Border.SPACING + indent;
        final boolean v3 = ((CellStyle) ((Paragraph) ((LineItem) target).paragraph).style).getFrameBorder().isEmpty();
        return LayoutRect.fromEdges(v0, !this.isSharedBorder(false) && (!v3 || this.getEndBorder().isEmpty()) ? ((LineItem) target).getInsets().after : 0, v2,
                ((LineItem) target).width - (!this.isSharedBorder(true) && !isHidden((LineItem) target) && (!v3 || this.getStartBorder().isEmpty()) ? ((LineItem) target).getInsets().before : 0));
    }

    public Border getStartBorder() {
        Paragraph v0 = (Paragraph) ((LineItem) target).paragraph;
        if (v0.isCollapsed()) {
            return Border.NONE;
        }
        if (!this.isSharedBorder(true) && ((LineItem) target).isFirstLine() && !hasLineBreak((LineItem) target)) {
            return ((CellStyle) v0.style).getBorders().items[0];
        }
        return Border.NONE;
    }

    @Override
    public NodeSource getSource() {
        return null;
    }

    public CurveList applyMatrix(ArcPath ao1, EdgeFlags flags) {
        CurveList curveList = ao1.toBezier();
        for (int i = 0; i < curveList.count(); ++i) {
            long descriptor = this.transformValue(curveList.getStart(i), flags);
            ((KeyList) curveList.data).set(curveList.stride * i + 0, descriptor);
            curveList.setControl1(i, transformValue(curveList.getControl1(i), flags));
            curveList.setControl2(i, transformValue(curveList.getControl2(i), flags));
            curveList.setEnd(i, transformValue(curveList.getEnd(i), flags));
        }
        return curveList;
    }

    public boolean isTextBlockCheck() {
        if (((Paragraph) ((LineItem) target).paragraph).isCollapsed()) {
            return false;
        }
        TextNode node = ((LineItem) target).findNode(true, true);
        if (node == null) {
            return false;
        }
        if (NodeKinds.isBreakType(node.getNodeType()) && !isTextElement(node)) {
            return false;
        }
        if (node.getNodeType() != 21788 && node.getNodeType() != 21779) {
            return true;
        }
        return ((LineItem) target).continuesBelow() && ((LineItem) target).continuesAbove();
    }

    public int getOffset() {
        if (((CellStyle) ((Paragraph) ((LineItem) target).paragraph).style).ignoresShift()) {
            return 0;
        }
        int shift = ((Paragraph) ((LineItem) target).paragraph).getShift();
        if (((LineItem) target).endsParagraph()) {
            if (shift > 0) {
                return -shift;
            }
            return 0;
        }
        if (shift < 0) {
            return shift;
        }
        return 0;
    }

    public long computeOffset(LayoutEngine em1, int level) {
        if (!((ChartContext) this.target).isBarChart()) {
            return 0L;
        }
        if (((ChartContext) this.target).isStacked()) {
            return 0L;
        }
        BarChartContext model = (BarChartContext) (ChartContext) this.target;
        int seriesCount = model.getSeries().getCount();
        float var2 = em1.getBarWidth(seriesCount, model.getGapWidth(), model.getOverlap());
        float var3 = GapMath.spacing(seriesCount, var2, var2, 2.0F);
        float var4 = BarLineRenderer.getBarOffset(var2, seriesCount, level, model.getOverlap(), model.getCategoryAxis().getTickCount()) + var3;
        if (model.getDirection() == 0) {
            return PackedPoints.pack(0.0F, -var4);
        }
        return PackedPoints.pack(var4, 0.0F);
    }

    public void addFirstPoint(CurveList curveList) {
        if (((LineOverlay) target).getFigure().count() == 0) {
            long value = curveList.getStart(0);

            if (Float.intBitsToFloat((int) value) != Float.intBitsToFloat((int) ((LineOverlay) target).currentPoint) ||
                    PackedPoints.getY(value) != PackedPoints.getY(((LineOverlay) target).currentPoint)) {

                GeometryItem item = new GeometryItem();
                item.points.add(this.transformPoint(((LineOverlay) this.target).currentPoint));
                item.points.add(value);
                CoreUtil.addItem(((LineOverlay) target).getFigure().items, item);
            }
        }
    }

    public int appendArcs(TableProperties properties, int position, boolean init) {
        int count = properties.count / 3;
        IndexCursor cursor;
        CurveList curveList;

        for (int k = 0; k < count; ++k) {
            cursor = new IndexCursor(position, 2);
            curveList = this.readArcSegment(cursor);
            position = cursor.position;

            if (init) {
                this.addFirstPoint(curveList);
                init = false;
            }

            this.appendPoints(curveList);
        }
        ((LineOverlay) target).hasStart = false;

        return position;
    }

    public long transformPoint(long p) {
        return transformValue(p, EdgeFlags.of(p, ((LineOverlay) target).shape.isFlippedX(), ((LineOverlay) target).shape.isFlippedY()));
    }

    public void appendPoints(CurveList curveList) {
        for (int k = 0; k < curveList.count(); ++k) {
            CoreUtil.addItem(((LineOverlay) target).getFigure().items, new Quad(curveList, k));
        }
    }

    public void closeFigure() {
        ((LineOverlay) target).getFigure().closed = true;
    }

    public int appendPolyline(TableProperties properties, int index) {
        Class<GeometryItem> type = GeometryItem.class;
        PathSegment segment = ((LineOverlay) this.target).segment;
        GeometryItem item = (GeometryItem) (!type.isInstance(segment) ? null : segment);
        if (item == null) {
            item = new GeometryItem();
            CoreUtil.addItem(((LineOverlay) this.target).getFigure().items, item);
            LineOverlay overlay = (LineOverlay) this.target;
            overlay.segment = item;
            if (overlay.hasStart) {
                item.points.add(transformValue(overlay.currentPoint, overlay.currentFlags));
            }
        }
        int count = properties.count;
        for (int n = 0; n < count; n++) {
            LineOverlay overlay = (LineOverlay) this.target;
            PointBuffer buffer = overlay.buffer;
            long point = buffer.points[index];
            EdgeFlags flags = buffer.getFlags(index);
            overlay.currentPoint = point;
            overlay.currentFlags = flags;
            KeyList points = item.points;
            LineOverlay overlay1 = (LineOverlay) this.target;
            points.add(transformValue(overlay1.currentPoint, overlay1.currentFlags));
            index++;
        }
        return index;
    }

    public int appendCubics(TableProperties properties, int index) {
        int n = 0;
        while (n < properties.count) {
            LineOverlay overlay = (LineOverlay) this.target;
            EdgeFlags startFlags = overlay.currentFlags;
            long start = overlay.currentPoint;
            EdgeFlags flags = overlay.buffer.getFlags(index);
            PointBuffer buffer = ((LineOverlay) this.target).buffer;
            long[] points = buffer.points;
            int next = index + 1;
            long control1 = points[index];
            EdgeFlags flags1 = buffer.getFlags(next);
            PointBuffer buffer1 = ((LineOverlay) this.target).buffer;
            long[] points1 = buffer1.points;
            int next1 = next + 1;
            long control2 = points1[next];
            EdgeFlags flags2 = buffer1.getFlags(next1);
            LineOverlay overlay1 = (LineOverlay) this.target;
            long end = overlay1.currentPoint = overlay1.buffer.points[next1];
            overlay1.currentFlags = flags2;
            long p0 = transformValue(start, startFlags);
            long p1 = transformValue(control1, flags);
            long p2 = transformValue(control2, flags1);
            long p3 = transformValue(end, flags2);
            CoreUtil.addItem(((LineOverlay) this.target).getFigure().items, new Quad(p0, p1, p2, p3));
            n += 3;
            index = next1 + 1;
        }
        ((LineOverlay) this.target).segment = null;
        return index;
    }

    public int appendQuarterArcs(TableProperties properties, int index, boolean clockwise) {
        for (int n = 0; n < properties.count; n++) {
            IndexCursor cursor = new IndexCursor(index, 2);
            appendPoints(buildArc(cursor, clockwise));
            index = cursor.position;
            clockwise ^= true;
        }
        ((LineOverlay) target).hasStart = false;
        return index;
    }

    // Reads an arc stored as end point, radii and fixed-point angles.
    public CurveList readArcSegment(IndexCursor position) {
        PointBuffer buffer = ((LineOverlay) target).buffer;
        long[] points = buffer.points;
        int index = position.position;
        long start = points[index];
        EdgeFlags p2 = buffer.getFlags(index);
        int next = position.position + 1;
        position.position = next;
        long[] points1 = ((LineOverlay) target).buffer.points;
        final long topLeft = points1[next];
        int next1 = next + 1;
        position.position = next1;
        final long normalized = points1[next1];
        position.position = next1 + 1;
        final ArcPath path = new ArcPath();
        path.startAngle = 360.0F - Float.intBitsToFloat((int) normalized) / 65536.0F;
        path.sweepAngle = -PackedPoints.getY(normalized) / 65536.0F;
        int radiusX = (int) topLeft;
        path.size = CoreUtil.packSize(Float.intBitsToFloat(radiusX) * 2.0F, PackedPoints.getY(topLeft) * 2.0F);
        float offset = Float.intBitsToFloat((int) start) - Float.intBitsToFloat(radiusX);
        path.origin = ArcMath.shift(topLeft, PackedPoints.getY(start), offset);
        return applyMatrix(path, p2);
    }

    public int appendQuads(TableProperties properties, int position, boolean bl3, boolean initial) {
        int count = properties.count / 4;
        IndexCursor cursor;
        CurveList pathSegment;
        for (int j = 0; j < count; ++j) {
            cursor = new IndexCursor(position, 2);
            pathSegment = buildArcPath(cursor, bl3);
            position = cursor.position;

            if (initial) {
                addFirstPoint(pathSegment);
                initial = false;
            }

            appendPoints(pathSegment);
        }
        ((LineOverlay) target).hasStart = false;

        return position;
    }

    // Builds an elliptical arc from a bounding box and two radial points.
    public CurveList buildArcPath(IndexCursor position, boolean bl2) {
        LineOverlay overlay = (LineOverlay) target;
        PointMapper mapper = overlay.mapper;
        PointBuffer buffer = overlay.buffer;
        int index = position.position;
        long corner1 = mapper.map(buffer.points[index], buffer.getFlags(index));
        int index1 = position.position + 1;
        position.position = index1;
        PointBuffer buffer1 = ((LineOverlay) target).buffer;
        long corner2 = mapper.map(buffer1.points[index1], buffer1.getFlags(index1));
        int index2 = position.position + 1;
        position.position = index2;
        PointBuffer buffer2 = ((LineOverlay) target).buffer;
        long startPoint = mapper.map(buffer2.points[index2], buffer2.getFlags(index2));
        int index3 = position.position + 1;
        position.position = index3;
        PointBuffer buffer3 = ((LineOverlay) target).buffer;
        long endPoint = mapper.map(buffer3.points[index3], buffer3.getFlags(index3));
        position.position++;
        int bits1 = (int) corner1;
        float left = Float.intBitsToFloat(bits1);
        float top = PackedPoints.getY(corner1);
        int bits2 = (int) corner2;
        float right = Float.intBitsToFloat(bits2);
        float bottom = PackedPoints.getY(corner2);
        if (Float.intBitsToFloat(bits1) > Float.intBitsToFloat(bits2)) {
            left = Float.intBitsToFloat(bits2);
            right = Float.intBitsToFloat(bits1);
        }
        if (PackedPoints.getY(corner1) > PackedPoints.getY(corner2)) {
            top = PackedPoints.getY(corner2);
            bottom = PackedPoints.getY(corner1);
        }
        float width = right - left;
        float height = bottom - top;
        float centerX = width * 0.5F + left;
        float centerY = 0.5F * height + top;
        long start = PackedPoints.pack(Float.intBitsToFloat((int) startPoint) - centerX, PackedPoints.getY(startPoint) - centerY);
        long end = PackedPoints.pack(Float.intBitsToFloat((int) endPoint) - centerX, PackedPoints.getY(endPoint) - centerY);
        int startBits = (int) start;
        double startX = Float.intBitsToFloat(startBits);
        double startSquare = (double) Float.intBitsToFloat(startBits) * Float.intBitsToFloat(startBits);
        double startAngle = Math.acos(startX / Math.sqrt((double) PackedPoints.getY(start) * PackedPoints.getY(start) + startSquare)) * 57.29577951308232;
        if (PackedPoints.getY(start) < 0.0F) {
            startAngle = 360.0 - startAngle;
        }
        int endBits = (int) end;
        double endX = Float.intBitsToFloat(endBits);
        double endSquare = (double) Float.intBitsToFloat(endBits) * Float.intBitsToFloat(endBits);
        double endAngle = Math.acos(endX / Math.sqrt((double) PackedPoints.getY(end) * PackedPoints.getY(end) + endSquare)) * 57.29577951308232;
        if (PackedPoints.getY(end) < 0.0F) {
            endAngle = 360.0 - endAngle;
        }
        double sweep;
        if (bl2) {
            if (!(endAngle > startAngle)) {
                sweep = endAngle + (360.0 - startAngle);
            } else {
                sweep = endAngle - startAngle;
            }
        } else {
            if (endAngle >= startAngle) {
                endAngle -= 360.0;
            }
            sweep = endAngle - startAngle;
        }

        ArcPath arc = new ArcPath();
        arc.startAngle = startAngle;
        arc.sweepAngle = sweep;
        arc.size = CoreUtil.packSize(width, height);
        arc.origin = PackedPoints.pack(left, top);
        return applyMatrix(arc, new EdgeFlags(false, false));
    }

    public ArrayList<ListItem> selectItems(ListItem em1, int level, int format, boolean dir, int startIndex, int incStep,
                                  int maxCount) {
        ArrayList<ListItem> list = ItemFactory.create((TableRows) target, level, dir).collect(em1);
        ArrayList filtered = new ArrayList<>();
        for (ListItem candidate : list) {
            if (TableRows.matchesKind(format, candidate.kind)) {
                filtered.add(candidate);
                filtered.size();
            }
        }

        if (maxCount < 0) {
            throw new IllegalStateException("Invalid 'cnt' value in iterator attributes.");
        }
        if (maxCount == 0) {
            maxCount = filtered.size();
        }

        int index = startIndex - 1;
        int count = 0;
        if (startIndex == 0) {
            index = 0;
        } else if (startIndex < 0 && startIndex >= -filtered.size()) {
            index = filtered.size() + startIndex;
        } else if (startIndex < -filtered.size()) {
            index = filtered.size() + 1;
        }

        if (incStep == 0) {
            incStep = 1;
        } else if (incStep < 0) {
            incStep = filtered.size();
        }

        ArrayList result = new ArrayList<>();
        for (; index < filtered.size() && count < maxCount; index += incStep, count++) {
            result.add(filtered.get(index));
            result.size();
        }
        return result;
    }

    public ArrayList<ListItem> iterateTiles(TileArrays tileArrays, ListItem em1) {
        StyleSource list = new StyleSource(13);
        list.add(em1);
        int i = 0;
        while (true) {
            int[] axes = (int[]) tileArrays.axes;
            if (i >= axes.length) {
                return (ArrayList) list.items;
            }
            int format = axes[i];
            boolean[] directions = (boolean[]) tileArrays.directions;
            boolean v0 = i >= directions.length || directions[i];
            int[] kinds = (int[]) tileArrays.kinds;
            int v1 = i >= kinds.length ? 0 : kinds[i];
            int[] starts = (int[]) tileArrays.starts;
            int v2 = i >= starts.length ? 1 : starts[i];
            int[] steps = (int[]) tileArrays.steps;
            int v3 = i >= steps.length ? 1 : steps[i];
            int[] counts = (int[]) tileArrays.counts;
            int v4 = i >= counts.length ? 0 : counts[i];

            StyleSource v5 = new StyleSource(13);
            Iterator iterator = ((ArrayList) list.items).iterator();
            while (iterator.hasNext()) {
                for (ListItem v8 : selectItems((ListItem) iterator.next(), format, v1, v0, v2, v3, v4)) {
                    v5.add(v8);
                }
            }
            i++;
            list = v5;
        }
    }

    // Builds a quarter ellipse between the current point and the next buffered point.
    public CurveList buildArc(IndexCursor position, boolean bl2) {
        LineOverlay overlay = (LineOverlay) target;
        PointMapper mapper = overlay.mapper;
        long lvt_5_1_ = mapper.map(overlay.currentPoint, overlay.currentFlags);
        EdgeFlags var7 = new EdgeFlags(false, false);
        LineOverlay overlay1 = (LineOverlay) this.target;
        PointBuffer buffer = overlay1.buffer;
        long[] points = buffer.points;
        int index = position.position;
        long point = points[index];
        EdgeFlags flags = buffer.getFlags(index);
        overlay1.currentPoint = point;
        overlay1.currentFlags = flags;
        LineOverlay overlay2 = (LineOverlay) this.target;
        long lvt_6_1_ = mapper.map(overlay2.currentPoint, overlay2.currentFlags);
        EdgeFlags var10 = new EdgeFlags(false, false);
        position.position++;
        int endBits = (int) lvt_6_1_;
        float endX = Float.intBitsToFloat(endBits);
        int startBits = (int) lvt_5_1_;
        float radiusX = Math.abs(endX - Float.intBitsToFloat(startBits));
        float radiusY = Math.abs(PackedPoints.getY(lvt_6_1_) - PackedPoints.getY(lvt_5_1_));
        float originX;
        float originY;
        if (bl2) {
            originX = Float.intBitsToFloat(startBits) - radiusX;
            originY = PackedPoints.getY(lvt_6_1_);
        } else {
            originX = Float.intBitsToFloat(endBits) - radiusX;
            originY = PackedPoints.getY(lvt_5_1_);
        }
        long lvt_9_1_ = PackedPoints.pack(originX, originY - radiusY);
        long var11 = CoreUtil.packSize(radiusX * 2.0F, radiusY * 2.0F);
        float startX = Float.intBitsToFloat(startBits);
        float endX1 = Float.intBitsToFloat(endBits);
        float var13 = 0.0F;
        float var14;
        if (startX < endX1 && PackedPoints.getY(lvt_5_1_) < PackedPoints.getY(lvt_6_1_)) {
            if (bl2) {
                var13 = 270.0F;
                var14 = 90.0F;
            } else {
                var13 = 180.0F;
                var14 = -90.0F;
            }
        } else if (Float.intBitsToFloat(startBits) < Float.intBitsToFloat(endBits) && PackedPoints.getY(lvt_5_1_) > PackedPoints.getY(lvt_6_1_)) {
            if (!bl2) {
                var13 = 180.0F;
                var14 = 90.0F;
            } else {
                var13 = 90.0F;
                var14 = -90.0F;
            }
        } else if (Float.intBitsToFloat(startBits) > Float.intBitsToFloat(endBits) && PackedPoints.getY(lvt_5_1_) > PackedPoints.getY(lvt_6_1_)) {
            if (bl2) {
                var13 = 90.0F;
                var14 = 90.0F;
            } else {
                var14 = -90.0F;
            }
        } else {
            if (!(Float.intBitsToFloat(startBits) > Float.intBitsToFloat(endBits)) || !(PackedPoints.getY(lvt_5_1_) < PackedPoints.getY(lvt_6_1_))) {
                CurveList lvt_13_1_ = new CurveList(1);
                long lvt_14_1_ = transformValue(lvt_5_1_, var7);
                long lvt_16_1_ = transformValue(lvt_6_1_, var10);
                lvt_13_1_.setSegment(lvt_14_1_, lvt_14_1_, lvt_16_1_, lvt_16_1_);
                return lvt_13_1_;
            }
            if (!bl2) {
                var14 = 90.0F;
            } else {
                var13 = 270.0F;
                var14 = -90.0F;
            }
        }

        ArcPath lvt_13_2_ = new ArcPath();
        lvt_13_2_.origin = lvt_9_1_;
        lvt_13_2_.size = var11;
        lvt_13_2_.startAngle = var13;
        lvt_13_2_.sweepAngle = var14;
        return applyMatrix(lvt_13_2_, var7);
    }

    public long measureDepth(Feature target, RenderOptions options, boolean hasContent) {
        options.size = (hasContent && !target.isChild() ? ((Feature) target.getParent()).getExtent() : target.getExtent()).getSize();
        Class<Feature> type = Feature.class;
        ShapeBase parentNode = target.getParent();
        if (!type.isInstance(parentNode)) {
            parentNode = null;
        }
        while (true) {
            Feature parent = (Feature) parentNode;
            if (parent == null) {
                break;
            }
            long old = parent.content.getTransform().getOffset();
            if (parent.isChild()) {
                parent.content.getTransform().setOffset(0L);
            }
            ((EvalContext) options.transforms).push(parent.content.getTransform());
            if (parent.isChild()) {
                parent.content.getTransform().setOffset(old);
            }
            Class<Feature> type1 = Feature.class;
            parentNode = parent.getParent();
            if (type1.isInstance(parentNode)) {
                continue;
            }
            parentNode = null;
        }
        long old = target.content.getTransform().getOffset();
        if (target.isChild()) {
            target.content.getTransform().setOffset(0L);
        }

        return old;
    }

    public GroupNode buildGroup(Marker2 nj) {
        GuideSet guides = ((Document) this.target).guides;
        PageRequest request = (PageRequest) nj;
        guides.setSize(request.width, request.height);
        GroupNode group = new GroupNode();
        for (PathList lines : ((Document) this.target).paths) {
            ShapeNode dj = new TableRows(lines).build(nj);
            if (dj != null) {
                group.add(dj);
            }
        }
        applyRectStyle(group, nj);
        return group;
    }

    public ShapeNode renderLayers(Marker2 nj) {
        ((Document) this.target).guides.setSize(((PageRequest) nj).width, ((PageRequest) nj).height);
        ShapeNode dj = new ShapeNode();
        for (PathList lines : ((Document) this.target).paths) {
            new TableRows(lines).appendTo(dj, nj);
        }
        if (dj.figures.count() == 0) {
            return null;
        }
        return dj;
    }

    public StoryPart getStory(int type) {
        int v0_1 = this.getRomanIndex(type);
        StoryData v1 = ((StoryPart[]) this.target)[v0_1];
        if (v1 == null) {
            return null;
        } else {
            StoryPart v3 = new StoryPart(v1.document, type);
            StoryLinker.copyContent(v1, v3);
            return v3;
        }
    }

    public void renderRoot(LayoutEngine ek, RenderState2 vq) {
        if (ek.getDimension() != 1) {
            return;
        }
        GroupNode sf_ = vq.createGroup(14);
        vq.stack.push(sf_);
        this.renderSeries(ek, vq);
        vq.popGroup();
    }

    public void renderSeries(LayoutEngine ek, RenderState2 v1) {
        for (int v3 = 0; v3 < ((ChartContext) this.target).getSeries().getCount(); v3++) {
            SeriesData f0 = ((ChartContext) this.target).getSeries().get(v3);
            long var2 = this.computeOffset(ek, v3);
            GroupNode sf = new GroupNode();
            v1.top().add(sf);
            v1.stack.push(sf);
            if (!PackedPoints.isZero(var2)) {
                v1.top().transform = new AffineTransform();
                v1.top().transform.translate(Float.intBitsToFloat((int) var2), PackedPoints.getY(var2));
            }

            for (int var11 = 0; var11 < f0.getPointCount(); ++var11) {
                DataPoint a = f0.getCategories().get(var11);
                DataPoint b = f0.getValues().get(var11);
                if (!DataPoint.isMissing(a) && !DataPoint.isMissing(b)) {
                    RuleSpec first = f0.r;
                    if (first != null) {
                        this.drawSegments(ek, first, v1, a, b);
                    }
                    RuleSpec second = f0.s;
                    if (second != null) {
                        this.drawSegments(ek, second, v1, a, b);
                    }
                }
            }

            v1.popGroup();
        }
    }

    public void drawSegment(LayoutEngine em1, RuleSpec var2, RenderState2 var3, long var4, DataPoint var6, DataPoint var7, DataPoint var8) {
        long var9 = this.computeAngle(em1, var2.direction, var8, var6, var7);
        ShapeNode dj;
        if (var2.lineOnly) {
            dj = ShapeNode.line(var4, var9);
        } else {
            boolean var11 = this.isSameColor(var4, var9, var2.direction);
            float var12 = var3.lineStyle.width / 2.0F;
            dj = new ShapeNode();
            int endBits = (int) var9;
            float var15 = Float.intBitsToFloat(endBits);
            float var16;
            if (var11) {
                var15 -= var12;
                var16 = PackedPoints.getY(var9);
            } else {
                var16 = PackedPoints.getY(var9) - var12;
            }
            // End cap across the bar end, then the bar itself.
            SegmentPath cap = SegmentPath.line(PackedPoints.pack(var15, var16),
                    var11 ? PackedPoints.pack(Float.intBitsToFloat(endBits) + var12, PackedPoints.getY(var9)) : CurveSolver.shiftY(var9, var12, Float.intBitsToFloat(endBits)));
            SegmentPath stem = SegmentPath.line(var4, var9);
            CoreUtil.addItem(dj.figures.items, cap);
            CoreUtil.addItem(dj.figures.items, stem);
        }

        ChartUtil.applyStyle(dj, var2.getStyle(), null, var3.lineStyle.getPen(), 0);
        var3.top().add(dj);
    }

    public void drawSegments(LayoutEngine em1, RuleSpec v1, RenderState2 v2, DataPoint v3, DataPoint v4) {
        int valueType = v1.valueType;
        long var5 = (valueType == 3 ? 1 : 0) != 0 ? this.computeAngle(em1, v1.direction, v1.getFixedValue(), v3, v4) : em1.toPoint(v3.getValue(), v4.getValue());

        int type = v1.barType;
        if ((type != 0 && type != 2 ? 0 : 1) != 0) {
            if (v1.plusValues == null) {
                v1.computeValues();
            }
            this.drawSegment(em1, v1, v2, var5, v3, v4, v1.plusValues.get(v3.index));
        }

        int type1 = v1.barType;
        if ((type1 == 0 || type1 == 1 ? 1 : 0) != 0) {
            if (v1.minusValues == null) {
                v1.computeValues();
            }
            this.drawSegment(em1, v1, v2, var5, v3, v4, v1.minusValues.get(v3.index));
        }
    }

    @Override
    public Drawable render(RenderOptions partSource) {
        switch (this.kind) {
            case 4:
                ((HostRef) (RenderHost) partSource.host).getWarnings().warnFormat(0, 2, "Rendering of {0} is not supported", ((Content) this.target).getContentType());
                return new GroupNode();
            case 9: {
                Drawable content;
                if ("application/inkml+xml".equals(((ContentPartBase) this.target).part.contentType)) {
                    content = this.parseInk();
                } else {
                    ((HostRef) (RenderHost) partSource.host).getWarnings().warnFormat(0, 2, "Rendering of '{0}' content part is not supported", ((ContentPartBase) this.target).part.contentType);
                    content = new GroupNode();
                }
                return content;
            }
            default: {
                GroupNode result;
                if (!(Float.intBitsToFloat((int) partSource.size) < 0.05) && !(CoreUtil.getHeight(partSource.size) < 0.05)) {
                    ((EvalContext) partSource.transforms).push(this.getChart().getTransform());
                    boolean hasThemes = this.getChart().theme != null;
                    ThemeSource old = ((HostRef) (RenderHost) partSource.host).getTheme();
                    if (hasThemes) {
                        RenderHost host = (RenderHost) partSource.host;
                        Theme theme = this.getChart().theme;
                        ((HostRef) host).theme = theme;
                    }

                    RenderState2 vq1 = new RenderState2(this.getChart(), partSource);
                    Feature shape = (Feature) this.target;
                    ChartModel2 model = new ChartModel2(shape, vq1);
                    for (ChartContext ju1 : model.getPlotArea().getCharts()) {
                        if (!ju1.isEmpty()) {
                            int blankMode = ju1.group.options.blankMode;
                            if (blankMode != 1) {
                                if (blankMode == 2) {
                                    // Treat blank cells as zero.
                                    for (SeriesData f1 : ju1.getSeries()) {
                                        Cursor var9 = f1.getValues();
                                        for (int i = 0; i < f1.getPointCount(); ++i) {
                                            if (var9.get(i) == null) {
                                                ValueEditor editor = var9.edit();
                                                NumberPoint point = new NumberPoint(i, 0.0, false);
                                                editor.prepare();
                                                editor.getPoints().add(point);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Span gaps by interpolating between the neighbouring points.
                                for (SeriesData f1 : ju1.getSeries()) {
                                    Cursor var11 = f1.getValues();
                                    Cursor var12 = f1.getCategories();
                                    SortedPoints var13 = new SortedPoints<>();
                                    for (int i = 0; i < f1.getPointCount(); ++i) {
                                        DataPoint point = f1.getValues().get(i);
                                        if (point != null) {
                                            var13.put(i, point);
                                        }
                                    }
                                    int i = 0;
                                    while (i < var13.size - 1) {
                                        int var15 = var13.keyAt(i);
                                        i++;
                                        int k = var13.keyAt(i);
                                        DataPoint var17 = var12.get(var15);
                                        DataPoint var18 = var11.get(var15);
                                        DataPoint var19 = var12.get(k);
                                        DataPoint var20 = var11.get(k);
                                        if (!DataPoint.isMissing(var17) && !DataPoint.isMissing(var18) && !DataPoint.isMissing(var19) && !DataPoint.isMissing(var20)) {
                                            long var21 = PackedPoints.pack(var17.floatValue(), var18.floatValue());
                                            long var23 = PackedPoints.pack(var19.floatValue(), var20.floatValue());
                                            Cursor filledValues = f1.getValues();
                                            while (++var15 < k) {
                                                DataPoint var25 = var12.get(var15);
                                                if (var25 != null) {
                                                    long var26 = ChartUtil.interpolate(var21, var23, var25.floatValue());
                                                    ValueEditor editor = filledValues.edit();
                                                    NumberPoint filled = new NumberPoint(var15, PackedPoints.getY(var26), false);
                                                    editor.prepare();
                                                    editor.getPoints().add(filled);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (ju1.isStacked()) {
                                ju1.stackIndex = -1;
                                double[] var10 = ChartUtil.sumValues(ju1);
                                double[] var33 = new double[ju1.getPointCount()];
                                double[] var12 = new double[ju1.getPointCount()];
                                for (SeriesData f : ju1.getSeries()) {
                                    if (f.getValues().getKind() == 2) {
                                        Cursor var13 = f.getValues();
                                        for (int i = 0; i < ju1.getPointCount(); ++i) {
                                            DataPoint var17 = var13.edit().get(i);
                                            int z;
                                            if (var17 != null && var17.valueType == 2) {
                                                z = 1;
                                            } else {
                                                z = 0;
                                            }
                                            String var18 = z != 0 ? ((LabelValue) var17).label : null;
                                            double var14;
                                            if (z != 0 && !Double.isNaN(var17.getValue())) {
                                                var14 = var17.getValue();
                                            } else {
                                                var14 = 0.0;
                                            }
                                            double[] var16;
                                            if (var14 < 0.0 && ju1.isBarChart()) {
                                                var16 = var12;
                                            } else {
                                                var16 = var33;
                                            }
                                            var16[i] += var14;
                                            double var19 = ju1.isPercentStacked() ? var16[i] / var10[i] : var16[i];
                                            ValueEditor editor = var13.edit();
                                            LabelValue labelValue = new LabelValue(i, var19, var18);
                                            editor.prepare();
                                            editor.getPoints().add(labelValue);
                                        }
                                        f.getValues().edit().resize(ju1.getPointCount());
                                    }
                                }
                            }
                        }

                        CellBorderPainter chartRenderer1;
                        switch (ju1.getChartType()) {
                            case 0:
                            case 1:
                                chartRenderer1 = new LineRenderer(ju1, 2);
                                break;
                            case 2:
                            case 3:
                                chartRenderer1 = new AreaRenderer(ju1);
                                break;
                            case 4:
                                chartRenderer1 = new ScatterRenderer(ju1);
                                break;
                            case 5:
                                chartRenderer1 = new LineRenderer(ju1, 1);
                                break;
                            case 6:
                                chartRenderer1 = new LineRenderer(ju1, 0);
                                break;
                            case 7:
                            case 8:
                            case 9:
                                chartRenderer1 = new ColumnRenderer(ju1);
                                break;
                            case 10:
                            case 11:
                                chartRenderer1 = new BarLineRenderer(ju1);
                                break;
                            case 12:
                                chartRenderer1 = new PieOfPieRenderer(ju1);
                                break;
                            case 13:
                            case 14:
                                chartRenderer1 = new RadarRenderer(ju1);
                                break;
                            case 15:
                                chartRenderer1 = new BubbleRenderer(ju1);
                                break;
                            default:
                                throw new IllegalArgumentException("Unexpected chart type.");
                        }

                        ju1.renderer = chartRenderer1;
                    }

                    FloatRect clip = model.getBounds();
                    ShapeNode content;
                    if (!model.chart.roundedCorners) {
                        content = ShapeNode.rect(clip);
                    } else {
                        float v8 = Math.min(Math.min(254000.0F, clip.height), clip.width);
                        content = new ShapeNode();
                        SegmentPath fx = new SegmentPath();
                        CoreUtil.addItem(content.figures.items, fx);
                        ArcPath arc = new ArcPath(new FloatRect(clip.x, clip.y, v8, v8), 180.0, 90.0);
                        ArcPath arc2 = new ArcPath(new FloatRect(clip.getRight() - v8, clip.y, v8, v8), 270.0, 90.0);
                        ArcPath arc3 = new ArcPath(new FloatRect(clip.getRight() - v8, clip.getBottom() - v8, v8, v8), 0.0, 90.0);
                        ArcPath arc4 = new ArcPath(new FloatRect(clip.x, clip.getBottom() - v8, v8, v8), 90.0, 90.0);
                        fx.addArc(arc);
                        fx.addArc(arc2);
                        fx.addArc(arc3);
                        fx.addArc(arc4);
                        fx.closed = true;
                    }

                    Style style = model.chart.getBorderStyle();
                    StrokeSettings stroke = model.state.lineStyle;
                    if (stroke.pen == null) {
                        stroke.pen = new Pen(stroke.color);
                    }
                    ChartUtil.applyStyle(content, style, null, stroke.pen, 0);
                    model.state.top().add(content);
                    GroupNode plotArea = new GroupNode();
                    plotArea.clip = PathData.fromRect(model.getBounds());
                    RenderState2 vstate = model.state;
                    vstate.top().add(plotArea);
                    vstate.stack.push(plotArea);
                    float left = model.left;
                    model.left = model.getInset() + left;
                    float top = model.top;
                    model.top = model.getInset() + top;
                    float right = model.right;
                    model.right = model.getInset() + right;
                    float bottom = model.bottom;
                    model.bottom = model.getInset() + bottom;
                    ChartTitle title = model.chart.title;
                    if (title.isVisible()) {
                        float gap = CommonUtil.toEmu(1.0);
                        model.top += gap;
                        Overlay hc12 = new TitleOverlay(title, model.state, model.getBounds());
                        model.placeOverlay(hc12);
                        model.top += hc12.isFloating() ? -gap : model.getInset();
                        CoreUtil.addItem(model.overlays, hc12);
                    }

                    LegendLayout legend = new LegendLayout(model.chart, model.state, model.getBounds());
                    LegendSettings settings = legend.settings;
                    if ((settings != null && settings.overlay ? 1 : 0) == 0) {
                        model.state.legendPosition = legend.getPosition();
                        int position = legend.getPosition();
                        if (position != 1) {
                            if (position != 2) {
                                float width;
                                if (position != 3) {
                                    if (position == 4) {
                                        model.top += legend.size;
                                    } else if (position == 5) {
                                        width = model.measureLegend(legend);
                                        model.right += width;
                                        model.state.legendSize = width;
                                    }
                                } else {
                                    width = model.measureLegend(legend);
                                    model.right += width;
                                    model.state.legendSize = width;
                                }
                            } else {
                                float legendLeft = model.left;
                                model.left = model.measureLegend(legend) + legendLeft;
                            }
                        } else {
                            model.bottom += legend.size;
                        }
                    }
                    model.legend = legend;

                    ArrayList axes = new ArrayList<>();
                    int one = 1;
                    CoreUtil.addAll(axes, model.getAxes(true));
                    CoreUtil.addAll(axes, model.getAxes(false));
                    for (ColumnItem axis : (ArrayList<ColumnItem>) axes) {
                        model.layoutAxis(axis, false);
                        model.layoutAxis(axis, true);
                    }

                    GroupNode plotGroup = (model.plot = new PlotLayout(model.chart.title, model.state, model.getBounds())).render();
                    if (model.chart.title.layout.isManual()) {
                        model.legend = new LegendLayout(model.chart, model.state, model.legend.bounds);
                    }
                    LegendLayout legendLayout = model.legend;
                    LegendSettings legendSettings = legendLayout.settings;
                    if (legendSettings != null && legendSettings.position != 0) {
                        legendLayout.build();
                        if (legendLayout.group.count() > 0) {
                            legendLayout.state.top().add(legendLayout.group);
                        }
                    }

                    FloatRect var23;
                    if (model.getPlotArea().isInnerLayout()) {
                        var23 = model.plot.bounds;
                    } else {
                        PlotLayout plot = model.plot;
                        Objects.requireNonNull(plot);
                        AffineTransform shift = new AffineTransform();
                        FloatRect plotBounds = plot.bounds;
                        shift.translate(plotBounds.x, plotBounds.y);
                        var23 = PdfUtils.transform(plot.getInnerBounds(), shift);
                    }

                    FloatRect var32 = BoundsUtil.measure(false, false, plotGroup);
                    if (model.getPlotArea().isInnerLayout()) {
                        if ((model.getPlotArea().axes.size() <= 0 ? 0 : one) != 0) {
                            Iterator axisIterator = ((IndexedList.ValueCollection) model.getPlotArea().axes.values()).iterator();
                            float v17 = 0.0F;
                            float v13 = 0.0F;
                            while (true) {
                                IndexedList.ValueCollection.ValueIterator it = (IndexedList.ValueCollection.ValueIterator) axisIterator;
                                if (!it.hasNext()) {
                                    break;
                                }
                                ColumnItem item = (ColumnItem) it.next();
                                if (!item.isDeleted() && !item.isHidden()) {
                                    float extent;
                                    if (item.getPosition() == 3 && !item.hasLabelsOutside()) {
                                        float labels = item.getTickLabels().getExtent();
                                        extent = item.getOffset() + labels;
                                        v17 += extent;
                                    } else {
                                        if (item.getPosition() != 0 || !item.hasLabelsOutside()) {
                                            continue;
                                        }
                                        float titleExtent = item.getTitleExtent();
                                        extent = item.getOffset() + titleExtent;
                                    }
                                    v13 += extent;
                                }
                            }
                            float areaX = var32.x;
                            float padding = model.padding;
                            float v16 = areaX - padding;
                            float v18 = 2.0F * padding + var32.width;
                            FloatRect plotRect = model.plot.bounds;
                            float v15 = plotRect.y - v17;
                            float v14 = plotRect.height + v13 + padding;
                            float areaHeight = var32.height;
                            if (v14 < areaHeight) {
                                v15 = var32.y;
                                v14 = areaHeight + padding;
                            }
                            var32 = new FloatRect(v16, v15, v18, v14);
                        }
                    } else {
                        var32 = model.getBounds();
                    }

                    for (Overlay o : model.overlays) {
                        o.group.transform = new AffineTransform();
                        if ((o.getLayout() != null ? o.getLayout().manualPosition : null) != null) {
                            float v17 = Float.intBitsToFloat((int) o.state.scale) - o.getWidth();
                            float v13 = CoreUtil.getHeight(o.state.scale) - o.getHeight();
                            FloatRect bounds = o.bounds;
                            float bx = bounds.x;
                            if (!(bx > v17)) {
                                v17 = bx;
                            }
                            float by = bounds.y;
                            if (!(by > v13)) {
                                v13 = by;
                            }
                            o.group.transform.translate(v17, v13);
                        } else {
                            o.place(var32, var23);
                        }
                        if (o.group.count() > 0) {
                            o.state.top().add(o.group);
                        }
                    }

                    // Places the shapes drawn on top of the chart, scaled to the chart size.
                    RenderOptions v27 = new RenderOptions(model.state.host);
                    ShapeList shapes = model.shape.getChildShapes();
                    ShapeIterator v26 = new ShapeIterator<>(shapes);
                    while (v26.hasNext()) {
                        Feature v22 = (Feature) v26.next();
                        float px = Float.intBitsToFloat((int) v22.position);
                        float v17 = Float.intBitsToFloat((int) model.state.scale) * px;
                        float py = PackedPoints.getY(v22.position);
                        long var27 = PackedPoints.pack(v17, CoreUtil.getHeight(model.state.scale) * py);
                        long var29;
                        if (v22.sizeMode == 0) {
                            var29 = v22.size;
                        } else {
                            float sx = Float.intBitsToFloat((int) v22.size);
                            float v13 = Float.intBitsToFloat((int) model.state.scale) * sx;
                            float sy = PackedPoints.getY(v22.size);
                            var29 = PackedPoints.pack(v13, CoreUtil.getHeight(model.state.scale) * sy);
                        }

                        BoundingBox var31 = v22.content.getTransform();
                        boolean var7 = ChartUtil.isRotated(var31.rotation.getDegrees());
                        float var24 = (float) (var7 ? var31.height : var31.width);
                        float var9 = (float) (var7 ? var31.width : var31.height);
                        float sizeX = Float.intBitsToFloat((int) var29);
                        int posBits = (int) var27;
                        float var11 = Math.abs(sizeX - Float.intBitsToFloat(posBits));
                        float var12 = Math.abs(PackedPoints.getY(var29) - PackedPoints.getY(var27));
                        if (!MathUtil.isNegligible(var11) || !MathUtil.isNegligible(var12)) {
                            double var33;
                            if (MathUtil.isNegligible(var24)) {
                                var33 = 1.0;
                            } else {
                                var33 = var11 / var24;
                            }
                            double var35 = MathUtil.isNegligible(var9) ? 1.0 : var12 / var9;
                            BoundingBox var37 = var31.copy();
                            var31.width *= var33;
                            var31.height *= var35;
                            FloatRect var38 = PdfUtils.rotate(var31.getRect(), (float) var31.rotation.getDegrees());
                            var31.moveTo(Float.intBitsToFloat(posBits) - (var7 ? var38.x : (float) var31.x),
                                    PackedPoints.getY(var27) - (var7 ? var38.y : (float) var31.y));
                            Class<PropertyHolder> holderType = PropertyHolder.class;
                            Content childContent = v22.content;
                            if (!holderType.isInstance(childContent)) {
                                childContent = null;
                            }
                            PropertyHolder var39 = (PropertyHolder) childContent;
                            if (var39 != null) {
                                model.renderEmbedded(var39.chartData);
                            } else {
                                Class<ImageContent> imageType = ImageContent.class;
                                Content imageContent = v22.content;
                                if (!imageType.isInstance(imageContent)) {
                                    imageContent = null;
                                }
                                if ((ImageContent) imageContent != null) {
                                    model.renderImage(v22);
                                }
                            }

                            Renderer var40 = ShapeCalc.getRenderer(v22);
                            model.state.top().add(var40.render(v27));
                            v22.content.setTransform(var37);
                        }
                    }

                    model.state.popGroup();
                    result = vq1.top();
                    if (hasThemes) {
                        ((HostRef) (RenderHost) partSource.host).theme = old;
                    }
                    ((EvalContext) partSource.transforms).pop();
                } else {
                    result = new GroupNode();
                }
                return result;
            }
        }
    }

    public PartPageItem renderShape(Feature v1) {
        try {
            if (this.reportUnsupported(v1)) {
                return null;
            }
            int contentType = v1.content.getContentType();
            boolean var2 = false;
            int var3 = contentType == 5 ? 1 : 0;
            if (v1.content.getContentType() == 7 || v1.content.getContentType() == 6 || v1.content.getContentType() == 13) {
                var2 = true;
            }
            if (var3 != 0 && (MathUtil.isZero(v1.getWidth()) || MathUtil.isZero(v1.getHeight()))) {
                return null;
            }
            RenderOptions var4 = new RenderOptions((RenderHost) this.target);
            long var5 = this.measureDepth(v1, var4, var2);
            PartPageItem item = PartFactory.create((GroupNode) ShapeCalc.getRenderer(v1).render(var4), v1);
            if (v1.isChild()) {
                v1.content.getTransform().setOffset(var5);
            }
            return item;
        } catch (Exception var7) {
            throw new RuntimeException(var7);
        }
    }

    public boolean reportUnsupported(Feature feature) {
        Content content = feature.content;
        WarningSink warnings;
        String message;
        if (content == null) {
            warnings = ((HostRef) (RenderHost) this.target).getWarnings();
            message = "DrawingML SmartArt is not supported.";
        } else {
            if (content.getContentType() != 11) {
                return false;
            }
            if ("application/inkml+xml".equals(((ContentPartBase) feature.content).part.contentType)) {
                return false;
            }
            warnings = ((HostRef) (RenderHost) this.target).getWarnings();
            message = "DrawingML ContentPart rendering is not supported.";
        }
        warnings.warn(0, 2, message);
        return true;
    }

    public Drawable parseInk() {
        final ByteSink stream = ((ContentPartBase) this.target).part.data;
        stream.seek(0L, 0);
        Object nameTable = InkReader.NAMES;
        final ZipInput hl1 = new ZipInput(stream, true, false);
        final XmlSource cursor = new XmlSource(hl1);
        final ElementReader reader = new InkReader(cursor);
        DataRange data = new DataRange(7);
        while (reader.cursor().readNext("ink", 0)) {
            int element = InkReader.NAMES.indexOf(reader.cursor().getLocalName());
            if (element != 0) {
                ArrayList traces;
                InkTrace trace;
                if (element != 1) {
                    if (element != 2) {
                        continue;
                    }
                    traces = (ArrayList) data.traces;
                    trace = TraceGroupReader.read((XmlSource) reader.source);
                } else {
                    traces = (ArrayList) data.traces;
                    trace = TraceReader.read((XmlSource) reader.source);
                }
                CoreUtil.addItem(traces, trace);
                continue;
            }
            while (reader.cursor().readNext("definitions", 0)) {
                int definition = InkReader.NAMES.indexOf(reader.cursor().getLocalName());
                if (definition != 4) {
                    if (definition == 5) {
                        ArrayList brushes = (ArrayList) data.brushes;
                        XmlSource source = (XmlSource) reader.source;
                        BrushReader brushReader = new BrushReader(source);
                        InkBrush brush = new InkBrush();
                        String id = brushReader.cursor().getAttribute("id", "");
                        if (StringUtil.isNullOrEmpty(id)) {
                            throw new InkFormatException("Malformed brush structure.");
                        }
                        ((KeyedMap) ((XmlSource) brushReader.source).brushes).put(id, brush, true);
                        while (brushReader.cursor().readNext("brush", 0)) {
                            NameTable names = BrushReader.NAMES;
                            if (names.indexOf(brushReader.cursor().getLocalName()) != 0) {
                                throw new InkFormatException("Invalid Ink Element.");
                            }
                            Color color;
                            switch (names.indexOf(brushReader.cursor().getAttribute("name", ""))) {
                                case 1:
                                    brush.width = brushReader.readDimension(brush.width);
                                    brush.widthUnit = brushReader.readUnit();
                                    continue;
                                case 2:
                                    brush.height = brushReader.readDimension(brush.height);
                                    brush.heightUnit = brushReader.readUnit();
                                    continue;
                                case 3: {
                                    color = brush.color;
                                    String value = brushReader.cursor().getAttribute("value", "");
                                    if (!StringUtil.isNullOrEmpty(value) && value.charAt(0) == '#' && value.length() == 7) {
                                        int rgb = NumberParser.parseHex(value.substring(1));
                                        Object emptyColor = Color.EMPTY;
                                        int argb = color.getAlpha() << 24 | rgb;
                                        color = new Color(argb);
                                    }
                                    break;
                                }
                                case 4: {
                                    Color current = brush.color;
                                    int alpha = 255 - brushReader.cursor().getIntAttribute("value", 255 - current.getAlpha());
                                    int red = current.getRed();
                                    int green = current.getGreen();
                                    int blue = current.getBlue();
                                    color = new Color(alpha, red, green, blue);
                                    break;
                                }
                                case 5: {
                                    int tip = brush.tip;
                                    int value = names.indexOf(brushReader.cursor().getAttribute("value", ""));
                                    if (value != 10) {
                                        if (value == 11) {
                                            tip = 1;
                                        }
                                    } else {
                                        tip = 0;
                                    }
                                    brush.tip = tip;
                                    continue;
                                }
                                case 6: {
                                    int operation = brush.operation;
                                    String value = brushReader.cursor().getAttribute("value", "");
                                    if (!StringUtil.isNullOrEmpty(value)) {
                                        operation = InkEnums.RASTER_OPS.parse(value);
                                    }
                                    brush.operation = operation;
                                    continue;
                                }
                                case 7:
                                    brush.antiAlias = brushReader.readFlag(brush.antiAlias);
                                    continue;
                                case 8:
                                    brush.fitToCurve = brushReader.readFlag(brush.fitToCurve);
                                    continue;
                                case 9:
                                    brush.ignorePressure = brushReader.readFlag(brush.ignorePressure);
                                    continue;
                                default:
                                    continue;
                            }
                            brush.color = color;
                        }
                        CoreUtil.addItem(brushes, brush);
                    }
                } else {
                    ArrayList contexts = (ArrayList) data.contexts;
                    XmlSource source = (XmlSource) reader.source;
                    ElementReader contextReader = new ContextReader(source);
                    InkContext context = new InkContext();
                    String id = contextReader.cursor().getAttribute("id", "");
                    if (StringUtil.isNullOrEmpty(id)) {
                        throw new IllegalStateException();
                    }
                    ((KeyedMap) ((XmlSource) contextReader.source).contexts).put(id, context, true);
                    while (contextReader.cursor().readNext("context", 0)) {
                        if (ContextReader.NAMES.indexOf(contextReader.cursor().getLocalName()) != 0) {
                            continue;
                        }
                        XmlSource contextSource = (XmlSource) contextReader.source;
                        ElementReader sourceReader = new InkSourceReader(contextSource);
                        String sourceId = sourceReader.cursor().getAttribute("id", "");
                        if (StringUtil.isNullOrEmpty(sourceId)) {
                            throw new IllegalStateException();
                        }
                        AndroidMatrix inkSource = null;
                        while (sourceReader.cursor().readNext("inkSource", 0)) {
                            int sourceElement = InkSourceReader.NAMES.indexOf(sourceReader.cursor().getLocalName());
                            if (sourceElement != 0) {
                                if (sourceElement != 1) {
                                    throw new InkFormatException("Invalid inkSource element.");
                                }
                                XmlSource propertiesSource = (XmlSource) sourceReader.source;
                                ElementReader propertiesReader = new ChannelPropertiesReader(propertiesSource);
                                ArrayList list = new ArrayList<>();
                                while (propertiesReader.cursor().readNext("channelProperties", 0)) {
                                    if (ChannelPropertiesReader.NAMES.indexOf(propertiesReader.cursor().getLocalName()) != 0) {
                                        throw new InkFormatException("Invalid channelProperties element.");
                                    }
                                    String channelName = propertiesReader.cursor().getAttribute("channel", "");
                                    int channel = InkEnums.CHANNELS.parse(channelName);
                                    String propertyName = propertiesReader.cursor().getAttribute("name", "");
                                    int property = InkEnums.PROPERTY_NAMES.parse(propertyName);
                                    double value = propertiesReader.cursor().getDoubleAttribute("value", Double.NaN);
                                    String units = propertiesReader.cursor().getAttribute("units", "");
                                    if (StringUtil.startsWith(units, "1/", 5)) {
                                        units = units.substring(2);
                                        value = 1.0 / value;
                                    }
                                    int unit = InkEnums.UNITS.parse(units);
                                    list.add(new ChannelProperty(channel, property, value, unit));
                                    list.size();
                                }
                                inkSource.channelProperties = list;
                                continue;
                            }
                            XmlSource formatSource = (XmlSource) sourceReader.source;
                            ElementReader formatReader = new TraceFormatReader(formatSource);
                            TraceFormat format = new TraceFormat(1);
                            while (formatReader.cursor().readNext("traceFormat", 0)) {
                                NameTable names = TraceFormatReader.NAMES;
                                if (names.indexOf(formatReader.cursor().getLocalName()) != 0) {
                                    throw new InkFormatException("Invalid traceFormat element.");
                                }
                                ArrayList channels = format.channels;
                                String type = formatReader.cursor().getAttribute("type", "decimal");
                                int typeIndex = names.indexOf(type);
                                Channel channel;
                                if (typeIndex != 1 && typeIndex != 2 && typeIndex != 3) {
                                    if (typeIndex != 4) {
                                        String message = StringUtil.format("Invalid channel type: {0}.", type);
                                        throw new InkFormatException(message);
                                    }
                                    String name = formatReader.cursor().getAttribute("name", "");
                                    int channelId = InkEnums.CHANNELS.parse(name);
                                    channel = new IntermittentChannel(channelId);
                                } else {
                                    String name = formatReader.cursor().getAttribute("name", "");
                                    int channelId = InkEnums.CHANNELS.parse(name);
                                    RegularChannel regular = new RegularChannel(channelId);
                                    channel = regular;
                                    String units = formatReader.cursor().getAttribute("units", "");
                                    regular.unit = InkEnums.UNITS.parse(units);
                                    regular.max = formatReader.cursor().getDoubleAttribute("max", Double.NaN);
                                    formatReader.cursor().getDoubleAttribute("min", Double.NaN);
                                    StringUtil.compareEquals(formatReader.cursor().getAttribute("orientation", "+ve"), "-ve", 6);
                                }
                                CoreUtil.addItem(channels, channel);
                            }
                            inkSource = new AndroidMatrix(format);
                            ((KeyedMap) ((XmlSource) sourceReader.source).inkSources).put(sourceId, inkSource, true);
                        }
                        context.source = inkSource;
                    }
                    CoreUtil.addItem(contexts, context);
                }
            }
        }
        AffineTransform transform = computeTransform(data, ((ContentPartBase) this.target).getTransform());
        transform.multiply(((ContentPartBase) this.target).getTransform().toTransform());
        CollectorSink sink = new CollectorSink();
        SinkVisitor painter = new SinkVisitor(sink, transform);
        data.accept(painter);
        return (GroupNode) painter.result;
    }

    public void readXml(ByteSink inputStream) {
        RecordReader rt = new RecordReader(inputStream);

        try {
            while (rt.hasNext()) {
                String s = TextUtil.decodePath(rt.nextName());
                PackEntry newEntry = new PackEntry(s);
                ((KeyedMap) ((StyleSheet) this.target).entries).put(newEntry.name, newEntry, true);
                MemoryBuffer buffer = newEntry.buffer;
                rt.stream.copyTo(buffer);
                newEntry.buffer.setPosition(0L);
            }
        } finally {
            rt.close();
        }
    }

    public void save(ByteSink output, String mimeType, ArrayList<EntryOption> options) {
        try {
            ZipWriter writer = new ZipWriter(output);
            if (getEntry("/mimetype") == null && getEntry("mimetype") == null) {
                writer.writeStored("mimetype", TextEncoding.getUtf8().getBytes(mimeType));
            }
            for (PackEntry entry : (Iterable<PackEntry>) (Iterable) (StyleSheet) target) {
                entry.buffer.setPosition(0L);
                char[] pathChars = TextUtil.PATH_CHARS;
                boolean stored;
                found: {
                    notFound: {
                        if (options != null) {
                            Iterator<EntryOption> iterator = options.iterator();
                            EntryOption option;
                            do {
                                if (!iterator.hasNext()) {
                                    break notFound;
                                }
                                option = iterator.next();
                            } while (!StringUtil.equalsOrdinal(option.getName(), entry.name));
                            stored = option.isStored();
                            break found;
                        }
                    }
                    stored = false;
                }
                if (stored) {
                    writer.writeStored(TextUtil.encodePath(entry.name), entry.buffer.toArray());
                    continue;
                }
                writer.writeEntry(TextUtil.encodePath(entry.name), entry.buffer, CompressionLevel.DEFAULT);
            }
            writer.stream.finish();
            writer.stream.flush();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public String convert(DocNode node) {
        node.getDocument();
        if (node.getNodeType() == 31) {
            throw new IllegalStateException("GlossaryDocument isn't supported!");
        }
        if (node.getDocument().getNodeType() == 31) {
            throw new IllegalStateException("Children nodes of GlossaryDocument aren't supported!");
        }
        MemoryBuffer buffer = new MemoryBuffer(0);
        String text;
        try {
            node.getDocument();
            DocumentRoot document = (DocumentRoot) node.getDocument();
            ListState listState = document.listState;
            DocNode none = null;
            ExportContext context = new ExportContext(document, buffer, null, (ExportOptions) this.target);
            NodeMapper mapper = new NodeMapper();
            mapper.begin(context);
            Object mapped;
            if (mapper.getNodeMap().containsKey(node)) {
                mapped = mapper.getNodeMap().get(node);
                node = (DocNode) mapped;
            } else {
                StoryNode story = (StoryNode) (StoryNode.class.isInstance(node) ? node : none);
                if (story != null && mapper.stories.map.containsKey(story)) {
                    mapped = mapper.stories.map.get(story);
                    node = (DocNode) mapped;
                }
            }
            new HtmlExporter(document, buffer, null, (ExportOptions) this.target, context, null, null).write(node);
            mapper.end();
            document.listState = listState;
            buffer.setPosition(0L);
            Object options = this.target;
            TextEncoding encoding = (ExportOptions) options != null ? ((ExportOptions) options).encoding : TextEncoding.getDefault();
            StreamTextReader reader = new StreamTextReader(buffer, encoding, true);
            try {
                text = reader.readToEnd();
            } finally {
                reader.close();
            }
        } finally {
            buffer.close();
        }
        return text;
    }

    // Scores the stream as plain text from word length, line length and control characters.
    public DetectionResult detectPlainText() {
        int wordLength = 0;
        int words = 0;
        int totalWordLength = 0;
        int chars = 0;
        int alphanumeric = 0;
        int lines = 0;
        int controls = 0;
        int nullRun = 0;
        int maxNullRun = 0;
        boolean wide = false;
        while (true) {
            boolean more = ((TextBlockReader) this.target).hasNext();
            int lineBreak = 1;
            if (!more) {
                break;
            }
            char ch = ((TextBlockReader) this.target).next();
            if (CharUtil.isWide(ch)) {
                wide = true;
            }
            if (isControlChar(ch) && !isWhitespaceChar(ch, ((TextBlockReader) this.target).encoding.info.codePage)) {
                controls++;
            }
            if ((ch == '\0' ? 1 : 0) != 0) {
                if (++nullRun > maxNullRun) {
                    maxNullRun = nullRun;
                }
            } else {
                nullRun = 0;
            }
            chars++;
            if ((!CoreUtil.isWhitespace(ch) && (ch != '\n' && ch != '\u0085' ? 0 : 1) == 0 && ch != ',' && ch != ';' && ch != '|'
                    && ch != '\f' && ch != '\u0007' ? 0 : 1) != 0) {
                if (wordLength != 0) {
                    words++;
                    totalWordLength += wordLength;
                    wordLength = 0;
                }
                if (ch != '\n' && ch != '\u0085') {
                    lineBreak = 0;
                }
                if (lineBreak != 0) {
                    lines++;
                }
                continue;
            }
            wordLength++;
            if (Character.isLetterOrDigit(ch)) {
                alphanumeric++;
            }
        }
        if (wordLength != 0) {
            words++;
            totalWordLength += wordLength;
        }
        int score;
        if (chars > 0 && (double) alphanumeric / chars >= 0.3) {
            score = 2;
        } else {
            score = 0;
        }
        if (lines > 0 && chars / lines < 200) {
            score++;
        }
        if (words > 0 && totalWordLength / words < 50) {
            score++;
        }
        if (maxNullRun > 2) {
            score -= 2;
        }
        if ((controls > 2 ? score - controls * 100 / chars : score + 1) >= 2) {
            DetectionResult result = new DetectionResult();
            result.format = 62;
            result.encoding = ((TextBlockReader) this.target).encoding;
            result.hasWideChars = wide;
            return result;
        }
        return null;
    }

    public void writeFontDecls() {
        XmlStream w = ((StyleContext) target).writer;
        w.startElement("office:font-face-decls");
        for (FontFace v0 : ((StyleContext) target).document.fontTable.fonts) {
            writeFontFace(v0);
        }
        w.endElement(false);
    }

    public PackEntry getEntry(String key) {
        return (PackEntry) ((KeyedMap) ((StyleSheet) target).entries).get(key);
    }

    @Override
    public RecordWriter getEndStyle() {
        return null;
    }

    @Override
    public RecordHeader getStart() {
        return null;
    }
}
