package app.shape;

import java.util.HashMap;

/**
 * State of one document import: the reader and what is resolved once all is read.
 */
public final class ImportContext {
    public final XmlReader reader;
    /** The paragraph style name each list level links to. */
    public final HashMap<ListLevel, String> levelStyles = new HashMap<>();

    public ImportContext(XmlReader reader) {
        this.reader = reader;
    }
}
