package app.core;

import java.util.ArrayList;

/**
 * Elements gathered for a SEQUENCE or SET.
 */
public class AsnVector {
    public final ArrayList<Encodable> elements = new ArrayList<>();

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
