package app.shape;

import java.util.ArrayList;

/**
 * The work children queue while a box lays them out, in two queues: pending(false) runs first.
 */
public final class LayoutQueue {
    public final Object owner;
    private final ArrayList<Runnable> early = new ArrayList<>();
    private final ArrayList<Runnable> late = new ArrayList<>();

    public LayoutQueue(LayoutOwner owner) {
        this.owner = owner;
    }

    public void clear() {
        early.clear();
        late.clear();
    }

    /** Makes this the state that children of the owner's current box queue into. */
    public void prepare() {
        ((LayoutOwner) owner).active = this;
    }

    public ArrayList<Runnable> pending(boolean last) {
        return last ? late : early;
    }
}
