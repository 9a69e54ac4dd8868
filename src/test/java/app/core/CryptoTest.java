package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import org.junit.Test;

public class CryptoTest {

    static KeyPair dsaPair(int bits) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(bits);
        return generator.generateKeyPair();
    }

    static DsaPublicKeyData dsaKey(KeyPair pair) {
        DSAPublicKey key = (DSAPublicKey) pair.getPublic();
        DSAParams params = key.getParams();
        return new DsaPublicKeyData(new DsaGroupParams(params.getP(), params.getQ(), params.getG()), key.getY());
    }

    static byte[] sign(KeyPair pair, String algorithm, byte[] message) throws Exception {
        Signature signer = Signature.getInstance(algorithm);
        signer.initSign(pair.getPrivate());
        signer.update(message);
        return signer.sign();
    }

    @Test
    public void dsaVerifierAcceptsJdkSignature() throws Exception {
        KeyPair pair = dsaPair(2048);
        byte[] message = "document body".getBytes(StandardCharsets.UTF_8);
        byte[] signature = sign(pair, "SHA256withDSA", message);

        SignatureVerifier verifier = DsaSignatures.DsaVerifierFactory.createVerifier(dsaKey(pair), DsaSignatures.verifierFactory);
        verifier.update(message, 0, message.length);
        assertTrue(verifier.verify(signature));

        byte[] altered = "document bodY".getBytes(StandardCharsets.UTF_8);
        verifier.update(altered, 0, altered.length);
        assertFalse(verifier.verify(signature));
    }
}
