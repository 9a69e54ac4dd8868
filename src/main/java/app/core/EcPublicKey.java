/*
 * Builds an ASN.1 form of an elliptic-curve public key from curve parameters and an optional
 * encoded key. The constructor picks one of two curve OIDs from the curve's field type and rejects
 * any other curve. toAsn1Object then emits a sequence holding the x and y field elements as
 * fixed-width octet strings, followed by the encoding as a bit string when there is one.
 */
package app.core;

public final class EcPublicKey extends EncodableBase implements EcConstants {
    public byte[] encoding;
    public CurveParams params;
    /**
     * Set in the constructor to PRIME_CURVE_OID or BINARY_CURVE_OID; toAsn1Object branches on it.
     */
    public ObjectIdentifier curveOid = null;

    public EcPublicKey(CurveParams p, byte[] enc) {
        params = p;
        encoding = ByteArrays.copy(enc);
        curveOid = CurveUtil.isPrimeField(params.curve) ? EcConstants.PRIME_CURVE_OID :
                (CurveUtil.isBinaryField(params.curve) ? EcConstants.BINARY_CURVE_OID : null);
        if (curveOid == null) {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }
    }

    @Override
    public final Asn1Object toAsn1Object() {
        AsnVector v = new AsnVector(1);

        // Each coordinate is truncated or left-padded to the field's byte length.
        if (curveOid.equals(EcConstants.PRIME_CURVE_OID)) {
            FieldElement x = params.x;
            // Field bits rounded up to whole bytes: 256 bits give (256 + 7) / 8 = 32.
            int qLen = (x.getFieldSize() + 7) / 8;
            byte[] xVal = x.toBigInteger().toByteArray();
            byte[] padded;
            // BigInteger.toByteArray gives a minimal signed encoding, which can be one byte longer
            // than qLen because of a leading sign byte, or shorter. A 33-byte result keeps its
            // last 32 bytes; a 30-byte result goes at the end of a zeroed 32-byte array.
            if (qLen < xVal.length) {
                padded = new byte[qLen];
                System.arraycopy(xVal, xVal.length - qLen, padded, 0, qLen);
                xVal = padded;
            } else if (qLen > xVal.length) {
                padded = new byte[qLen];
                System.arraycopy(xVal, 0, padded, qLen - xVal.length, xVal.length);
                xVal = padded;
            }
            v.elements.addElement(new DerOctetString(xVal));

            FieldElement y = params.y;
            qLen = (y.getFieldSize() + 7) / 8;
            byte[] yVal = y.toBigInteger().toByteArray();
            if (qLen < yVal.length) {
                padded = new byte[qLen];
                System.arraycopy(yVal, yVal.length - qLen, padded, 0, qLen);
                yVal = padded;
            } else if (qLen > yVal.length) {
                padded = new byte[qLen];
                System.arraycopy(yVal, 0, padded, qLen - yVal.length, yVal.length);
                yVal = padded;
            }
            v.elements.addElement(new DerOctetString(yVal));
        } else if (curveOid.equals(EcConstants.BINARY_CURVE_OID)) {
            FieldElement x = params.x;
            int qLen = (x.getFieldSize() + 7) / 8;
            byte[] xVal = x.toBigInteger().toByteArray();
            byte[] padded;
            if (qLen < xVal.length) {
                padded = new byte[qLen];
                System.arraycopy(xVal, xVal.length - qLen, padded, 0, qLen);
                xVal = padded;
            } else if (qLen > xVal.length) {
                padded = new byte[qLen];
                System.arraycopy(xVal, 0, padded, qLen - xVal.length, xVal.length);
                xVal = padded;
            }
            v.elements.addElement(new DerOctetString(xVal));

            FieldElement y = params.y;
            qLen = (y.getFieldSize() + 7) / 8;
            byte[] yVal = y.toBigInteger().toByteArray();
            if (qLen < yVal.length) {
                padded = new byte[qLen];
                System.arraycopy(yVal, yVal.length - qLen, padded, 0, qLen);
                yVal = padded;
            } else if (qLen > yVal.length) {
                padded = new byte[qLen];
                System.arraycopy(yVal, 0, padded, qLen - yVal.length, yVal.length);
                yVal = padded;
            }
            v.elements.addElement(new DerOctetString(yVal));
        }

        // Optional last element; without an encoding the sequence holds only the two coordinates.
        if (encoding != null) {
            v.elements.addElement(new DerBitString(encoding));
        }

        // Mode 1, so length and writing use the elements' DL forms.
        return new DerSequenceOrSet(v, 1);
    }
}
