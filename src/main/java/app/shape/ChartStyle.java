/*
 * Gives each chart style settings resolved by its owner's format style key from one shared default
 * sheet, built once with an axis painter entry.
 */
package app.shape;

import app.util.StyleSheetParent;

public final class ChartStyle extends StyleBase
{
	public static StyleSheet defaultSettings;
	static
	{
		defaultSettings = new StyleSheet(14, (StyleSheetParent) null);
		defaultSettings.setEntry(1, new AxisPainter(null, new StyleRange(0, 14, new DefaultStyle()), null));
	}

	public ChartStyle(RenderState2 owner)
	{
		super(owner);

		this.settings = defaultSettings.resolve(owner.format.styleKey);
	}
}
