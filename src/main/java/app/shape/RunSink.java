package app.shape;

/**
 * Receives the runs that Tabulator collects, and names the attribute that holds a property for one
 * flag (side).
 */
public interface RunSink {
    void emit(int property, int start, int end, int key, Object value);

    int keyFor(int property, int flag);
}
