/*
 * Prefixed property node for the padding- prefix; copy goes through the copy constructor, and
 * getChild casts the result of findChild to PaddingNode.
 */
package app.shape;

public final class PaddingNode extends PrefixedProperty
{
	public PaddingNode ()
	{
		super ("padding-");
	}
	
	public PaddingNode (PaddingNode rOther)
	{
		super (rOther);
	}
	
	@Override
	public final Object copy ()
	{
		return new PaddingNode (this);
	}
	
	public final PaddingNode getChild (int nIndex, boolean bLayer)
	{
		return (PaddingNode)findChild (nIndex, bLayer);
	}
}
