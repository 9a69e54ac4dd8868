package app.core;

/**
 * Reports an operation that approved-only mode does not allow.
 */
public final class ApprovalCheck {
    private ApprovalCheck() {
    }

    /** Throws IllegalStateException naming the reason. */
    public static void check(ApprovalReason reason) {
        throw new IllegalStateException("Unapproved operation in approved-only mode: " + reason.text);
    }
}
