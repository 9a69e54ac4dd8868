package app.shape;

import app.core.LockToken;

import java.util.concurrent.Semaphore;

/**
 * One writer at a time: lock waits until the holder of the token releases its monitor.
 */
public final class Locks {
    public final Semaphore monitor = new Semaphore(1);

    public LockToken lock() {
        monitor.acquireUninterruptibly();
        return new Token(monitor);
    }

    public static final class Token implements LockToken {
        public final Semaphore monitor;

        public Token(Semaphore monitor) {
            this.monitor = monitor;
        }
    }
}
