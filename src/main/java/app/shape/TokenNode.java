package app.shape;

/**
 * A leaf of a grammar parse: a token with its code.
 */
public class TokenNode {
    public final int code;

    public TokenNode(int code) {
        this.code = code;
    }
}
