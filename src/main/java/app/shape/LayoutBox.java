/*
 * Builds a tree of layout boxes for math elements: it measures each box, aligns the children on a
 * shared midline and produces a drawing group holding the boxes' shapes, borders and background.
 * render is the entry point. It lays out the children, and each child renders itself while being
 * measured. It then places the children left to right, draws border or bar lines for element types
 * 4 and 3, and paints the background. Font, text style, symbol metrics, midline and bottom extent
 * are computed lazily and cached in fields, with NaN or -1 meaning not yet known.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.AndroidMatrix;
import app.core.CharEntry;
import app.core.ColorValue;
import app.core.CoreUtils;
import app.core.FloatRect;
import app.core.FontInfo;
import app.core.FontSource;
import app.core.GlyphMetrics;
import app.core.GlyphOutline;
import app.core.GlyphTable;
import app.core.GroupNode;
import app.core.LayoutProvider;
import app.core.MathUtil;
import app.core.ObjectUtils;
import app.core.Points;
import app.core.Rounding;
import app.core.SegmentPath;
import app.core.ShapeNode;
import app.core.SolidFill;
import app.core.StringUtils;
import app.core.StrokeStyle;
import app.core.TextStyle;
import app.util.ShapeUtils;
import java.util.ArrayList;

public class LayoutBox {
  /**
   * Running horizontal offset: layoutChildren translates each child by it and then adds that
   * child's width, so after layout it holds the total width.
   */
  public float top;
  public PropertyMap2 styleAttributes;
  public LayoutBox parent;
  public boolean flagged;
  public String fontName;
  public TextStyle measured;
  public GlyphMetrics cachedSpacing;
  /**
   * A negative value means not yet computed; getBottomExtent then falls back to the font descent.
   */
  public float cachedBottom = -1;
  /**
   * Stays NaN until getCenter, alignWith or addSpacer sets it.
   */
  public float cachedMidline = Float.NaN;
  /**
   * Cleared at the end of render, so each box renders once; spacers are hidden from the start,
   * which keeps their preset bounds.
   */
  public boolean visible = true;
  /**
   * Horizontal position taken from the first child that has property 750 set or carries its own
   * point; it stays NaN otherwise.
   */
  public float alignmentPoint = Float.NaN;

  public ArrayList<LayoutBox> children = new ArrayList<>();

  public PropertyMap2 attributes;
  public MathElement element;
  public StyleCache context;
  /**
   * When false, a box whose bounds end up empty is sized from the font's fallback glyph instead.
   */
  public boolean wrapsSelf = true;
  public float preferredWidth = Float.NaN;
  public FloatRect bounds = FloatRect.EMPTY;
  public GroupNode drawing;

  /**
   * Position in parent.children, set by addChild; it stays -1 while the box is unattached.
   */
  public int index;

  public LayoutBox(StyleCache context, MathElement element) {
    this(context, element, ShadingWriter.getProperties(element, 1), true);
  }

  /**
   * The byte argument only selects this overload, which turns wrapsSelf off.
   */
  public LayoutBox(StyleCache context, MathElement element, byte ignored) {
    this(context, element, ShadingWriter.getProperties(element, 1), false);
  }

  public LayoutBox(StyleCache context, MathElement element, PropertyMap2 attributes,
   boolean wrapsSelf) {
    bounds = new FloatRect();
    drawing = new GroupNode();
    this.context = context;
    this.element = element;
    this.attributes = attributes;
    this.wrapsSelf = wrapsSelf;
    index = -1;
  }

  public void addChild(LayoutBox child) {
    CoreUtils.addItem(children, child);
    child.parent = this;
    child.index = children.size() - 1;
  }

  public void afterLayout() { }

  public void beforeLayout() { }

  /**
   * Each child is rendered before its bounds are read, so alignWith sees final sizes; the bottom
   * extent keeps the largest child value.
   */
  public void measureChildren() {
    for (LayoutBox child : children) {
      child.render();
      alignWith(child);
      cachedBottom = Math.max(cachedBottom, child.getBottomExtent());
    }
  }

  /**
   * The scale goes onto the drawing's transform and is mirrored onto bounds and midline, so later
   * alignment uses the scaled size; a NaN midline stays NaN.
   */
  final public void scaleTo(float scaleX, float scaleY) {
    if (drawing.transform == null) {
      drawing.transform = new AffineTransform();
    }
    drawing.transform.scale(scaleX, scaleY, 1);
    bounds = drawing.transform.mapRect(bounds);
    cachedMidline *= scaleY;
  }

  public FloatRect getBounds() { return bounds; }

  /**
   * Adds to the given child an invisible zero-width box of height lineLimit with midline fontSize.
   * render skips invisible boxes, so these values are never recomputed.
   */
  final public void addSpacer(LayoutBox child, float lineLimit, float fontSize) {
    final LayoutBox box = new LayoutBox(context, element);
    box.bounds = new FloatRect(0, 0, 0, lineLimit);
    box.cachedMidline = fontSize;
    child.addChild(box);
    box.visible = false;
  }

  /**
   * Line-break boxes split the children into rows. Each run between breaks moves into a fresh row
   * box, the break boxes themselves are dropped, and one RowStack holding the rows replaces the
   * children. Without breaks, the box itself goes to the line breaker.
   */
  public void layoutChildren() {
    final float preferredWidth = this.preferredWidth;
    final LineBreaker lineBreaker = new LineBreaker(preferredWidth);
    boolean hasBreaks = false;
    for (LayoutBox child : children) {
      if (child instanceof LineBreakBox) {
        hasBreaks = true;
        break;
      }
    }
    if (hasBreaks) {
      final MathElement e = element;
      final StyleCache c = context;
      final RowStack br = new RowStack(c, e);
      LayoutBox child = new LayoutBox(c, e);
      br.addRow(child, 0);
      for (LayoutBox l : children) {
        if (l instanceof LineBreakBox) {
          lineBreaker.add(child);
          br.addRow(child = new LayoutBox(c, e), 0);
        } else {
          child.addChild(l);
        }
      }
      lineBreaker.add(child);
      children.clear();
      children.add(br);
    } else {
      lineBreaker.add(this);
    }
    measureChildren();
    for (LayoutBox child : children) {
      final GroupNode group = new GroupNode();
      group.add(child.drawing);
      drawing.add(group);
      // Shifting by the difference of the midlines puts every child's midline on this box's; for
      // example, centers 10 and 6 give a shift of 4.
      final float offsetFrom = getCenter()- child.getCenter();
      if (group.transform == null) {
        group.transform = new AffineTransform();
      }
      group.transform.translate(top, offsetFrom, 1);
      if (Float.isNaN(alignmentPoint)) {
        if ((boolean) child.attributes.getValue(750)) {
          alignmentPoint = top;
        } else if (!Float.isNaN(child.alignmentPoint)) {
          alignmentPoint = top + child.alignmentPoint;
        }
      }
      top += child.bounds.width;
    }
    // The width becomes the accumulated offset, while x, y and height come from measuring.
    bounds = new FloatRect(
      bounds.x, bounds.y, top, bounds.height);
    // The packed size keeps the width's float bits in the low 32 bits, hence intBitsToFloat on the
    // truncated long.
    if (bounds.isEmpty() && !wrapsSelf) {
      final TextStyle textBox = getTextBox();
      final long size = CoreUtils.packSize(
        textBox.measureWidth(ShapeUtils.toText(((CharEntry) getTextBox().font.glyphs.fallback).character)),
        textBox.getHeight());
      bounds = new FloatRect(0, 0,
        Float.intBitsToFloat((int) size),
        CoreUtils.unpackHeight(size));
    }
  }

  final public void render() {
    if (!visible) {
      return;
    }
    // Children are laid out and rendered before any decoration, so the border lines use final
    // bounds.
    layoutChildren();
    beforeLayout();
    afterLayout();
    if (element != null
        && (element.properties.getType() == 4 || element.properties.getType() == 3)) {
      // The line width scales with text size: 12 gives 0.4.
      final float lineWidth = getTextBox().size / 30f;
      final ShapeNode shape = new ShapeNode();
      shape.stroke = new StrokeStyle(new SolidFill(getDisplayMode()),
                                lineWidth);
      if (element.properties.getType() == 4) {
        if (usesSimpleBoxes() || usesDocumentFonts()) {
          final SegmentPath path = SegmentPath.fromBounds(bounds);
          CoreUtils.addItem(shape.path.segments, path);
        } else {
          final PropertySet borderProps = (BorderBoxProperties) element.properties;
          // The box is padded by 2 on each side, and its height gains 2, or 4 when the content is
          // taller than the text size. For example, bounds 0,0,10,12 at size 12 give corners -2,-2
          // and 12,12.
          final float width = bounds.width + 4f;
          final float height = bounds.height;
          final float boxHeight = height
            + (!(height > getTextBox().size)? 2f : 4f);
          final float minX = bounds.x - 2f;
          final float minY = bounds.y - 2f;
          final float maxY = boxHeight + minY;
          final float maxX = width + minX;
          final float midY = (minY + maxY) / 2f;
          final float midX = (minX + maxX) / 2f;
          // edges, left out when hidden
          addLine(Points.pack(minX, minY), Points.pack(minX, maxY),
                  (boolean) borderProps.getValue(15070), shape);
          addLine(Points.pack(minX, minY), Points.pack(maxX, minY),
                  (boolean) borderProps.getValue(15060), shape);
          addLine(Points.pack(maxX, minY), Points.pack(maxX, maxY),
                  (boolean) borderProps.getValue(15080), shape);
          addLine(Points.pack(maxX, maxY), Points.pack(minX, maxY),
                  (boolean) borderProps.getValue(15050), shape);
          // strike lines, drawn only when set
          addLine(Points.pack(minX, midY), Points.pack(maxX, midY),
                  !(boolean) borderProps.getValue(15100), shape);
          addLine(Points.pack(midX, minY), Points.pack(midX, maxY),
                  !(boolean) borderProps.getValue(15120), shape);
          addLine(Points.pack(minX, minY), Points.pack(maxX, maxY),
                  !(boolean) borderProps.getValue(15110), shape);
          addLine(Points.pack(minX, maxY), Points.pack(maxX, minY),
                  !(boolean) borderProps.getValue(15090), shape);
        }
      } else {
        // A property 15030 value of 0 draws the bar along the top edge; any other value draws it
        // along the bottom.
        final float yposBase =
          ((int) ((BarProperties) (element.properties))
            .getValue(15030) == 0)?
            bounds.y : bounds.getBottom();
        final SegmentPath path =
          SegmentPath.fromPair(
            Points.pack(bounds.x, yposBase),
            Points.pack(bounds.getRight(), yposBase)
          );
        CoreUtils.addItem(shape.path.segments, path);
      }
      drawing.add(shape);
    }
    // The background is added after all other shapes but inserted at index 0, so it is drawn
    // beneath them.
    addBottomBorder();
    visible = false;
  }

  /**
   * The cached style is rebuilt only when the font name differs. Its size is half of
   * getFontSize(), so 24 gives 12.
   */
  final public TextStyle getTextBox() {
    if (measured == null
    || !ObjectUtils.equal(measured.font.name, getFontName())) {
      measured = ((FontFactory) getFontInfo()).createFont(
        getFontName(),
        (float) (attributes.getFontSize() / 2.0),
        computeFlags());
    }
    return measured;
  }

  /**
   * With its own element, it searches that element's ancestors. Otherwise it tests the parent's
   * element itself and then that element's ancestors. With neither, it returns null.
   */
  final public MathElement findElementOfKinds(int... ks) {
    return element != null?
      findAncestorWithKinds(element, ks) :
        parent != null?
          containsKind(parent.element.properties.getType(), ks)?
            parent.element :
              findAncestorWithKinds(parent.element, ks) :
          null;
  }

  /**
   * The search climbs only while the parent's kind is 35 and never tests the starting element, so
   * the first parent of another kind ends it with null.
   */
  public static MathElement findAncestorWithKinds(
    MathElement element, int... ks) {
    while (element.getParent() != null &&
           element.getParent().getKind() == 35) {
      element = (MathElement) (element.getParent());
      if (containsKind(element.properties.getType(), ks)) {
        return element;
      }
    }
    return null;
  }

  /**
   * With firstIndex true it looks at the last character of the preceding sibling, otherwise at the
   * first character of the following one. The result is true only when that sibling is a text run
   * and the character is punctuation or not a letter.
   */
  final public boolean hasAdjacentCharacter(boolean firstIndex) {
    if (index < 0) {
      return false;
    }
    if (!(firstIndex && index == 0) && !(!firstIndex && index == parent.children.size() - 1)) {
      final int i = firstIndex? index -1 : index+1;
      final LayoutBox child = parent.children.get(i);
      if (child instanceof TextRunBox) {
        final char ch =
        ((TextRunBox) child).text.charAt(
        firstIndex? ((TextRunBox) child).text.length() -1 : 0);
        if (CharClasses.contains(CharClasses.PUNCTUATION, ch)
        || !CharClasses.isLetter(ch)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean containsKind(int kind, int[] ks) {
    for (int k : ks) {
      if (kind == k) {
        return true;
      }
    }
    return false;
  }

  public static void addLine(
    long start, long end, boolean invisible, ShapeNode shape
  ) {
    if (invisible) {
      return;
    }
    final SegmentPath path = SegmentPath.fromPair(start, end);
    CoreUtils.addItem(shape.path.segments, path);
  }

  /**
   * The metrics come from the fixed math font at the same size and flags as the text style; they
   * are built on the first call and then reused.
   */
  final public GlyphMetrics getSymbolMetrics() {
    if (cachedSpacing == null) {
      cachedSpacing =
        ((FontFactory) getFontInfo()).createFont(
          "Cambria Math",
          (float) (attributes.getFontSize() / 2.0),
          computeFlags()).font.getGlyphMetrics(false, false, false);
    }
    return cachedSpacing;
  }

  /**
   * The glyph outline is scaled by fontSize and filled with the display colour.
   */
  final public ShapeNode createSymbol(int symbol, float fontSize) {
    final int glyph = getSymbolMetrics().getGlyphIndex(symbol);
    final GlyphTable<GlyphOutline> ps = getSymbolMetrics()
      .getOutlines(new GlyphContext(((Document) context.document).glyphCache, 0));
    final ShapeNode symbolNode = new ShapeNode(AndroidMatrix.scaled(ps.get(glyph), fontSize));
    symbolNode.fill = new SolidFill(getDisplayMode());
    return symbolNode;
  }

  final public ColorValue getDisplayMode() {
    return ColorValue.same(attributes.getColor(), ColorValue.AUTOMATIC)?
      ColorValue.DEFAULT :
        attributes.getColor();
  }

  /**
   * A value of zero or more left by measureChildren is returned as is. Only a negative value
   * triggers the font's descent, taken from typo or win metrics as the font selects and scaled to
   * the text size.
   */
  final public float getBottomExtent() {
    if (cachedBottom < 0) {
      final FontInfo info = getTextBox().font;
      cachedBottom = Math.max(cachedBottom,
      info.scaleUnits((info.useTypoMetrics? info.typoMetrics : info.winMetrics).descent, getTextBox().size));
    }
    return cachedBottom;
  }

  final public MathElement getElement() {
    return element == null? parent.element : element;
  }

  final public LayoutProvider getLayoutProvider() {
    return context.getLayoutProvider();
  }

  final public int getGridSize() {
    return attributes.getFontSize();
  }

  final public FontSource getFontInfo() {
    return context.getFontSource();
  }

  /**
   * An empty name counts as unset, so it is recomputed on the next call.
   */
  final public String getFontName() {
    if (!StringUtils.isNotEmpty(fontName)) {
      fontName = computeFontName();
    }
    return fontName;
  }

  /**
   * Walks from the element up through its math-element ancestors. Any of them with normal text, or
   * whose run properties pass hasNoContent, makes the result false; otherwise the box's own
   * attributes decide.
   */
  public boolean isUnstyled() {
    MathElement node = element;
    while (node != null) {
      if (node.normalText
      || hasNoContent(node.runProperties)) {
        return false;
      }
      node = node.getParent() instanceof MathElement ? (MathElement) node.getParent() : null;
    }
    return !hasNoContent(attributes);
  }

  /**
   * Descends through first children while the box has children, no background, no shading fill and
   * element type 0 or 1. The box where this stops supplies the colour, background first and
   * shading fill second. No rectangle is drawn when that colour is none or the bounds have zero
   * area.
   */
  final public void addBottomBorder() {
    LayoutBox child = this;
    final ColorValue border;
    for (;;) {
      if (child.attributes.getBackground().isNone()
      && child.attributes.getShading().getFill().isNone()
      && child.children.size() != 0) {
        switch (child.element.properties.getType()) {
          case 0:
          case 1:
            child = child.children.get(0);
            continue;
        }
        border = child.attributes.getBackground();
      } else {
        border = child.attributes.getBackground().isNone()?
          child.attributes.getShading().getFill() :
            child.attributes.getBackground();
      }
      break;
    }
    if (!border.isNone()
    && !CoreUtils.isZero(bounds.getArea())) {
      final ShapeNode shape = ShapeNode.fromRect(getBounds());
      shape.fill = new SolidFill(border);
      drawing.insert(0, shape);
    }
  }

  /**
   * Property 400 picks the font slot, defaulting to 3: 1 is east Asian, 2 complex, 3 high ANSI,
   * and anything else ASCII.
   */
  public String computeFontName() {
    if (isUnstyled()) {
      return "Cambria Math";
    }
    final ThemeFonts input =
      context.document == null? null : ((Document) context.document).getThemeFonts();
    final int font = attributes.hasValue(400)
      ? (int) attributes.getValue(400) : 3;
    return FontDescriptor.formatFontName(
    font == 1? attributes.getEastAsianFont() :
      font == 2? attributes.getComplexFont() :
        font == 3? attributes.getHighAnsiFont() :
                attributes.getAsciiFont(),
      input);
  }

  final public boolean isEmpty() {
    return MathElements.isEmpty(element);
  }

  /**
   * One combination returns false outright: descriptor 235 equal to the fixed descriptor while 400
   * is defined. Otherwise the normal-text flag decides.
   */
  public static boolean hasNoContent(PropertyMap2 attributes) {
    if (attributes.isDefined(235)
        && ShapeUtils.areEqual((FontDescriptor) attributes.getRaw(235),
           new FontDescriptor(131075))
        && attributes.isDefined(400)) {
      return false;
    }
    return attributes.isSet(PropertyMap2.NORMAL_TEXT);
  }

  /**
   * The ternary binds loosest, so the math font yields 0. Any other font ORs bold as 1, italic as
   * 2 and a non-zero property 140 as 4; bold italic gives 3.
   */
  final public int computeFlags() {
    return "Cambria Math".equals(getFontName())? 0 : 0
      | 1  * (attributes.getBold().isOn()?     0x1 : 0)
      | 2  * (attributes.getItalic().isOn()?     0x1 : 0)
      | 4  * ((int) attributes.getValue(140) != 0?  0x1 : 0);
  }

  /**
   * True when no matching element is found, or when the one found has no matching ancestor of its
   * own.
   */
  final public boolean isEmptyOfKinds(int... reference) {
    final MathElement element = findElementOfKinds(reference);
    return element != null? findAncestorWithKinds(element, reference) == null : true;
  }

  final public boolean usesSimpleBoxes() {
    return getElement().getMathSettings().simpleBoxes;
  }

  final public boolean usesDocumentFonts() {
    return getElement().getMathSettings().documentFonts;
  }

  /**
   * With document fonts, the attributes are used directly. Otherwise a copy with all four font
   * slots set to the math font is built once and cached.
   */
  final public PropertyMap2 getTextStyle() {
    if (usesDocumentFonts()) {
      return attributes;
    }
    if (styleAttributes == null) {
      (styleAttributes
        = (PropertyMap2) attributes.copy())
        .setAsciiFont("Cambria Math");
      styleAttributes
        .setHighAnsiFont("Cambria Math");
      styleAttributes
        .setEastAsianFont("Cambria Math");
      styleAttributes
        .setComplexFont("Cambria Math");
    }
    return styleAttributes;
  }

  /**
   * A NaN midline defaults to half the height and is stored; height 20 gives 10.
   */
  final public float getCenter() {
    return Float.isNaN(cachedMidline)?
      cachedMidline = bounds.height / 2f :
        cachedMidline;
  }

  /**
   * Aligns the midline of this layout box with that of the given child and
   * grows the height of the bounds where the child needs more room.
   */
  final public void alignWith(LayoutBox child) {
    // Example: this box has height 10 and midline 5, the child height 20 and midline 12. The
    // larger midline 12 plus the larger remainder 8 makes height 20. While this box's midline is
    // NaN, both comparisons fail, so the child's midline and remainder are taken.
    final float midlineAbove = bounds.height - cachedMidline;
    final float midlineBelow = child.bounds.height - child.getCenter();
    cachedMidline = cachedMidline > child.getCenter()?
      cachedMidline : child.getCenter();
    final float contentHeight = cachedMidline
      + (!(midlineAbove > midlineBelow)?
         midlineBelow : midlineAbove);
    if (MathUtil.lessFloat(bounds.height, contentHeight)) {
      bounds = new FloatRect(bounds.x, bounds.y,
       bounds.width, contentHeight);
    }
  }

  /**
   * Rounds to a multiple of 1/size: at size 24, 0.51 becomes 12.24, rounds to 12 and gives 0.5.
   */
  final public float snapToFontSize(float value) {
    final float size = attributes.getFontSize();
    return (float) Rounding.round(value * size) / size;
  }

  public boolean participatesInLayout() {
    return !(this instanceof SpaceBox);
  }

}
