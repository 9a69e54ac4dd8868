package app.core;

/**
 * Approved-only mode: on while the system property "app.core.approvedOnly" is "true"; then only
 * approved algorithms, key sizes and parameters may be used.
 */
public final class ApprovedMode {
    public static final String PROPERTY = "app.core.approvedOnly";

    private ApprovedMode() {
    }

    public static boolean isApprovedOnly() {
        return Boolean.getBoolean(PROPERTY);
    }
}
