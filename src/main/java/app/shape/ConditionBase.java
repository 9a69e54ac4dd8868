package app.shape;

import java.util.function.IntPredicate;

/**
 * A condition node parsed from a token; checker tests the value the condition carries. Tokens of
 * a kind the condition does not know are counted in unknownTokens.
 */
public abstract class ConditionBase {
    public static int unknownTokens;

    public final Token token;
    public IntPredicate checker;

    public ConditionBase(Token token) {
        this.token = token;
    }

    public static void reportNew() {
        unknownTokens++;
    }

    public abstract boolean evaluate();
}
