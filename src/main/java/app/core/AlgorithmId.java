/*
 * Pairs an object identifier with optional parameters. It is read from a one- or two-element
 * sequence and written back as a sequence that leaves the parameters out when they are null.
 */
package app.core;

/**
 * An AlgorithmIdentifier: SEQUENCE { OBJECT IDENTIFIER, parameters OPTIONAL }.
 */
public final class AlgorithmId extends EncodableBase {
    public final ObjectIdentifier algorithm;
    /** null when absent. */
    public final Encodable parameters;

    public AlgorithmId(ObjectIdentifier algorithm, Encodable parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    /** Reads the identifier from its SEQUENCE; any other shape is an IllegalArgumentException. */
    public static AlgorithmId getInstance(Object obj) {
        AsnCollectionBase seq = AsnCollectionBase.getInstance(obj);
        // The size must be 1 or 2 and the first element an identifier. The message names the size
        // even when the first element is what failed.
        if (seq.elements.size() < 1 || seq.elements.size() > 2 || !(seq.elements.get(0) instanceof ObjectIdentifier)) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.elements.size());
        }
        return new AlgorithmId((ObjectIdentifier) seq.elements.get(0), seq.elements.size() == 2 ? seq.elements.get(1) : null);
    }

    @Override
    public Asn1Object toAsn1Object() {
        // Parameters are added only when present, so a one-element input encodes back to one
        // element.
        AsnVector v = new AsnVector(2).add(algorithm);
        if (parameters != null) {
            v.add(parameters);
        }
        return new DerSequenceOrSet(v, 0);
    }
}
