package app.core;

/**
 * Names of a text encoding: code page, body, header and web names, display name, Windows code page
 * and, where it differs from the web name, the Java charset name.
 */
public final class EncodingInfo {
    public final int codePage;
    public final String bodyName;
    public final String headerName;
    public final String webName;
    public final String encodingName;
    public final int windowsCodePage;
    public final String javaName;

    public EncodingInfo(int codePage, String bodyName, String headerName, String webName,
                        String encodingName, int windowsCodePage) {
        this(codePage, bodyName, headerName, webName, encodingName, windowsCodePage, webName);
    }

    public EncodingInfo(int codePage, String bodyName, String headerName, String webName,
                        String encodingName, int windowsCodePage, String javaName) {
        this.codePage = codePage;
        this.bodyName = bodyName;
        this.headerName = headerName;
        this.webName = webName;
        this.encodingName = encodingName;
        this.windowsCodePage = windowsCodePage;
        this.javaName = javaName;
    }
}
