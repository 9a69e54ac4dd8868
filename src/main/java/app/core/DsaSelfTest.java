/*
 * Checks a DsaSignatureEngine against the JDK. A fresh 2048-bit DSA key signs "abc" with
 * SHA256withDSA, and the DER signature is split into r and s. The engine is set up to verify with
 * the public key's y, p, q and g. It must accept the SHA-256 digest of "abc" and reject the digest
 * of "abd".
 */
package app.core;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

/**
 * Signs a message with a fresh JDK DSA key and checks that the engine accepts the signature and
 * rejects it for another message.
 */
public final class DsaSelfTest extends SelfTest<DsaSignatureEngine> {
    public DsaSelfTest(CachedEngineProvider<?> provider) {
        super(provider);
    }

    @Override
    public boolean passes(DsaSignatureEngine engine) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        byte[] message = "abc".getBytes(StandardCharsets.US_ASCII);
        Signature signer = Signature.getInstance("SHA256withDSA");
        signer.initSign(pair.getPrivate());
        signer.update(message);
        // The JDK signature is a DER SEQUENCE of two INTEGERs, r then s, which are read back below
        // as elements 0 and 1.
        AsnCollectionBase rs = AsnCollectionBase.getInstance(Asn1Object.fromBytes(signer.sign()));

        DSAPublicKey publicKey = (DSAPublicKey) pair.getPublic();
        DSAParams params = publicKey.getParams();
        engine.init(false, new DsaKeyParams(publicKey.getY(), new DsaGroupParams(params.getP(), params.getQ(), params.getG())));
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        BigInteger r = ((DerInteger) rs.elements.get(0)).getValue();
        BigInteger s = ((DerInteger) rs.elements.get(1)).getValue();
        // The message is hashed here with the same SHA-256 the signer used, because the engine
        // verifies a digest, not the message.
        return engine.verifySignature(sha256.digest(message), r, s)
                && !engine.verifySignature(sha256.digest("abd".getBytes(StandardCharsets.US_ASCII)), r, s);
    }
}
