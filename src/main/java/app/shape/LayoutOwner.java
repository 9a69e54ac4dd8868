package app.shape;

/**
 * The diagram whose boxes are laid out: their environment, the scheduler of deferred work and the
 * box ids.
 */
public final class LayoutOwner {
    public final LayoutEnv env = new LayoutEnv();
    public final LayoutScheduler scheduler = new LayoutScheduler();
    // the state children queue work into while a box lays them out
    public LayoutQueue active;
    private int lastId;

    public int nextId() {
        return ++lastId;
    }
}
