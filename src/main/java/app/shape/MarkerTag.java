/*
 * Marker interface with no members; implementing it only adds the type.
 */
package app.shape;

public interface MarkerTag
{
}
