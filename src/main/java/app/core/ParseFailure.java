/*
 * An exception carrying a message and a cause, which passes code 1 to CodedException.
 */
package app.core;

public final class ParseFailure extends CodedException {
    public ParseFailure(String str, Throwable th) {
        super(str, th, 1);
    }
}
