/*
 * Tests signature verification and public key handling against the JDK's own providers. DSA keys
 * and signatures made by the JDK go through DsaSignatures verifiers, with a system property
 * turning on approved mode to refuse small keys and verifiers without a digest. RSA public keys
 * are built from a modulus and an exponent, compared with the JDK's X.509 encoding, parsed back,
 * and checked for bad moduli and exponents. The approved-mode property is cleared in a finally
 * block, so later checks run without it.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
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
import java.security.interfaces.RSAPublicKey;
import java.math.BigInteger;
import java.util.Arrays;
import org.junit.Test;

public class CryptoTest {

    static KeyPair dsaPair(int bits) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
        generator.initialize(bits);
        return generator.generateKeyPair();
    }

    /**
     * Copies the JDK key's p, q and g into group params and its y into the key data that the
     * verifiers take.
     */
    static DsaPublicKeyData dsaKey(KeyPair pair) {
        DSAPublicKey key = (DSAPublicKey) pair.getPublic();
        DSAParams params = key.getParams();
        return new DsaPublicKeyData(new DsaGroupParams(params.getP(), params.getQ(), params.getG()), key.getY());
    }

    /**
     * Signs with the JDK, so the verifier is checked against a separate implementation.
     */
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

        // Verification succeeds only if verifierFactory hashes with the same SHA-256 the signer
        // used.
        SignatureVerifier verifier = DsaSignatures.DsaVerifierFactory.createVerifier(dsaKey(pair), DsaSignatures.verifierFactory);
        verifier.update(message, 0, message.length);
        assertTrue(verifier.verify(signature));

        // A single changed letter must fail verification.
        byte[] altered = "document bodY".getBytes(StandardCharsets.UTF_8);
        verifier.update(altered, 0, altered.length);
        assertFalse(verifier.verify(signature));
    }

    @Test
    public void dsaRulesApprovedModeRawMessagesAndMalformedSignatures() throws Exception {
        KeyPair small = dsaPair(768);
        // Approved mode is read from this property, which is set here only for the calls inside
        // the try.
        System.setProperty(ApprovedMode.PROPERTY, "true");
        try {
            IllegalKeyException e = assertThrows(IllegalKeyException.class,
                    () -> DsaSignatures.DsaVerifierFactory.createVerifier(dsaKey(small), DsaSignatures.verifierFactory));
            // 768 bits is below what approved mode accepts, and the message quotes the size.
            assertEquals("Attempt to create verifier with unapproved keysize [768]", e.getMessage());
            // In approved mode, a DsaParameters with no digest is refused.
            assertThrows(IllegalStateException.class, () -> new DsaSignatures.DsaParameters(null));
        } finally {
            // Cleared even when an assertion fails, so the rest of the test runs outside approved
            // mode.
            System.clearProperty(ApprovedMode.PROPERTY);
        }

        // Without a digest the verifier takes the message as the digest itself.
        KeyPair pair = dsaPair(1024);
        // NONEwithDSA signs its input as given, so a 20-byte SHA-1 hash fits the 160-bit q of a
        // 1024-bit JDK key and matches a verifier with no digest of its own.
        byte[] hash = java.security.MessageDigest.getInstance("SHA-1").digest("raw".getBytes(StandardCharsets.UTF_8));
        byte[] signature = sign(pair, "NONEwithDSA", hash);
        SignatureVerifier raw = DsaSignatures.DsaVerifierFactory.createVerifier(dsaKey(pair), new DsaSignatures.DsaParameters(null));
        raw.update(hash, 0, hash.length);
        assertTrue(raw.verify(signature));

        // One extra byte after the signature must make it fail, as must the short malformed
        // signature below.
        byte[] trailing = Arrays.copyOf(signature, signature.length + 1);
        raw.update(hash, 0, hash.length);
        assertFalse(raw.verify(trailing));
        raw.update(hash, 0, hash.length);
        assertFalse(raw.verify(new byte[] {0x30, 0}));
    }

    /**
     * An RSA spec carrying only a name, shared by the RSA tests below.
     */
    static final AlgorithmSpec RSA = new AlgorithmSpec("RSA", null, null);

    /**
     * Wraps the modulus and exponent as a SubjectPublicKeyInfo for rsaEncryption with NULL
     * parameters, the form the JDK uses to encode RSA public keys.
     */
    static PublicKeyInfo rsaInfo(BigInteger modulus, BigInteger exponent) throws Exception {
        AlgorithmId rsaEncryption = new AlgorithmId(new ObjectIdentifier("1.2.840.113549.1.1.1"), NullValue.INSTANCE);
        return new PublicKeyInfo(rsaEncryption, new RsaPublicKeyStructure(modulus, exponent));
    }

    @Test
    public void rsaPublicKeyEncodesAndParsesAsTheJdkDoes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        RSAPublicKey jdkKey = (RSAPublicKey) generator.generateKeyPair().getPublic();

        PublicKeyInfo info = rsaInfo(jdkKey.getModulus(), jdkKey.getPublicExponent());
        // Byte-for-byte equality with getEncoded shows the DER matches the JDK's X.509 form
        // exactly.
        assertArrayEquals(jdkKey.getEncoded(), info.toAsn1Object().getEncoded());

        // Parsing the JDK's encoding must give back the modulus, exponent and OID, and equal a key
        // built from the structure directly.
        RsaPublicKey key = new RsaPublicKey(RSA, PublicKeyInfo.getInstance(jdkKey.getEncoded()));
        assertEquals(jdkKey.getModulus(), key.modulus);
        assertEquals(jdkKey.getPublicExponent(), key.publicExponent);
        assertEquals("1.2.840.113549.1.1.1", key.algorithmId.algorithm.id);
        assertEquals(new RsaPublicKey(RSA, info), key);
    }

    /**
     * Builds an RSA key from the values and returns the message of the IllegalArgumentException it
     * must throw.
     */
    static String rejection(BigInteger modulus, BigInteger exponent) throws Exception {
        PublicKeyInfo info = rsaInfo(modulus, exponent);
        return assertThrows(IllegalArgumentException.class, () -> new RsaPublicKey(RSA, info)).getMessage();
    }

    @Test
    public void rsaKeyChecksRejectBadModuliAndExponents() throws Exception {
        // A fixed seed makes the primes, and so the test, repeatable.
        java.util.Random random = new java.util.Random(7);
        BigInteger p = BigInteger.probablePrime(512, random);
        BigInteger q = BigInteger.probablePrime(512, random);
        BigInteger f4 = RsaDefaults.BASE;
        // Each case breaks one check: an even exponent, a doubled modulus, a factor of 3, a prime
        // modulus and p squared; the message names the check that failed.
        assertEquals("RSA publicExponent is even", rejection(p.multiply(q), BigInteger.valueOf(65536)));
        assertEquals("RSA modulus is even", rejection(p.multiply(q).shiftLeft(1), f4));
        assertEquals("RSA modulus has a small prime factor", rejection(p.multiply(BigInteger.valueOf(3)), f4));
        assertEquals("RSA modulus is not composite", rejection(BigInteger.probablePrime(1024, random), f4));
        assertEquals("RSA modulus is a power of a prime", rejection(p.multiply(p), f4));

        AlgorithmId rsaEncryption = new AlgorithmId(new ObjectIdentifier("1.2.840.113549.1.1.1"), NullValue.INSTANCE);
        // Bit string content that does not parse as an RSA key structure is reported with the
        // parse prefix.
        PublicKeyInfo garbage = new PublicKeyInfo(rsaEncryption, new DerBitString(new byte[] {0x30, 5, 2, 1}));
        String message = assertThrows(IllegalArgumentException.class, () -> new RsaPublicKey(RSA, garbage)).getMessage();
        assertTrue(message, message.startsWith("Unable to parse public key: "));
    }
}
