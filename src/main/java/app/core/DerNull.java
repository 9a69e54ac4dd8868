/*
 * Base for the ASN.1 NULL value: any two DerNull objects compare equal, so all share hash code -1
 * and print as "NULL".
 */
package app.core;

public abstract class DerNull extends Asn1Object {
    @Override
    public final boolean isEqualTo(Asn1Object other) {
        if (!(other instanceof DerNull)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    public String toString() {
        return "NULL";
    }

}
