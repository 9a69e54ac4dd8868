/*
 * Collects Encodable elements in insertion order and writes each one through the stream's
 * writeObject; add returns this, so calls chain.
 */
package app.core;

import java.util.ArrayList;

/**
 * Encodes its elements one after another.
 */
public class ElementEncoder {
    public final ArrayList<Encodable> elements = new ArrayList<>();

    public ElementEncoder add(Encodable element) {
        elements.add(element);
        return this;
    }

    public void encode(EncodingStream out) {
        for (Encodable element : elements) {
            out.writeObject(element);
        }
    }
}
