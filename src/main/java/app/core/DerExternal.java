/*
 * Encodes an external-type value as one element. Its contents are the direct reference, indirect
 * reference and data value descriptor, each only when present and in that order, followed by the
 * content wrapped in a tagged object under tag encoding.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DerExternal extends ExternalType {

  public DerExternal(final AsnVector asn1Type) {
    super(asn1Type);
  }
  
  @Override
  public final int encodedLength() throws IOException {
    // The length comes from producing the complete encoding, so every call does the full encoding
    // work.
    return getEncoded().length;
  }

  @Override
  public final void encode(Asn1Writer enc) throws IOException {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (directReference != null) {
      baos.write(directReference.getEncoded("DL"));
    }
    if (indirectReference != null) {
      baos.write(indirectReference.getEncoded("DL"));
    }
    if (dataValueDescriptor != null) {
      baos.write(dataValueDescriptor.getEncoded("DL"));
    }
    baos.write(
        new TaggedObject(true, encoding, externalContent).getEncoded("DL"));
    enc.writeEncoded(32, 8, baos.toByteArray());
  }
}
