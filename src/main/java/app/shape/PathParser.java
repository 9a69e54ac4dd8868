/*
 * Builds a PathList from a path element read by an XmlReader. Attributes set size, stroke and
 * extrusion, and then each child element becomes a command appended in document order. Names are
 * matched by their position in TAG_NAMES, so the numeric cases depend on that order. Coordinates
 * and radii stay as strings; with a ReferenceResolver, any reference value marks it as used.
 */
package app.shape;

import app.core.TagIndex;

public final class PathParser extends BasePathParser {

  public PathList result;
  public ReferenceResolver resolver;
  public XmlReader reader;

  /**
   * Indices 0 to 3 are path attributes, 4 to 9 are command elements and 10 is the point element;
   * reordering breaks the switch cases.
   */
  public static final TagIndex TAG_NAMES = new TagIndex("h", "w", "stroke",
          "extrusionOk", "close", "lnTo", "moveTo", "arcTo", "cubicBezTo",
          "quadBezTo", "pt");

  public static PathList parsePath(XmlReader reader, ReferenceResolver resolver) {
    // Any element other than path yields null before a parser is created.
    if (!"path".equals(reader.getName())) {
      return null;
    }

    PathParser parser = new PathParser(reader, resolver);
    PathList list = parser.result;

    // The fill rule comes from the fill attribute, or from an empty string when it is absent.
    list.fillRule = FillRule.PARSER.parse(reader.getAttribute("fill", ""), 5);
    while (parser.reader.nextAttribute()) {
      switch (TAG_NAMES.indexOf(parser.reader.getName())) {

        case 0 -> {
          list.height = parser.reader.readDouble();
          list.hasHeight = true;
        }

        case 1 -> {
          list.width = parser.reader.readDouble();
          list.hasWidth = true;
        }

        case 2 -> list.stroke = parser.reader.getBoolValue();

        case 3 -> list.extrusionOk = parser.reader.getBoolValue();

        // Unrecognised attributes, including fill, are skipped.
        default -> BasePathParser.skipUnknown(parser.reader);
      }
    }

    // parse path
    while (parser.reader.isAt("path", 0)) {
      PathCommand command;

      switch (TAG_NAMES.indexOf(parser.reader.getName())) {
        case 4 -> {
          command = new CloseCommand();
          list.add(command);
        }
        // Every pt child overwrites the point, so the last one wins; other children are skipped.
        case 5 -> {
          command = new MoveToCommand();
          while (parser.reader.isAt("lnTo", 0)) {
            if (TAG_NAMES.indexOf(parser.reader.getName()) == 10) {
              ((MoveToCommand) command).point = parser.readPoint();
            }
            else {
              BasePathParser.skipUnknown(parser.reader);
              parser.reader.skip();
            }
          }
          list.add(command);
        }
        // Only the first pt child is kept, because the loop breaks right after reading it.
        case 6 -> {
          command = new PathStart();
          while (parser.reader.isAt("moveTo", 0)) {
            if (TAG_NAMES.indexOf(parser.reader.getName()) == 10) {
              ((PathStart) command).point = parser.readPoint();
              break;
            }
            BasePathParser.skipUnknown(parser.reader);
            parser.reader.skip();
          }
          list.add(command);
        }
        // Only the two radii pass through checkReference; the angle strings are wrapped without
        // that check.
        case 7 -> {
          command = new ArcCommand();
          {
            String value;
            value = parser.reader.getAttribute("hR", "");
            parser.checkReference(value);
            ((ArcCommand) command).heightRadius = new DimensionValue(value);

            value = parser.reader.getAttribute("wR", "");
            parser.checkReference(value);
            ((ArcCommand) command).widthRadius = new DimensionValue(value);

            ((ArcCommand) command).startAngle = new TypedValue2(
                    parser.reader.getAttribute("stAng", ""), 2);

            ((ArcCommand) command).sweepAngle = new TypedValue2(
                    parser.reader.getAttribute("swAng", ""), 2);

            list.add(command);
          }
        }
        // Up to three pt children fill the array in order, extras are skipped and missing slots
        // stay null; e.g. two points give [p0, p1, null].
        case 8 -> {
          EmuPoint[] emuPoint = new EmuPoint[3];
          int index = 0;
          while (parser.reader.isAt("cubicBezTo", 0)) {
            if (TAG_NAMES.indexOf(parser.reader.getName()) == 10 && index < 3) {
              emuPoint[index] = parser.readPoint();
              index++;
            }
            else {
              BasePathParser.skipUnknown(parser.reader);
              parser.reader.skip();
            }
          }
          command = new CubicCommand(emuPoint);
          list.add(command);
        }
        // Works like the cubic case but with two slots.
        case 9 -> {
          EmuPoint[] emuPoint = new EmuPoint[2];
          int index = 0;
          while (parser.reader.isAt("quadBezTo", 0)) {
            if (TAG_NAMES.indexOf(parser.reader.getName()) == 10 && index < 2) {
              emuPoint[index] = parser.readPoint();
              index++;
            }
            else {
              BasePathParser.skipUnknown(parser.reader);
              parser.reader.skip();
            }
          }
          command = new QuadCommand(emuPoint);
          list.add(command);
        }

        // Unknown child elements are skipped whole.
        default -> {
          BasePathParser.skipUnknown(parser.reader);
          parser.reader.skip();
        }
      }
    }
    return parser.result;
  }

  public PathParser(XmlReader reader1, ReferenceResolver referenceResolver) {
    reader = reader1;
    resolver = referenceResolver;
    result = new PathList();
  }

  /**
   * Without a resolver this does nothing; otherwise only reference values mark it as used.
   */
  public final void checkReference(String value) {
    if (resolver != null && XmlReader.isReference(value)) {
      resolver.markUsed();
    }
  }

  /**
   * The reader must be on a pt element or this throws; missing x or y attributes become empty
   * strings.
   */
  public final EmuPoint readPoint() {
    if (!("pt").equals(reader.getName())) {
      throw new IllegalStateException(
              "Cannot read a point from the '{0}' tag. The 'pt' tag is required.");
    }

    String xStr;
    String yStr;
    xStr = reader.getAttribute("x", "");
    checkReference(xStr);
    yStr = reader.getAttribute("y", "");
    checkReference(yStr);

    return new EmuPoint(xStr, yStr);
  }
}
