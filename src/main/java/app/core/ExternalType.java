package app.core;

import java.io.IOException;
import java.util.Arrays;

/**
 * The ASN.1 EXTERNAL type, read from its elements in order: an optional direct reference (object
 * identifier), an optional indirect reference (integer), an optional data value descriptor (any
 * other untagged object) and the content under its encoding's context tag, which must come last.
 */
public abstract class ExternalType extends Asn1Object {
    public ObjectIdentifier directReference;
    public DerInteger indirectReference;
    public Asn1Object dataValueDescriptor;
    /** The content's tag: 0 a single ASN.1 value, 1 octet-aligned, 2 arbitrary. */
    public int encoding;
    public Asn1Object externalContent;

    public ExternalType(AsnVector elements) {
        int i = 0;
        if (i < elements.size() && elements.get(i) instanceof ObjectIdentifier) {
            directReference = (ObjectIdentifier) elements.get(i++);
        }
        if (i < elements.size() && elements.get(i) instanceof DerInteger) {
            indirectReference = (DerInteger) elements.get(i++);
        }
        if (i < elements.size() && !(elements.get(i) instanceof TaggedObject)) {
            dataValueDescriptor = elements.get(i++).toAsn1Object();
        }
        if (i != elements.size() - 1 || !(elements.get(i) instanceof TaggedObject)) {
            throw new IllegalArgumentException("EXTERNAL needs its tagged content last");
        }
        TaggedObject content = (TaggedObject) elements.get(i);
        encoding = content.tagNo;
        externalContent = content.getObject();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean isEqualTo(Asn1Object other) {
        try {
            return other instanceof ExternalType && Arrays.equals(getEncoded(), other.getEncoded());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return encoding ^ externalContent.hashCode();
    }
}
