package app.shape;

/**
 * Word binary file versions, as the FIB's nFib gives them.
 */
public final class FormatVersion {
    private FormatVersion() {
    }

    public static final int WORD6 = 101;
    public static final int WORD95 = 104;
    public static final int WORD97 = 193;

    /** Word 6 and Word 95 files, whose sprm codes are one byte. */
    public static boolean isWord6(int version) {
        return version < WORD97;
    }
}
