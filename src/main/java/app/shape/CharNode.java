/*
 * Token node that stores one char; its constructor passes 8 to TokenNode.
 */
package app.shape;

public final class CharNode extends TokenNode
{
	public char				c;
	
	public CharNode (char c)
	{
		super (8);
		
		this.c = c;
	}
}
