package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of a record with a kind fixed at construction and an identity of its own, which a copy
 * renews with newIdentity.
 */
public abstract class Base {
    private static final AtomicInteger lastIdentity = new AtomicInteger();

    public final int kind;
    public int identity;

    protected Base(int kind) {
        this.kind = kind;
        this.identity = newIdentity();
    }

    /** An identity no record has had before. */
    public static int newIdentity() {
        return lastIdentity.incrementAndGet();
    }
}
