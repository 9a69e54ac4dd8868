/*
 * Tests an EC public key built from a JDK curve and point. It picks a curve OID by field type,
 * prime or binary, and encodes a sequence of the x and y coordinates as fixed-width octet strings,
 * followed by the given encoding as a bit string when there is one. A field of any other type is
 * rejected.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import org.junit.Test;

public class EcPublicKeyTest {

    @Test
    public void primeCurveKeyEncodesItsPointAndEncoding() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(256);
        ECPublicKey pub = (ECPublicKey) g.generateKeyPair().getPublic();
        // A 256-bit prime curve, so each coordinate takes 32 bytes.
        EcPublicKey key = new EcPublicKey(new CurveParams(pub.getParams().getCurve(), pub.getW()), new byte[] {4, 1});
        assertEquals(EcConstants.PRIME_CURVE_OID, key.curveOid);
        // Encoded to DER and parsed back, so the check covers the bytes and not just the objects.
        DerSequenceOrSet seq = (DerSequenceOrSet) Asn1Object.fromBytes(Asn1Test.der(key.toAsn1Object()));
        assertEquals(3, seq.elements.size());
        // both coordinates padded or cut to 32 bytes
        byte[] x = ((DerOctetString) seq.elements.get(0)).octets;
        assertEquals(32, x.length);
        // Read as unsigned numbers, the octets give back the JDK's affine coordinates.
        assertEquals(pub.getW().getAffineX(), new BigInteger(1, x));
        assertEquals(pub.getW().getAffineY(), new BigInteger(1, ((DerOctetString) seq.elements.get(1)).octets));
        assertArrayEquals(new byte[] {4, 1}, ((DerBitString) seq.elements.get(2)).data);
    }

    @Test
    public void binaryCurveAndOtherFields() throws Exception {
        // A binary field of degree 163, so each coordinate takes 21 bytes.
        EllipticCurve f2m = new EllipticCurve(new ECFieldF2m(163, new int[] {7, 6, 3}), BigInteger.ONE, BigInteger.ONE);
        // With a null encoding the sequence holds only the two coordinates.
        EcPublicKey key = new EcPublicKey(new CurveParams(f2m, new ECPoint(BigInteger.valueOf(5), BigInteger.TEN)), null);
        assertEquals(EcConstants.BINARY_CURVE_OID, key.curveOid);
        DerSequenceOrSet seq = (DerSequenceOrSet) key.toAsn1Object();
        assertEquals(2, seq.elements.size());
        byte[] x = ((DerOctetString) seq.elements.get(0)).octets;
        assertEquals(21, x.length);
        // Big-endian with leading zeros, so x = 5 lands in the last of the 21 bytes.
        assertEquals(5, x[20]);
        // A field that is neither prime nor binary has no curve OID, so construction throws.
        ECField other = new ECField() {
            @Override
            public int getFieldSize() {
                return 8;
            }
        };
        try {
            new EcPublicKey(new CurveParams(new EllipticCurve(other, BigInteger.ONE, BigInteger.ONE),
                    new ECPoint(BigInteger.ONE, BigInteger.ONE)), null);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }
}
