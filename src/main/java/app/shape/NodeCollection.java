package app.shape;

import java.util.ArrayList;

/**
 * An ordered collection of child nodes.
 */
public class NodeCollection<T> extends ArrayList<T> {
    public NodeCollection(int capacity) {
        super(capacity);
    }

    public int getCount() {
        return size();
    }
}
