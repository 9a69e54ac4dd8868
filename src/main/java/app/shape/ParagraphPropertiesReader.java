package app.shape;

/**
 * Reads a pPr element's children into a paragraph format; its rPr goes to the run format.
 */
public class ParagraphPropertiesReader {
    public final RunPropertiesReader runReader;

    public ParagraphPropertiesReader(RunPropertiesReader runReader) {
        this.runReader = runReader;
    }

    public void read(ImportContext context, FormatProperties paragraphFormat, FormatProperties runFormat) {
        XmlReader reader = context.reader;
        String element = reader.getName();
        while (reader.nextChild(element, 0)) {
            if (reader.getName().equals("rPr")) {
                runReader.read(context, runFormat);
            } else {
                paragraphFormat.read(reader, "");
            }
        }
    }
}
