/*
 * Declares a single method through which implementing objects report an integer index.
 */
package app.shape;

public interface Ranked {

    int getIndex();
}
