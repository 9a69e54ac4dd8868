package app.shape;

/**
 * Makes rule results.
 */
public final class RuleResults {
    private RuleResults() {
    }

    public static RuleResult fromValue(Object value) {
        return new RuleResult(RuleResult.VALUE, value);
    }

    /** The failure for a rule whose number of children is out of its range. */
    public static RuleResult countMismatch() {
        return new RuleResult(RuleResult.FAILURE, "child count out of range");
    }
}
