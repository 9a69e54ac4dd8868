package app.shape;

/**
 * Handles embedded OLE objects of one kind; tells the MIME type of an object from its ProgID.
 */
public abstract class OleObjectHandler {
    public int kind;

    public abstract String getContentType(String progId);
}
