package app.shape;

/**
 * Gives the value a field type has in a document for a field code.
 */
public interface FieldValueFactory {
    ResultValue resolve(Document doc, FieldSwitches switches);
}
