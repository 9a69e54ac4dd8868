package app.shape;

import java.util.ArrayList;

/**
 * Records property changes so that a layout pass can roll back to a mark.
 */
public final class LayoutHistory {
    private final ArrayList<LayoutProperty> props = new ArrayList<>();
    private final ArrayList<Float> oldValues = new ArrayList<>();

    public int mark() {
        return props.size();
    }

    public void record(LayoutProperty prop, float oldValue) {
        props.add(prop);
        oldValues.add(oldValue);
    }

    /** Undoes, latest first, every change recorded after the mark. */
    public void reset(int mark) {
        for (int i = props.size() - 1; i >= mark; i--) {
            props.get(i).value = oldValues.get(i);
            props.remove(i);
            oldValues.remove(i);
        }
    }
}
