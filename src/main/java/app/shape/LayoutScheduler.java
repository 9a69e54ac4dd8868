package app.shape;

import java.util.ArrayList;

/**
 * Runs deferred layout work in the order it was queued and empties the queue.
 */
public final class LayoutScheduler {
    public void schedule(ArrayList<Runnable> queue) {
        ArrayList<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        for (Runnable r : work) {
            r.run();
        }
    }
}
