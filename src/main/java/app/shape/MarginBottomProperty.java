/*
 * Handles CSS margin-bottom: apply advances the reader, resolves the value against the reference
 * size, and stores the result as attribute 2310.
 */
package app.shape;

public final class MarginBottomProperty extends CssProperty
{
	public MarginBottomProperty ()
	{
		super ("margin-bottom", 0);
	}
	
	@Override
	public final void apply (CssValueReader rManager,
									StyleProperties rPrl)
		{
		rManager.advance ();
		
		double fMarginBottom = resolveLength (rManager.getValue (), rPrl.getReferenceSize ());
		
		rPrl.attributes.put (2310, app.util.ByteSink.fromDouble (fMarginBottom));
	}
}
