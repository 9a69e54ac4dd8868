package app.shape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A footnote definition: its key and the nodes of its text.
 */
public final class MatchEntry implements Iterable<TreeNode> {
    public final String key;
    public final ArrayList<TreeNode> nodes = new ArrayList<>();

    public MatchEntry(String key) {
        this.key = key;
    }

    @Override
    public Iterator<TreeNode> iterator() {
        return nodes.iterator();
    }
}
