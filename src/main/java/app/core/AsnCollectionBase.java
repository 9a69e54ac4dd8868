/*
 * Base of SEQUENCE and SET, holding their elements in order in a Vector. Equality and hashing
 * compare each element's toAsn1Object form, so collections built from different Encodable wrappers
 * match when their ASN.1 objects are equal in order.
 */
package app.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A SEQUENCE or SET: its elements in order.
 */
public abstract class AsnCollectionBase extends Asn1Object {
    public final Vector<Encodable> elements = new Vector<>();

    public AsnCollectionBase() {
    }

    public AsnCollectionBase(AsnVector v) {
        // The vector's elements are copied here, so later adds to that AsnVector do not reach this
        // collection.
        elements.addAll(v.elements);
    }

    public AsnCollectionBase(Encodable e) {
        elements.add(e);
    }

    public AsnCollectionBase(Encodable[] a) {
        Collections.addAll(elements, a);
    }

    /** The object as a SEQUENCE or SET; anything else is an IllegalArgumentException. */
    public static AsnCollectionBase getInstance(Object obj) {
        // Null and non-Encodable objects fall through to the exception.
        if (obj instanceof Encodable && ((Encodable) obj).toAsn1Object() instanceof AsnCollectionBase) {
            return (AsnCollectionBase) ((Encodable) obj).toAsn1Object();
        }
        throw new IllegalArgumentException(
                ErrorText.appendObject(obj, new StringBuilder("unknown object in getInstance: ")));
    }

    public Enumeration<Encodable> objects() {
        return elements.elements();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean isEqualTo(Asn1Object other) {
        // A size mismatch fails before any element is converted.
        if (!(other instanceof AsnCollectionBase) || ((AsnCollectionBase) other).elements.size() != elements.size()) {
            return false;
        }
        for (int i = 0; i < elements.size(); i++) {
            Asn1Object a = elements.get(i).toAsn1Object();
            if (!a.isEqualTo(((AsnCollectionBase) other).elements.get(i).toAsn1Object())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with the size and folded by 31 in element order, so reordered
        // elements usually hash differently, as they compare unequal.
        int h = elements.size();
        for (Encodable e : elements) {
            h = h * 31 + e.toAsn1Object().hashCode();
        }
        return h;
    }
}
