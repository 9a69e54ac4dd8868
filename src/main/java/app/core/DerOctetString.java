/*
 * Holds the bytes of a DER octet string and writes them with tag 4 through Asn1Writer. Equality
 * and hash codes compare byte content. getText decodes the bytes to a string, and encodedLength
 * counts one tag byte, the length field and the content.
 */
package app.core;

import java.io.IOException;

public final class DerOctetString extends Asn1Object implements StringValue {

	public final byte[] octets;
	
	@Override
	public final boolean isEqualTo(Asn1Object o) {
		if (!(o instanceof DerOctetString)) {
			return false;
		}
		final DerOctetString that = (DerOctetString) o;
		return ByteArrays.equal(octets, that.octets);
	}

	@Override
	public final boolean isConstructed() {
		return false;
	}

	@Override
	public final int encodedLength() {
		return 1 + LengthEncoding.sizeOf(octets.length) + octets.length;
	}

	@Override
	public final void encode(Asn1Writer out) throws IOException {
		out.writeEncoded(4, octets);
	}

	public DerOctetString(byte[] octets) {
		this.octets = ByteArrays.copy(octets);
	}

	@Override
	public final String getText() {
		return StringBytes.decode(octets);
	}

	@Override
	public final int hashCode() {
		return ByteArrays.hash(octets);
	}
}
