/*
 * Parses SVG markup into a tree of SvgElement nodes tied to a DocumentContext. It then resolves
 * styles and the root's size and turns the tree into bytes, an image renderer or text runs.
 * parseElement reads one element's attributes and namespace declarations and calls parseChildren,
 * which recurses into parseElement for each child and links siblings. resolveViewport is the first
 * step of serialize, applyDefaultFonts, setSize and toImage, and works only once per context, so
 * whichever runs first fixes the size.
 */
package app.shape;

import app.core.ByteArrayOutput;
import app.core.FloatRect;
import app.core.InputSource;
import app.core.LayerRenderer;
import app.core.ListUtil;
import app.core.MapUtil;
import app.core.MarkupReader;
import app.core.MathUtil;
import app.core.Messages;
import app.core.SerializerOptions;
import app.core.StringUtil;
import app.core.TextSink;
import app.core.TextStyle;
import app.core.ValueFormat;
import app.core.Viewport;
import app.core.ViewportHint;
import app.core.ViewportResolver;
import app.core.XmlSerializer;
import app.util.ByteSink;
import java.util.HashMap;
import java.util.Map;

public final class SvgDocument {

  public DocumentContext context;
  public SvgElement rootElement;

  /**
   * Creates a fresh context from the given name, hint, style and font resolver and parses the
   * whole input into rootElement.
   */
  public SvgDocument(InputSource source, String baseName,
          ViewportHint viewportHint, StyleDefinition style1,
          FontResolver fontResolver1) {
    // parse document
    context = new DocumentContext(baseName, viewportHint, style1,
            fontResolver1, false, false);
    MarkupReader reader = new MarkupReader(source, true, true);
    rootElement = parseElement(reader, null);
  }

  /**
   * Parses into an existing context. If the reader cannot be built, a code-1 report is issued and
   * the root becomes an empty svg element with no children.
   */
  public SvgDocument(String xml, DocumentContext context1,
          ElementNode parent) {
    context = context1;
    MarkupReader reader;
    try {
      reader = new MarkupReader(xml, null, true);
    }
    catch (IllegalStateException e) {
      context.report(1, "Root SVG element is malformed and has been ignored.");
      rootElement = new SvgElement("svg", "http://www.w3.org/2000/svg", new HashMap(),
              new HashMap(), null);

      return;
    }
    rootElement = parseElement(reader, parent);
  }

  /**
   * Temporarily appends a defs element holding the context's definitions to the root and writes
   * the tree. It then detaches defs so repeated calls do not pile them up. No defs element is
   * added when the context has none.
   */
  public final byte[] serialize(boolean flag) {
    resolveViewport(null, null);
    SvgElement defs = null;
    if (context.defs.size() > 0) {
      defs = new SvgElement("defs", "", new HashMap(),
              new HashMap(), rootElement);
      for (SvgElement element1 : context.defs) {
        ListUtil.add(defs.children, element1);
      }
      ListUtil.add(rootElement.children, defs);
    }

    byte[] bytes;

    SvgElement root = rootElement;
    SerializerOptions options = new SerializerOptions(false);
    ByteArrayOutput output = new ByteArrayOutput(0);
    try {
      XmlSerializer serializer = new XmlSerializer(output, options, flag);
      SvgWriter.writeTree(root, serializer);

      serializer.finish();
      bytes = output.toByteArray();
    }
    finally {
      // The output is closed even when writing throws.
      output.close();
    }
    if (defs != null) {
      rootElement.children.remove(defs);
    }
    return bytes;
  }

