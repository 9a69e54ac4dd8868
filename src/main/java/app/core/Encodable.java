package app.core;

/**
 * Anything with an ASN.1 object form.
 */
public interface Encodable {
    Asn1Object toAsn1Object();
}
