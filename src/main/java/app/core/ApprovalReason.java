package app.core;

/**
 * Why an operation is not allowed in approved-only mode.
 */
public enum ApprovalReason {
    DIGEST_MISSING("no digest given");

    public final String text;

    ApprovalReason(String text) {
        this.text = text;
    }
}
