/*
 * Holds a collection of ASN.1 elements and encodes it as a constructed SEQUENCE, tag 48 (0x30),
 * followed by the content length and then each element. Mode 0 sums the lengths of the elements'
 * DER forms and writes them through a DER sub-stream; any other mode uses DL forms and a DL
 * sub-stream. contentLength computes the sum once and caches it, and both encodedLength and encode
 * use that value.
 */
package app.core;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequenceOrSet extends AsnCollectionBase {
    /**
     * The Encodable constructor sets 0 and the array constructor sets 1; the other two
     * constructors take it from the caller.
     */
    public final int mode;
    /**
     * -1 means not yet computed. Only contentLength fills it, and nothing in this class resets it,
     * so later changes to the elements are not reflected in the length.
     */
    public int cachedLength = -1;

    public DerSequenceOrSet(int m) {
        super();

        mode = m;
        switch (mode) {
            case 1:
                break;
            default:
                cachedLength = -1;
        }

    }

    public DerSequenceOrSet(AsnVector seq, int m) {
        super(seq);
        mode = m;
        switch (mode) {
            case 1:
                break;
            default:
                cachedLength = -1;
        }

    }

    /**
     * Returns the cached total if set. Otherwise it converts each element to its DER or DL object,
     * depending on mode, sums their encoded lengths and stores the sum.
     */
    public final int contentLength() throws IOException {
        int result = 0;
        switch (mode) {
            case 0:
                if (cachedLength < 0) {
                    for (Enumeration obj = objects(); obj.hasMoreElements();) {
                        result += ((Encodable) obj.nextElement()).toAsn1Object().toDerObject().encodedLength();
                    }
                    cachedLength = result;
                }
                return cachedLength;
            default:
                if (cachedLength < 0) {
                    for (Enumeration obj = objects(); obj.hasMoreElements();) {
                        result += ((Encodable) obj.nextElement()).toAsn1Object().toDlObject().encodedLength();
                    }
                    cachedLength = result;
                }
                return cachedLength;
        }
    }

    @Override
    public final int encodedLength() throws IOException {
        int len, n;
        switch (mode) {
            case 0:
                len = contentLength();
                // n counts the tag byte plus what LengthEncoding.sizeOf returns for the content
                // length.
                n = LengthEncoding.sizeOf(len) + 1;
                break;
            default:
                len = contentLength();
                n = LengthEncoding.sizeOf(len) + 1;
                break;
        }
        // Tag byte plus length bytes plus content, that is 1 + sizeOf(len) + len; both modes
        // compute it the same way.
        return len + n;
    }

    @Override
    public final void encode(Asn1Writer sink) throws IOException {
        switch (mode) {
            case 0:
                Asn1Writer stream = sink.derSubStream();
                Asn1Writer tagged = sink;
                // The length is written before any element, so it comes from contentLength and
                // must match what the sub-stream then writes.
                int length = contentLength();
                tagged.write(48);
                tagged.writeLength(length);
                for (Enumeration x = objects(); x.hasMoreElements();) {
                    stream.writeObject((Encodable) x.nextElement());
                }
                break;
            default:
                Asn1Writer stream1 = sink.dlSubStream();
                Asn1Writer tagged1 = sink;
                int len = contentLength();
                tagged1.write(48);
                tagged1.writeLength(len);
                for (Enumeration e = objects(); e.hasMoreElements();) {
                    stream1.writeObject((Encodable) e.nextElement());
                }
                break;
        }
    }

    public DerSequenceOrSet(Encodable v) {
        super(v);

        mode = 0;
    }

    public DerSequenceOrSet(Encodable[] a) {
        super(a);

        mode = 1;
    }

}
