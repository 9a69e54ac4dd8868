package app.shape;

/**
 * A comparison: getValue, then the operator getKey, then getSuffix.
 */
public interface ConditionArgs {
    String getKey();

    String getValue();

    String getSuffix();
}
