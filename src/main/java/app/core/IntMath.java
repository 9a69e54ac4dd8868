/*
 * Computes (a*b + c) / divisor in int arithmetic: the product wraps on overflow and the division
 * truncates toward zero.
 */
package app.core;

public final class IntMath {
    public static int mulAddDiv(int a, int b, int c, int divisor) {
        return (a * b + c) / divisor;
    }
}
