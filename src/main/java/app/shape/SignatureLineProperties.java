/*
 * Collects signature-line settings passed in by numeric property id and writes them as one
 * o:signatureline element through the given XmlWriter. write emits nothing unless setProperty has
 * been called at least once.
 */
package app.shape;

public final class SignatureLineProperties {
	/**
	 * Counts every setProperty call, including ones with unknown ids, so any call at all makes
	 * write produce output.
	 */
	public int changeCount = 0;
	public String addLxml;
	public boolean allowComments;
	public String signatureId;
	public boolean isSignatureLine;
	public String providerId;
	public boolean showSignDate;
	public String signingInstructions;
	public boolean signingInstructionsSet;
	public String providerUrl;
	public String suggestedSigner;
	public String suggestedSigner2;
	public String suggestedSignerEmail;
	public XmlWriter writer;

	public SignatureLineProperties(final XmlWriter writer) {
		this.writer = writer;
	}

	public final void setProperty(final int propertyId, final Object value) {
		changeCount++;
		// Each value is cast to the type its id expects. A wrong type throws ClassCastException,
		// and null for a boolean id throws NullPointerException on unboxing. Unknown ids change
		// nothing except the count.
		switch (propertyId) {
			case 1980:
				showSignDate = (boolean) value;
				break;
			case 1922:
				providerId = (String) value;
				break;
			case 1926:
				signingInstructions = (String) value;
				break;
			case 1921:
				signatureId = (String) value;
				break;
			case 1925:
				suggestedSignerEmail = (String) value;
				break;
			case 1927:
				addLxml = (String) value;
				break;
			case 1924:
				suggestedSigner2 = (String) value;
				break;
			case 1923:
				suggestedSigner = (String) value;
				break;
			case 1981:
				allowComments = (boolean) value;
				break;
			case 1983:
				isSignatureLine = (boolean) value;
				break;
			case 1982:
				signingInstructionsSet = (boolean) value;
				break;
			case 1928:
				providerUrl = (String) value;
				break;
		}
	}

	public final void write() {
		if (changeCount == 0) {
			return;
		}
		// All twelve attributes are written on every call, including fields never set, which still
		// hold null or false.
		writer.startElement("o:signatureline");
		writer.writeAttribute("o:addlxml", addLxml);
		writer.writeBoolAttribute("allowcomments", allowComments);
		writer.writeAttribute("id", signatureId);
		writer.writeBoolAttribute("issignatureline", isSignatureLine);
		writer.writeAttribute("provid", providerId);
		writer.writeBoolAttribute("showsigndate", showSignDate);
		writer.writeAttribute("o:signinginstructions", signingInstructions);
		writer.writeBoolAttribute("signinginstructionsset",
			signingInstructionsSet);
		writer.writeAttribute("o:sigprovurl", providerUrl);
		writer.writeAttribute("o:suggestedsigner", suggestedSigner);
		writer.writeAttribute("o:suggestedsigner2", suggestedSigner2);
		writer.writeAttribute("o:suggestedsigneremail",
			suggestedSignerEmail);
		writer.endElement(false);
	}
}
