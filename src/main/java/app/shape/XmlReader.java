package app.shape;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Reads OOXML elements: names are local names, attributes are walked one at a time with
 * nextAttribute, and nextChild steps through the children of an element. A child that is read or
 * skipped leaves the reader on its end tag; one left unread is skipped by the next nextChild.
 */
public final class XmlReader {
    public final XmlPullParser parser;
    /** The depths of the elements whose children are being walked. */
    public final ArrayDeque<Integer> open = new ArrayDeque<>();
    /** The attribute being looked at, or -1 for the element itself. */
    public int attribute = -1;
    /** The names of the elements isAt walks, by depth. */
    public final java.util.HashMap<Integer, String> openNames = new java.util.HashMap<>();
    /** Unexpected content met while reading. */
    public final ArrayList<String> warnings = new ArrayList<>();

    /** Reads xml and stands on its root element. */
    public XmlReader(Reader xml) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(xml);
            while (parser.getEventType() != XmlPullParser.START_TAG) {
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private int event() {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    private int next() {
        attribute = -1;
        try {
            return parser.next();
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The local name of the attribute being looked at, or else of the element. */
    public String getName() {
        return attribute >= 0 ? parser.getAttributeName(attribute) : parser.getName();
    }

    /** Moves to the element's next attribute; false, back on the element, after the last. */
    public boolean nextAttribute() {
        if (event() == XmlPullParser.START_TAG && attribute + 1 < parser.getAttributeCount()) {
            attribute++;
            return true;
        }
        attribute = -1;
        return false;
    }

    /** The value of the attribute being looked at. */
    public String getValue() {
        return parser.getAttributeValue(attribute);
    }

    public boolean getBoolValue() {
        return toBool(getValue());
    }

    public int getIntValue() {
        return Integer.parseInt(getValue().trim());
    }

    public double readDouble() {
        return Double.parseDouble(getValue().trim());
    }

    /** The element's attribute of that local name, or fallback. */
    public String getAttribute(String name, String fallback) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return fallback;
    }

    /** The element's val as a number; 0 without one. The element is read. */
    public int readIntValue() {
        String value = getAttribute("val", null);
        skip();
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /** The element's val as an on/off value; true without one. The element is read. */
    public boolean readBoolValue() {
        String value = getAttribute("val", null);
        skip();
        return value == null || toBool(value);
    }

    /** OOXML on/off: true, 1 and on are true. */
    public static boolean toBool(String value) {
        return value.equals("true") || value.equals("1") || value.equals("on");
    }

    /** Steps over the element and all it holds, to its end tag. */
    public void skip() {
        attribute = -1;
        if (event() != XmlPullParser.START_TAG) {
            return;
        }
        int depth = parser.getDepth();
        while (!(next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
        }
    }

    /**
     * Moves to the next child element of the element named parent: called on parent's start tag
     * it goes to the first child. False, on parent's end tag, when no child is left.
     */
    public boolean nextChild(String parent, int flags) {
        int event = event();
        if (event == XmlPullParser.START_TAG && parser.getName().equals(parent)
                && (open.isEmpty() || parser.getDepth() > open.peek())) {
            open.push(parser.getDepth());
        } else if (event == XmlPullParser.START_TAG && parser.getDepth() > open.peek()) {
            skip();
        }
        int depth = open.peek();
        for (event = next(); event != XmlPullParser.END_DOCUMENT; event = next()) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                return true;
            }
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                open.pop();
                return false;
            }
        }
        throw new IllegalStateException("unexpected end of the document");
    }

    /**
     * nextChild of the open element named name, or of the element the reader stands on if so
     * named; walks inside it that were left before their end are closed first.
     */
    public boolean isAt(String name, int flags) {
        if (event() == XmlPullParser.START_TAG && parser.getName().equals(name)
                && (open.isEmpty() || parser.getDepth() > open.peek())) {
            openNames.put(parser.getDepth(), name);
        } else {
            while (!open.isEmpty() && !name.equals(openNames.get(open.peek()))) {
                openNames.remove(open.pop());
            }
        }
        if (nextChild(name, flags)) {
            return true;
        }
        openNames.remove(parser.getDepth());
        return false;
    }

    /** Whether a guide value names a guide rather than giving a number. */
    public static boolean isReference(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(value);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Notes an attribute or element that the reader does not expect. */
    public void warnUnexpected(int source, int type, String name) {
        warnings.add(source + "/" + type + ": unexpected " + name);
    }
}
