package app.core;

/**
 * Base of the ASN.1 values.
 */
public abstract class EncodableBase implements Encodable {
    @Override
    public abstract Asn1Object toAsn1Object();
}
