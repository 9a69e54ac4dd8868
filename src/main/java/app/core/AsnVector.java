/*
 * A growable list of Encodable elements gathered before a SEQUENCE or SET is built. add returns
 * this so calls can chain; the default capacity is 10.
 */
package app.core;

import java.util.Vector;

/**
 * Elements gathered for a SEQUENCE or SET.
 */
public class AsnVector {
    public final Vector<Encodable> elements;

    public AsnVector() {
        this(10);
    }

    public AsnVector(int initialCapacity) {
        elements = new Vector<>(initialCapacity);
    }

    public AsnVector add(Encodable element) {
        elements.add(element);
        return this;
    }

    public int size() {
        return elements.size();
    }

    public Encodable get(int i) {
        return elements.get(i);
    }
}