  public final void resolveViewport(Viewport parentVp, Viewport currentVp) {
    // Once context.root is set, later calls return here, so viewports passed by toImage are
    // ignored if serialize, applyDefaultFonts or setSize ran first.
    if (context.root != null) {
      return;
    }

    SvgElement root = rootElement;
    context.root = root;
    // The CSS source is built from the tree once and cached on the context, and a sheet already on
    // the context takes precedence over one created from it.
    if (context.cssSource == null) {
      StyleFactory factory = StyleFactory.instance();
      String baseName = context.baseName;
      StyleSheetBuilder builder = new StyleSheetBuilder(baseName,
              context.resources, factory.defaults);

      builder.apply(root);
      context.cssSource = builder.result;
    }

    StyleSheet stylesheet = context.sheet;
    if (stylesheet == null) {
      stylesheet = StyleFactory.instance()
              .createSheet(context.cssSource);
    }

    // Stylesheet rules, then the context's declarations, then user-agent values are applied in
    // this order.
    context.appliedSheet = stylesheet;
    DocumentContext.applyStylesheet(stylesheet, root);
    context.applyDeclarations(stylesheet, root);
    DocumentContext.applyUserAgent(stylesheet, root);

    // Only a root without a fixed size gets resolvedWidth and resolvedHeight set here.
    if (!root.hasFixedSize()) {
      StyleValue width = rootElement.style.properties.getProperty("width");
      StyleValue minWidth = rootElement.style.properties.getProperty("min-width");
      StyleValue height = rootElement.style.properties.getProperty("height");
      StyleValue minHeight = rootElement.style.properties.getProperty("min-height");

      // When the root's width is below its minimum, the min-width style value is used instead, and
      // likewise for height.
      if (root.width < root.minWidth) {
        width = minWidth;
      }
      if (root.height < root.minHeight) {
        height = minHeight;
      }
      double viewportW;
      double viewportH;

      if (parentVp != null) {
        viewportW = parentVp.width;
        viewportH = parentVp.height;
      }
      else {
        viewportW = 0;
        viewportH = 0;
      }
      double defaultW;
      double defaultH;

      // With no parent viewport, percentages resolve against 0; the default size applies only when
      // the context asks for it.
      if (context.useDefaultSize) {
        defaultW = 225.0;
        defaultH = 112.5;
      }
      else {
        defaultW = 0.0;
        defaultH = 0.0;
      }
      double hValue;
      // A missing width takes the current viewport's width when positive, else the default; e.g.
      // with useDefaultSize and no current viewport it becomes 225.
      if (width == null) {
        if (currentVp != null) {
          double currentParentViewportW = currentVp.width;
          if (currentParentViewportW > 0) {
            defaultW = currentParentViewportW;
          }
        }
        root.resolvedWidth = defaultW;
      }
      else if (width.hasUnit(5)) {

        // Unit 5 scales against the parent viewport as a percentage, e.g. 50 of a 400-wide parent
        // gives 200; other units leave resolvedWidth untouched.
        defaultW = width.typed.getValue().getNumber() * (viewportW / 100.0);

        root.resolvedWidth = defaultW;
      }
      if (height == null) {
        if (currentVp != null) {
          hValue = currentVp.height;
          if (!(hValue > 0)) {
            hValue = defaultH;
          }
        }
        else {
          hValue = defaultH;
        }
      }
      else {
        // A height in any other unit returns here, leaving resolvedHeight as it was.
        if (!height.hasUnit(5)) {
          return;
        }

        hValue = height.typed.getValue().getNumber() * (viewportH / 100.0);
      }
      root.resolvedHeight = hValue;
    }
  }

  /**
   * Fills in font-size and font-family on the root only when its style lacks them.
   */
  public final void applyDefaultFonts() {
    resolveViewport(null, null);
    if (rootElement.style.properties.getProperty("font-size") == null) {
      rootElement.setProperty("font-size",
              ValueFormat.of((float) ByteSink.toPixels(12.0), 8));
    }
    if (rootElement.style.properties.getProperty("font-family") == null) {
      rootElement.setProperty("font-family", "Times New Roman");
    }
  }

  public final SvgElement parseElement(MarkupReader reader, ElementNode parent) {
    // Attributes are keyed by local name, except xlink href and XML-namespace attributes, which
    // keep their full name; the first attribute with a key wins.
    HashMap<String, NamespaceEntry> attributes = new HashMap<String, NamespaceEntry>();

    while (reader.hasNextAttribute()) {
      String namespace = reader.namespaceOf(reader.attributeIndex());
      boolean flag = ("href".equals(reader.attributeName()) && "http://www.w3.org/1999/xlink".equals(namespace));
      if ((flag) || "http://www.w3.org/XML/1998/namespace".equals(namespace)) {
        flag = true;
      }
      else {
        flag = false;
      }
      String attLocal;
      if (flag) {
        attLocal = reader.attributeName();
      }
      else {
        attLocal = reader.localName();
      }
      if (!attributes.containsKey(attLocal)) {
        MapUtil.put(attributes, attLocal, new NamespaceEntry(reader.localName(),
                reader.attributeValue()));
      }
    }
    reader.advanceAttribute();

    String localName = reader.localName();
    String namespace;

    // A valid prefix is used as the namespace; otherwise the element gets the SVG namespace.
    if (StringUtil.isValidName(reader.prefix())) {
      namespace = reader.prefix();
    }
    else {
      namespace = "http://www.w3.org/2000/svg";
    }

    // Namespace declarations are gathered, then those with invalid keys or the key svg are
    // dropped.
    HashMap<String, String> nsDefs = new HashMap<String, String>();
    while (reader.reader.hasNextAttribute()) {
      if ("xmlns".equals(reader.reader.attributeName())) {
        MapUtil.put(nsDefs, reader.reader.attributeLocal(),
                reader.reader.attributeValue());
      }
    }
    reader.reader.skipAttributes();

    HashMap<String, String> nsDefs1 = new HashMap<String, String>();
    for (Map.Entry<String, String> entry : nsDefs.entrySet()) {
      if (StringUtil.isValidName(entry.getKey())
              && !"svg".equals(entry.getKey())) {
        MapUtil.put(nsDefs1, entry.getKey(), entry.getValue());
      }
    }
    SvgElement element = new SvgElement(localName, namespace, attributes,
            nsDefs1, parent);

    // An empty local name marks a text node whose content is the attribute value, and such a node
    // never gets children.
    if (("").equals(reader.localName())) {
      element.text = reader.attributeValue();
    }
    else if (!reader.isText()) {
      try {
        parseChildren(reader, element);
      }
      catch (IllegalStateException e) {
        // A malformed child is reported with code 1, and the element keeps the children parsed
        // before it.
        context.report(1, Messages.format(
                "A child SVG element of '{0}' is malformed and has been ignored.",
                element.name));
      }
    }
    return element;
  }

