/*
 * Holds six object identifier constants, which are implicitly public, static and final as
 * interface fields. They are built from dotted strings under one shared arc, with the first three
 * under one branch of it and the last three under another.
 */
package app.core;

public interface Oids {
  static final ObjectIdentifier ownerOid = new ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
  static final ObjectIdentifier ownerOid2 = new ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
  static final ObjectIdentifier signerOid = new ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
  static final ObjectIdentifier digestOid = new ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
  static final ObjectIdentifier hashOid = new ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
  static final ObjectIdentifier signatureOid = new ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
