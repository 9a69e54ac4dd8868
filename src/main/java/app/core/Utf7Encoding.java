/*
 * Defines UTF-7 by pairing its code-page descriptor with a Utf7Codec.
 */
package app.core;

public final class Utf7Encoding extends TextEncoding {

    public Utf7Encoding() {
        super(
                new EncodingInfo(65000, "utf-7", "utf-7", "utf-7", "utf-7", 1200),
                new Utf7Codec()
        );
    }
}