  /**
   * When either resolved dimension is tiny, the viewport's right and bottom edges are used
   * instead. A dimension still zero after that falls back to 75, with a code-65536 report.
   */
  public final LayerRenderer toImage(Viewport vp1, Viewport vp2) {
    resolveViewport(vp1, vp2);
    StyleResolver.resolveStyles(context, rootElement);
    float width = (float) rootElement.resolvedWidth;
    float height = (float) rootElement.resolvedHeight;

    if (MathUtil.isTiny(rootElement.resolvedWidth)
            || MathUtil.isTiny(rootElement.resolvedHeight)) {
      ViewportResolver resolver = new ViewportResolver(false, false);
      FloatRect bounds = resolver.resolve(context.getViewport());

      width = bounds.getRight();
      height = bounds.getBottom();
    }
    if (MathUtil.isZero(width)) {
      context.report(65536,
              "Width is not specified or set to 0, using default value 100px.");

      width = 75;
    }
    if (MathUtil.isZero(height)) {
      context.report(65536,
              "Height is not specified or set to 0, using default value 100px.");

      height = 75;
    }

    return new LayerRenderer(context.getViewport(),
            ListUtil.packPair(width, height),
            rootElement.getTransform(), context.rootElement, context.fontSet);
  }

  /**
   * Walks the tree depth first in child order. Each text node is laid out with its resolved font
   * and sent to the sink, flagged right-to-left when its direction is rtl in any letter case.
   */
  public final void emitText(SvgElement element, TextSink sink) {
    if (element.isTextNode()) {
      TextStyle textLayout = TextLayouter.layout(element,
              TextLayouter.resolveFont(element, context), context.fontSet);
      boolean flag = StringUtil.equalsIgnoreCase(
              element.style.getValue("direction"), "rtl");

      sink.addText(element.text, textLayout.attributes, flag);
      return;
    }

    for (SvgElement child : element.children) {
      emitText(child, sink);
    }
  }

  /**
   * Loops while the reader is inside the element, skipping matching text and stopping at the
   * element's end tag.
   */
  public final void parseChildren(MarkupReader reader, SvgElement element) {
    while (reader.isAt(element.name, 1)) {
      while (reader.isText()
              && Messages.sameName(element.name, reader.localName())) {
        reader.skipText();
      }
      if (reader.isEndOf(element.name)) {
        break;
      }
      SvgElement child = parseElement(reader, element);
      SvgElement previousSibling;

      // Each new child is linked both ways to the fetched previous sibling; a first child has no
      // previous sibling and the newest child has no next one.
      if (element.children.size() > 0) {
        previousSibling = (SvgElement) androidx.lifecycle.b.a(element.children, -1);
        previousSibling.nextSibling = child;
      }
      else {
        previousSibling = null;
      }
      child.prevSibling = previousSibling;
      child.nextSibling = null;

      ListUtil.add(element.children, child);
    }
  }

  /**
   * Calling resolveViewport first makes the one-time resolution happen before the size changes.
   * The new pixel width and height become attributes and are removed from the inline style.
   */
  public final void setSize(double width, double height) {
    resolveViewport(null, null);

    rootElement.setProperty("width",
            ValueFormat.toLength(ByteSink.toPixels(width)));
    rootElement.setProperty("height",
            ValueFormat.toLength(ByteSink.toPixels(height)));

    StyleBuilder builder = new StyleBuilder(rootElement.style);

    builder.remove("width");
    builder.remove("height");

    rootElement.style = builder.build();
  }
}
