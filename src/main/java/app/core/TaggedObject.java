package app.core;

/**
 * An object under a context tag.
 */
public class TaggedObject {
    public final int tagNo;
    public final Asn1Object object;

    public TaggedObject(int tagNo, Asn1Object object) {
        this.tagNo = tagNo;
        this.object = object;
    }

    public Asn1Object getObject() {
        return object;
    }
}
