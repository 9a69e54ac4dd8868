/*
 * Production node whose getCount is always zero, whatever production it wraps.
 */
package app.shape;

public final class ZeroCountNode extends ProductionNode
{
	public ZeroCountNode (GrammarNode rNode,
									int nProduction)
	{
		super (rNode, nProduction);
	}
	
	@Override
	public final int getCount ()
	{
		return 0;
	}
}
