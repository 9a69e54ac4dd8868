package app.shape;

import app.core.AndroidMatrix;

/**
 * Shared default tables; DEFAULT is unset until a caller assigns one.
 */
public final class MatrixDefaults {
    private MatrixDefaults() {
    }

    public static AndroidMatrix DEFAULT;
}
