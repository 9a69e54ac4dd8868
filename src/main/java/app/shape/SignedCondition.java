package app.shape;

/**
 * Represents conditional parse nodes signed with +/- sign.
 */
public final class SignedCondition extends ConditionBase {
    /**
     * The sign of this condition, either 1 or -1.
     */
    public int sign;

    public SignedCondition(Token token) {
        super(token);
        // Kind 3 gives +1 and kind 2 gives -1.
        switch (token.kind) {
        case 3: {
            sign = 1;
            break;
        }
        case 2: {
            sign = -1;
            break;
        }
        default:
            // Any other kind is reported, and sign keeps its default of 0.
            ConditionBase.reportNew();
        }
    }

    @Override
    public final boolean evaluate() {
        return checker.test(sign);
    }
}
