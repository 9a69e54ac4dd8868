package app.shape;

/**
 * The outcome of a rule: kind SUCCESS, FAILURE or VALUE, and the value it carries.
 */
public final class RuleResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int VALUE = 5;

    public final int kind;
    public final Object value;

    public RuleResult(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public boolean isFailure() {
        return kind == FAILURE;
    }

    public int getKind() {
        return kind;
    }

    public Object getValue() {
        return value;
    }
}
