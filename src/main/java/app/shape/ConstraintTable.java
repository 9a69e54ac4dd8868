package app.shape;

import java.util.TreeMap;

/**
 * A box's constraint properties by ST_ConstraintType index; get makes the property on first use.
 */
public final class ConstraintTable {
    private final TreeMap<Integer, LayoutProperty> map = new TreeMap<>();
    private final LayoutHistory history;

    public ConstraintTable(LayoutHistory history) {
        this.history = history;
    }

    public LayoutProperty get(int type) {
        LayoutProperty p = map.get(type);
        if (p == null) {
            p = new LayoutProperty(type, history);
            map.put(type, p);
        }
        return p;
    }
}
