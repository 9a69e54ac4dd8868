/*
 * Joins two strings with +, so a null one reads as null.
 */
package app.shape;

/**
 * String joining.
 */
public final class Concat {
    private Concat() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
