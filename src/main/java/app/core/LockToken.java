package app.core;

/**
 * What a lock hands back: the holder gives it back to release the lock.
 */
public interface LockToken {
}
