/*
 * Builds its constants when the interface is initialized, in declaration order: primaryOid, then
 * secondaryOid, then the initialized flag, whose initializer also constructs one further
 * identifier.
 */
package app.core;

public interface OidConstants {

	static boolean initialize() {
		// created but not kept
		new ObjectIdentifier("1.2.840.113549.1.9.16.0.24");
		return true;
	}

	ObjectIdentifier primaryOid = new ObjectIdentifier("1.2.410.200004.1.4");

	static ObjectIdentifier createSecondaryOid() {
		// only the last identifier is kept
		new ObjectIdentifier("1.2.410.200004.1.7");
		new ObjectIdentifier("1.2.410.200004.1.15");
		return new ObjectIdentifier("1.2.410.200004.7.1.1.1");
	}

	ObjectIdentifier secondaryOid = createSecondaryOid();
	boolean initialized = initialize();
}
