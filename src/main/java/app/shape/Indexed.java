/*
 * Declares one accessor that returns an object's integer index.
 */
package app.shape;

public interface Indexed
{
    int getIndex();
}
