/*
 * Holds an RSA public key's modulus and public exponent, and converts between them and an ASN.1
 * sequence of two INTEGERs. The sequence constructor reads already-parsed elements. toAsn1Object
 * builds the sequence again, in the same modulus-then-exponent order.
 */
package app.core;

import java.math.BigInteger;

/**
 * An RSAPublicKey (PKCS #1): SEQUENCE { modulus INTEGER, publicExponent INTEGER }.
 */
public final class RsaPublicKeyStructure extends EncodableBase {
    public final BigInteger modulus;
    public final BigInteger publicExponent;

    public RsaPublicKeyStructure(BigInteger modulus, BigInteger publicExponent) {
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }

    /** Reads the two INTEGERs; any other shape is an IllegalArgumentException. */
    public RsaPublicKeyStructure(AsnCollectionBase seq) {
        if (seq.elements.size() != 2 || !(seq.elements.get(0) instanceof DerInteger) || !(seq.elements.get(1) instanceof DerInteger)) {
            throw new IllegalArgumentException("Bad sequence size: " + seq.elements.size());
        }
        modulus = ((DerInteger) seq.elements.get(0)).getValue();
        publicExponent = ((DerInteger) seq.elements.get(1)).getValue();
    }

    @Override
    public Asn1Object toAsn1Object() {
        // The order must stay modulus first, then exponent, because the sequence constructor reads
        // element 0 as the modulus.
        return new DerSequenceOrSet(new AsnVector(2).add(new DerInteger(modulus)).add(new DerInteger(publicExponent)), 0);
    }
}
