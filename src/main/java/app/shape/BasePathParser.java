package app.shape;

/**
 * Base of the element readers: notes what they do not know.
 */
public class BasePathParser {
    /** Notes the attribute or element the reader stands on as unexpected. */
    public static void skipUnknown(XmlReader reader) {
        reader.warnUnexpected(0, reader.attribute >= 0 ? 1 : 0, reader.getName());
    }
}
