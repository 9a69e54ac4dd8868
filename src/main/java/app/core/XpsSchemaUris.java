/*
 * Supplies the OpenXPS relationship and namespace URIs by overriding the CharStream getters. Each
 * getter returns a constant string literal, so the results never depend on the value passed to the
 * superclass constructor or on any other instance state.
 */
package app.core;

/** Relationship and namespace URIs of the OpenXPS package format. */
public final class XpsSchemaUris extends CharStream {
	public XpsSchemaUris() {
		super(0x05);
	}

	@Override
	public final String getFixedRepresentationUri() {
		return "http://schemas.openxps.org/oxps/v1.0/fixedrepresentation";
	}

	@Override
	public final String getRestrictedFontUri() {
		return "http://schemas.openxps.org/oxps/v1.0/restricted-font";
	}

	@Override
	public final String getRequiredResourceUri() {
		return "http://schemas.openxps.org/oxps/v1.0/required-resource";
	}

	@Override
	public final String getPrintTicketUri() {
		return "http://schemas.openxps.org/oxps/v1.0/printticket";
	}

	/**
	 * This is the only URI here taken from the package relationships namespace rather than the
	 * oxps v1.0 namespace.
	 */
	@Override
	public final String getCorePropertiesUri() {
		return "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
	}

	@Override
	public final String getDocumentStructureUri() {
		return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
	}
}
