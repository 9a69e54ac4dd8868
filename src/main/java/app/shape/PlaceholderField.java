/*
 * Field type with no members of its own; its behavior comes entirely from SimpleFieldBase.
 */
package app.shape;

public final class PlaceholderField extends SimpleFieldBase
{
}
