package app.core;

import java.io.IOException;

/**
 * A SubjectPublicKeyInfo (X.509): SEQUENCE { AlgorithmIdentifier, BIT STRING holding the DER
 * encoding of the key }.
 */
public final class PublicKeyInfo extends EncodableBase {
    public final AlgorithmId algorithm;
    public final DerBitString keyData;

    public PublicKeyInfo(AlgorithmId algorithm, Encodable key) throws IOException {
        this(algorithm, new DerBitString(key.toAsn1Object().getEncoded("DER")));
    }

    public PublicKeyInfo(AlgorithmId algorithm, DerBitString keyData) {
        this.algorithm = algorithm;
        this.keyData = keyData;
    }

    /** Reads the structure from its DER bytes, e.g. a JDK PublicKey.getEncoded(). */
    public static PublicKeyInfo getInstance(byte[] encoded) throws IOException {
        AsnCollectionBase seq = AsnCollectionBase.getInstance(Asn1Object.fromBytes(encoded));
        if (seq.elements.size() != 2 || !(seq.elements.get(1) instanceof DerBitString)) {
            throw new IOException("Bad sequence size: " + seq.elements.size());
        }
        return new PublicKeyInfo(AlgorithmId.getInstance(seq.elements.get(0)), (DerBitString) seq.elements.get(1));
    }

    /** The key inside the bit string, read as ASN.1. */
    public Asn1Object parsePublicKey() throws IOException {
        return Asn1Object.fromBytes(keyData.data);
    }

    @Override
    public Asn1Object toAsn1Object() {
        return new DerSequenceOrSet(new AsnVector(2).add(algorithm).add(keyData), 0);
    }
}
