/*
 * Plain mutable holder of layout fields (cursor, bounds, index range, glyphs, runs, style and line
 * data) with no behaviour of its own.
 */
package app.core;

public final class LayoutState {
	
	public Cursor cursor;
	
	public Bounds bounds;
	
	public int startIndex;
	public StrokeStyle metrics;
	public Measure advance;
	public GlyphList glyphs;
	public int endIndex;
	public RunList runs;
	
	public TextStyle style;
	public int spacing;
	public long offset;
	
	public Measure baseline;
	
	public int lineHeight;
	public int lineCount;
	public Typeface font;
	public FontMetrics fontMetrics;
}
