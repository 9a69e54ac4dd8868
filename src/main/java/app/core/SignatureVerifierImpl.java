/*
 * Checks a DSA signature against the digested message. Each update feeds bytes into the digest.
 * verify drains the digest into a hash, then reads r and s from a DER SEQUENCE of two INTEGERs. It
 * passes the hash, r and s to the engine. Malformed input returns false instead of throwing.
 */
package app.core;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * A DSA verifier: the message goes through the digest, the signature is the DER SEQUENCE of the
 * INTEGERs r and s; a signature not in that exact encoding fails.
 */
public final class SignatureVerifierImpl<P extends ParameterSet> implements SignatureVerifier {
    public final DsaSignatureEngine engine;
    public final DigestEngine digest;
    public final P parameters;

    public SignatureVerifierImpl(DsaSignatureEngine engine, DigestEngine digest, P parameters) {
        this.engine = engine;
        this.digest = digest;
        this.parameters = parameters;
    }

    @Override
    public void update(byte[] bytes, int off, int len) {
        digest.update(bytes, off, len);
    }

    @Override
    public boolean verify(byte[] signature) {
        byte[] hash = new byte[digest.size()];
        // The digest is drained first, so it is read out even when the signature is then rejected.
        digest.drainTo(hash, 0);
        BigInteger r;
        BigInteger s;
        try {
            Asn1Object sequence = Asn1Object.fromBytes(signature);
            AsnCollectionBase rs = AsnCollectionBase.getInstance(sequence);
            if (rs.elements.size() != 2 || !(rs.elements.get(0) instanceof DerInteger)
                    || !(rs.elements.get(1) instanceof DerInteger)
                    || !Arrays.equals(sequence.getEncoded("DER"), signature)) {
                return false;
            }
            r = ((DerInteger) rs.elements.get(0)).getValue();
            s = ((DerInteger) rs.elements.get(1)).getValue();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
        return engine.verifySignature(hash, r, s);
    }
}
