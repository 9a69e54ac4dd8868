package app.core;

/**
 * The relationship and namespace URIs of one XPS package flavour; format is the flavour's save
 * format code.
 */
public abstract class CharStream {
    public final int format;

    public CharStream(int format) {
        this.format = format;
    }

    public abstract String getFixedRepresentationUri();

    public abstract String getRestrictedFontUri();

    public abstract String getRequiredResourceUri();

    public abstract String getPrintTicketUri();

    public abstract String getCorePropertiesUri();

    public abstract String getDocumentStructureUri();
}
