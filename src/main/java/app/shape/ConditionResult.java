package app.shape;

/**
 * A comparison's outcome, or the error text when it could not be made.
 */
public final class ConditionResult {
    public final boolean value;
    public final String errorMessage;

    public ConditionResult(boolean value, String errorMessage) {
        this.value = value;
        this.errorMessage = errorMessage;
    }

    public boolean isTrue() {
        return value;
    }

    public boolean isError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
