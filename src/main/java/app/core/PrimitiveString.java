/*
 * Pairs a tag number with a primitive's content octets, writes them out under that tag, and
 * compares and hashes on tag and content together.
 */
package app.core;

import java.io.IOException;

/**
 * A primitive read under an implicit tag: its content octets, which the tag's owner interprets.
 */
public class PrimitiveString extends Asn1Object {
    public final int tag;
    public final byte[] octets;

    public PrimitiveString(int tag, byte[] octets) {
        this.tag = tag;
        this.octets = ByteArrays.copy(octets);
    }

    public byte[] getOctets() {
        return ByteArrays.copy(octets);
    }

    @Override
    public int encodedLength() {
        // Counts one identifier byte for the tag, then the bytes of the length field for this many
        // octets, then the octets.
        return 1 + LengthEncoding.sizeOf(octets.length) + octets.length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public void encode(Asn1Writer out) throws IOException {
        out.writeEncoded(tag, octets);
    }

    @Override
    public boolean isEqualTo(Asn1Object other) {
        // Both tag and content must match, so the same octets under two tags are unequal.
        return other instanceof PrimitiveString && tag == ((PrimitiveString) other).tag
                && ByteArrays.equal(octets, ((PrimitiveString) other).octets);
    }

    @Override
    public int hashCode() {
        // Adds the tag to the content hash, so objects that isEqualTo finds equal hash alike.
        return ByteArrays.hash(octets) + tag;
    }
}
