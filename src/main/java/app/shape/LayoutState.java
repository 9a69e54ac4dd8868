/*
 * Per-level layout bookkeeping. The level constructor seeds a head entry stored under key 0 in the
 * stack map, with index 0 and the state open. The no-argument constructor, used by the shared
 * DEFAULT, only sets level 0, leaving head null and the stack empty.
 */
package app.shape;

import app.core.IntMap;

public final class LayoutState {
    public static LayoutState DEFAULT = new LayoutState();
    public boolean closed;
    public int index;
    public StateEntry head;
    public int level;
    public TableCell listener;
    public boolean dirty;
    public int count;
    public int depth;
    public boolean visible;
    public IntMap<StateEntry> stack = new IntMap<>();

    public LayoutState(int level) {
        this.level = level;
        this.visible = false;
        this.count = 0;
        this.head = new StateEntry();
        this.stack.put(0, this.head);
        this.index = 0;
        this.closed = false;
    }

    public LayoutState() {
        this.level = 0;
    }
}
