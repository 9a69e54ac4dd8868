/*
 * Checks the ASN.1 classes by round trips: objects are encoded with Asn1Writer through der,
 * compared with exact expected bytes, then parsed back with Asn1Object.fromBytes or a type's
 * fromObject and expected to be equal. Other tests feed malformed bytes and bad identifier strings
 * and expect IOException or IllegalArgumentException. TrailerAwareReader is driven over
 * indefinite-length content that ends with two zero bytes. Each expected byte array follows DER: a
 * tag byte, a length, then the content.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class Asn1Test {

    static byte[] der(Asn1Object o) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Asn1Writer(out).writeObject(o);
        // Every test that encodes through here also checks that encodedLength matches the bytes
        // actually written.
        assertEquals(o.encodedLength(), out.size());
        return out.toByteArray();
    }

    @Test
    public void stringTypesThroughDerAndBack() throws IOException {
        DerOctetString s = new DerOctetString(new byte[] {'a', 'b', (byte) 0xE9});
        byte[] bytes = der(s);
        // 0x04 is the OCTET STRING tag, and a length of 3 fits the one-byte short form.
        assertArrayEquals(new byte[] {0x04, 3, 'a', 'b', (byte) 0xE9}, bytes);
        Asn1Object back = Asn1Object.fromBytes(bytes);
        assertEquals(s, back);
        // The test expects byte 0xE9 to come back as the character U+00E9.
        assertEquals("ab\u00E9", ((StringValue) back).getText());

        byte[] big = new byte[200];
        Arrays.fill(big, (byte) 'x');
        OctetString o = new OctetString(big);
        byte[] longForm = der(o);
        // 200 is above 127, so the length takes the long form: 0x81 says one length byte follows,
        // giving 1 + 2 + 200 = 203 bytes.
        assertEquals(203, longForm.length);
        assertEquals((byte) 0x81, longForm[1]);
        assertEquals(o, Asn1Object.fromBytes(longForm));
        // The same bytes in an OctetString and a DerOctetString must not be equal, so the class
        // counts in equals.
        assertFalse(o.equals(new DerOctetString(big)));
        assertEquals(o.hashCode(), new OctetString(big).hashCode());
    }

    @Test
    public void malformedInputIsRejected() {
        // A complete object followed by a stray byte, a length of 5 with only one byte present,
        // and an unsupported tag must all be refused.
        expectIOException(new byte[] {0x04, 1, 'a', 0});          // extra data
        expectIOException(new byte[] {0x04, 5, 'a'});             // truncated
        expectIOException(new byte[] {0x15, 1, 'a'});             // a tag it does not read
    }

    static void expectIOException(byte[] bytes) {
        try {
            Asn1Object.fromBytes(bytes);
            // AssertionError is not an IOException, so it escapes the catch and fails the test.
            throw new AssertionError("read " + Arrays.toString(bytes));
        } catch (IOException expected) {
        }
    }

    @Test
    public void objectIdentifiers() {
        assertEquals("1.2.392.200011.61.1.1.1.4", Oids.signerOid.toString());
        // The test expects OidConstants to have run its setup by the time its fields are read.
        assertTrue(OidConstants.initialized);
        assertEquals(new ObjectIdentifier("1.2.410.200004.7.1.1.1"), OidConstants.secondaryOid);
        // Each string breaks one rule: a single arc, a first arc above 2, a second arc of 40 or
        // more under arc 1, an empty arc, a leading zero, a non-digit.
        for (String bad : new String[] {"1", "3.1", "1.40", "1..2", "1.02", "1.2a"}) {
            try {
                new ObjectIdentifier(bad);
                throw new AssertionError(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void indefiniteLengthContentEndsAtItsTrailer() throws IOException {
        TrailerAwareReader in = new TrailerAwareReader(new ByteArrayInputStream(new byte[] {1, 2, 3, 0, 0, 9}), 6);
        byte[] buf = new byte[8];
        // The read stops at the 0 0 trailer and returns only the 3 bytes before it; the trailing 9
        // is never delivered.
        assertEquals(3, in.read(buf, 0, 8));
        assertEquals(3, buf[2]);
        assertEquals(-1, in.read());

        TrailerAwareReader bulk = new TrailerAwareReader(new ByteArrayInputStream(new byte[] {0, 0, 5, 6, 7, 8}), 6);
        // Input that opens with the trailer ends at once.
        assertEquals(-1, bulk.read());
        bulk = new TrailerAwareReader(new ByteArrayInputStream(new byte[] {4, 0, 0, 5, 6, 7}), 6);
        // trailerCheck is a public field switched off after construction.
        bulk.trailerCheck = false;
        assertEquals(4, bulk.read(buf, 0, 4));   // no trailer check: 4 0 0 5
        assertEquals(5, buf[3]);
        try {
            TrailerAwareReader open = new TrailerAwareReader(new ByteArrayInputStream(new byte[] {1, 2, 3}), 3);
            // Without a trailer, the test expects an EOFException by the second single-byte read,
            // not a -1.
            open.read();
            open.read();
            throw new AssertionError("read past the end without a trailer");
        } catch (EOFException expected) {
        }
    }

    @Test
    public void sequenceStreamsItsElementsAndReadsBack() throws IOException {
        DerOctetString a = new DerOctetString(new byte[] {'h', 'i'});
        EncodingStream out = new EncodingStream();
        SequenceEncoder seq = new SequenceEncoder();
        seq.add(a).add(new DerOctetString(new byte[] {'!'}));
        seq.encode(out);
        byte[] bytes = out.toByteArray();
        // 0x30 0x80 opens a SEQUENCE of indefinite length, the two elements follow in DER, and 0 0
        // closes it.
        assertArrayEquals(new byte[] {0x30, (byte) 0x80, 0x04, 2, 'h', 'i', 0x04, 1, '!', 0, 0}, bytes);
        // the content between the header and the trailer is the first element's DER and the second's
        TrailerAwareReader in = new TrailerAwareReader(new ByteArrayInputStream(bytes, 2, bytes.length - 2), 8);
        byte[] content = new byte[8];
        int n = in.read(content, 0, 8);
        // 4 bytes of the first element plus 3 of the second; the trailer is not counted.
        assertEquals(7, n);
        assertEquals(a, Asn1Object.fromBytes(Arrays.copyOf(content, 4)));
    }

    @Test
    public void bitStringsAndSequencesThroughDer() throws IOException {
        // 0xB7 with 3 unused bits is written as 0xB0
        DerBitString bits = new DerBitString(new byte[] {1, (byte) 0xB7}, 3);
        byte[] bytes = der(bits);
        // Tag 3, length 3, then the unused-bit count 3 ahead of the data bytes.
        assertArrayEquals(new byte[] {3, 3, 3, 1, (byte) 0xB0}, bytes);
        assertEquals(bits, DerBitString.fromObject(bytes));
        assertEquals(bits, DerBitString.fromObject(new BitStringHolder(new byte[] {1, (byte) 0xB0}, 3)));
        // The tagged content 0 7 holds an unused-bit count of 0 and the data byte 7.
        DerBitString tagged = DerBitString.fromTagged(new TaggedObject(0, new PrimitiveString(0x80, new byte[] {0, 7})));
        assertArrayEquals(new byte[] {7}, tagged.data);
        try {
            DerBitString.fromObject("bits");
            throw new AssertionError();
        } catch (IllegalArgumentException e) {
            // The exact message text is asserted, so rewording it breaks this test.
            assertEquals("illegal object in getInstance: java.lang.String", e.getMessage());
        }

        DerOctetString s = new DerOctetString(new byte[] {'o', 'k'});
        DerSequenceOrSet seq = new DerSequenceOrSet(new Encodable[] {bits, s});
        byte[] seqBytes = der(seq);
        // Length 9 is the 5 bytes of the bit string plus the 4 of the octet string.
        assertArrayEquals(new byte[] {0x30, 9, 3, 3, 3, 1, (byte) 0xB0, 0x04, 2, 'o', 'k'}, seqBytes);
        Asn1Object back = Asn1Object.fromBytes(seqBytes);
        assertEquals(seq, back);
        assertEquals(seq.hashCode(), back.hashCode());
        assertFalse(seq.equals(new DerSequenceOrSet(s)));
        // The sequence claims 2 content bytes, but its inner octet string claims 5.
        expectIOException(new byte[] {0x30, 2, 0x04, 5});         // an element runs past its sequence
    }

    @Test
    public void externalTypeEncodesItsPartsInOrder() throws IOException {
        // 1.2.840 (its 840 in two base-128 digits), indirect reference 5, content [0] { 7 }
        AsnVector parts = new AsnVector().add(new DerInteger(5))
                .add(new TaggedObject(0, new DerInteger(7))).add(new ObjectIdentifier("1.2.840"));
        try {
            // With the integer ahead of the identifier the parts are refused; the reordered list
            // below is accepted.
            new DerExternal(parts);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
        parts = new AsnVector().add(new ObjectIdentifier("1.2.840")).add(new DerInteger(5))
                .add(new TaggedObject(0, new DerInteger(7)));
        // 0x28 is the constructed EXTERNAL tag; its 13 bytes are the identifier (6 3 with 42 =
        // 1*40+2, then 0x86 0x48), INTEGER 5 (2 1 5) and [0] wrapping INTEGER 7.
        assertArrayEquals(new byte[] {0x28, 13, 6, 3, 42, (byte) 0x86, 0x48, 2, 1, 5, (byte) 0xA0, 3, 2, 1, 7},
                der(new DerExternal(parts)));
        // without references; the content is written under an explicit tag whatever it came with
        DerExternal bare = new DerExternal(new AsnVector().add(new TaggedObject(false, 1, new DerInteger(-1))));
        // encoding takes the tag number of the content, 1 here.
        assertEquals(1, bare.encoding);
        // Length 5 is A1 3 plus the 3-byte INTEGER; -1 fits in the single two's-complement byte
        // 0xFF.
        assertArrayEquals(new byte[] {0x28, 5, (byte) 0xA1, 3, 2, 1, (byte) 0xFF}, der(bare));
    }
}
