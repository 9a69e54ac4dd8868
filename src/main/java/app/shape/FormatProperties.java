package app.shape;

import java.util.LinkedHashMap;

/**
 * Formatting read from a properties element (pPr, rPr): each child's val under the child's name,
 * its other attributes under name.attribute; a child without attributes is stored as "".
 */
public final class FormatProperties {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    /** Stores the element the reader stands on, and its children under name.child. */
    public void read(XmlReader reader, String prefix) {
        String name = prefix + reader.getName();
        boolean any = false;
        while (reader.nextAttribute()) {
            String attribute = reader.getName();
            values.put(attribute.equals("val") ? name : name + "." + attribute, reader.getValue());
            any = true;
        }
        String element = reader.getName();
        while (reader.nextChild(element, 0)) {
            read(reader, name + ".");
            any = true;
        }
        if (!any) {
            values.put(name, "");
        }
    }
}
