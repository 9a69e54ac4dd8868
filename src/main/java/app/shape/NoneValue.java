/*
 * Token value that accepts no characters, is compatible with nothing, and reports a minimum length
 * of 0.
 */
package app.shape;

import app.core.TextUtil;

public final class NoneValue extends TokenValue
{
	@Override
	public final boolean validate (String sValue, int nLast)
	{
		if (!matches (sValue, nLast)) return false;
		
		// An nLast of zero skips this test; a positive nLast equal to the length of sValue fails.
		if ((nLast > 0) && (nLast == sValue.length ())) return false;
		
		return TextUtil.isEmptyText (value);
	}

	@Override
	public final int getMinLength ()
	{
		return 0;
	}

	@Override
	public final byte getTypeCode ()
	{
		return 11;
	}

	@Override
	public final boolean isCompatibleWith (TokenValue rValue)
	{
		return false;
	}

	@Override
	public final boolean acceptsChar (char c)
	{
		return false;
	}
}
