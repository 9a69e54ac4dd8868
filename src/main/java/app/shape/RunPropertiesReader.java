package app.shape;

/**
 * Reads an rPr element's children into a run format.
 */
public class RunPropertiesReader {
    public void read(ImportContext context, FormatProperties runFormat) {
        XmlReader reader = context.reader;
        String element = reader.getName();
        while (reader.nextChild(element, 0)) {
            runFormat.read(reader, "");
        }
    }
}
