/*
 * Throws NullPointerException for a null value, naming the parameter or expression in the message;
 * a non-null value passes without effect.
 */
package app.shape;

/**
 * Null checks that name what was null.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
