package app.core;

/**
 * X9.62 field type identifiers of elliptic curves.
 */
public interface EcConstants {
    ObjectIdentifier PRIME_CURVE_OID = new ObjectIdentifier("1.2.840.10045.1.1");
    ObjectIdentifier BINARY_CURVE_OID = new ObjectIdentifier("1.2.840.10045.1.2");
}
