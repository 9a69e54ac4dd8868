/*
 * Record type that recognises only the \s switch: classify returns 2 for it and 0 for any other
 * line, and createRule delegates to ParseRules.forNode.
 */
package app.shape;

public class WhitespaceNode extends RecordType implements SwitchClassifier
{
	public static final app.core.StringSwitch WHITESPACE = new app.core.StringSwitch ("\\s");
	
	@Override
	public final ParseRule createRule ()
	{
		return ParseRules.forNode (this);
	}
	
	@Override
	@Deprecated
	public int classify (String sLine)
	{
		int nIndex = WHITESPACE.indexOf (sLine);
		
		if (nIndex != 0)
			return 0;
		else
			return 2;
	}
}
