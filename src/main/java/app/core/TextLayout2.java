/*
 * Lays out a string or an array of glyph ids as a TextBlock whose TextLines hold one single-glyph
 * GlyphRun per code point or glyph. Optional PointList entries can override each advance and break
 * lines through their second value. Both layout methods end the same way: measureExtent packs the
 * largest running sums into a long, and adjustExtent adds the style's line height to the second
 * value. The width field holds that packed pair, not a plain width.
 */
package app.core;

import app.shape.GlyphRun;
import app.shape.GlyphShape;
import app.text.CharUtils;
import java.util.ArrayList;

public final class TextLayout2 {

	public long height;
	public long width;
	public Object layout;

	/**
	 * Reads the first float from the low 32 bits and the second through PackedFloats.unpackSecond,
	 * then repacks them with the line height added to the second; width 40, height 12 and line
	 * height 3 give (40, 15).
	 */
	public static long adjustExtent(long extent, TextStyle style) {
		float width = Float.intBitsToFloat((int) extent);
		float height = PackedFloats.unpackSecond(extent);
		return PackedFloats.pack(width, height + style.getLineHeight());
	}

	/**
	 * Sums values in order and keeps the largest running totals, starting from zero, so the extent
	 * is never negative; first values 10, 5 and -20 give running sums 10, 15 and -5, so the first
	 * result is 15. A point list, when given, is measured instead of the block's lines.
	 */
	public static long measureExtent(TextBlock textBlock, PointList pointList) {
		float width = 0f;
		float height = 0f;
		float x;
		float y;
		float maxX = 0f;
		float maxY = 0f;
		if (pointList != null) {
			for (int i = 0; i < pointList.size; i++) {
				x = Float.intBitsToFloat((int) pointList.get(i));
				y = KeyCodec.unpackHigh(pointList.get(i));
				width += x;
				height += y;
				maxX = Math.max(maxX, width);
				maxY = Math.max(maxY, height);
			}
			return PackedFloats.pack(maxX, maxY);
		} else {
			for (TextLine line : textBlock.lines) {
				x = line.getWidth();
				y = line.height;
				width += x;
				height += y;
				maxX = Math.max(maxX, width);
				maxY = Math.max(maxY, height);
			}
			return PackedFloats.pack(maxX, maxY);
		}
	}

	/**
	 * Replaces control characters, reorders complex-script text segment by segment, then walks the
	 * result one code point at a time; a given point list is read once per code point and is
	 * rewritten in place when the text is reordered.
	 */
	public static TextLayout2 layoutText(String text, boolean preserveLtr, PointList pointList,
			LayoutContext context) {
		boolean defaultKerning;
		PointList pointList2;
		TextLayout2 layout = new TextLayout2();

		final TextStyle style = context.source.getStyle();
		final float spacing = context.source.spacing;

		// C0 and C1 control characters are replaced with spaces
		final StringBuilder sb = new StringBuilder();
		final String source = text == null ? "" : text;
		int pos = 0;
		while (pos < source.length()) {
			int cji = source.charAt(pos++);
			// A high surrogate followed by a low one becomes one code point; an unpaired surrogate
			// is kept as its own value.
			if (CharUtils.isHighSurrogate((char) cji) && pos < source.length()
					&& CharUtils.isLowSurrogate(source.charAt(pos))) {
				cji = CharUtils.toCodePoint((char) cji, source.charAt(pos++));
			}
			boolean isControl = (cji >= 0 && cji <= 31) || (cji >= 127 && cji <= 159);
			sb.append(isControl ? " " : CharUtils.codePointToString(cji));
		}

		String displayText = sb.toString();
		if (ScriptUtils.isComplex(displayText)) {
			// The copy supplies the points while the original is emptied and refilled in the new
			// order, so each point stays with its character.
			if (pointList != null) {
				pointList2 = new PointList(pointList);
				pointList.reset();
			} else {
				pointList2 = null;
			}
			StringBuilder stringBuilder2 = new StringBuilder(displayText.length());
			defaultKerning = false;
			final TextSegment[] segmentsParam = new TextSegment[] { new TextSegment(displayText) };
			final ShapedSegment[] segments = ShapingEngine.shape(segmentsParam, preserveLtr, defaultKerning,
					defaultKerning);
			// Shared by all segments, so points are consumed in shaped-text order.
			int ii = 0;
			PointList segmentPointList;
			for (ShapedSegment segment : segments) {
				segmentPointList = new PointList(segment.text.length());

				StringBuilder sb3 = new StringBuilder(segment.text.length());
				final String segmentText = segment.text == null ? "" : segment.text;
				int segmentPos = 0;
				while (segmentPos < segmentText.length()) {
					int cji = segmentText.charAt(segmentPos++);
					if (CharUtils.isHighSurrogate((char) cji) && segmentPos < segmentText.length()
							&& CharUtils.isLowSurrogate(segmentText.charAt(segmentPos))) {
						cji = CharUtils.toCodePoint((char) cji, segmentText.charAt(segmentPos++));
					}
					// Right-to-left segments are built reversed by inserting at the front, so
					// "abc" becomes "cba"; BMP characters also go through CharMapper.mapChar,
					// supplementary ones do not.
					if (segment.isRtl()) {
						sb3.insert(0,
								CharUtils.codePointToString(CharUtils.isSupplementaryCodePoint(cji) ? cji
										: CharMapper.mapChar((char) cji)));
					} else {
						sb3.append(CharUtils.codePointToString(cji));
					}
					if (pointList != null) {
						long point = pointList2.get(ii++);
						if (segment.isRtl()) {
							segmentPointList.insert(0, point);
						} else {
							segmentPointList.add(point);
						}
					}
				}

				// With preserveLtr each segment goes before the earlier ones, reversing segment
				// order; the segment's points follow the same choice.
				if (preserveLtr) {
					stringBuilder2.insert(0, sb3.toString());
				} else {
					stringBuilder2.append(sb3);
				}
				if (pointList != null) {
					if (preserveLtr) {
						pointList.insertAll(0, segmentPointList);
					} else {
						pointList.insertAll(pointList.size, segmentPointList);
					}
				}
			}

			displayText = stringBuilder2.toString();
		}

		// True only if cleaning and reordering left the text unchanged; a fallback font below also
		// clears it.
		boolean isLtr = ObjectUtils.areEqual(displayText, text);

		ArrayList<TextLine> textLines = new ArrayList<>();
		ArrayList<GlyphRun> glyphRuns = new ArrayList<>();
		// start offset of the line being collected
		float x = 0f;
		int pointIndex = 0;
		boolean kerning;
		TextStyle currentStyle = null;

		// Stays true until a point overrides an advance, spacing is added or a point breaks the
		// line.
		kerning = true;
		int textPos = 0;

		while (textPos < displayText.length()) {
			int cji = displayText.charAt(textPos++);
			if (CharUtils.isHighSurrogate((char) cji) && textPos < displayText.length()
					&& CharUtils.isLowSurrogate(displayText.charAt(textPos))) {
				cji = CharUtils.toCodePoint((char) cji, displayText.charAt(textPos++));
			}

			TextStyle glyphStyle = style;
			// If the base font needs a fallback for this code point and the font table finds one,
			// the glyph gets a style with that font; otherwise the base style is kept.
			if (KeyCodec.needsFallback(cji, style.font)) {
				Font fi = context.fonts.table.lookup(style.font, cji, true);
				if (fi != null) {
					isLtr = false;
					glyphStyle = new TextStyle(style.size, style.variant, fi);
				}
			}

			GlyphInfo gl = glyphStyle.font.glyphTable.glyphForCodePoint(cji);

			float advance = glyphStyle.scaleAdvance(gl.advance);

			float y2 = 0f;
			// The low 32 bits give a replacement advance, used only when not nearly equal to the
			// scaled one; the second value is a line-break offset. Spacing is added only without a
			// point list.
			if (pointList != null) {
				long point = pointList.get(pointIndex++);
				float x2 = Float.intBitsToFloat((int) point);
				if (!MathUtil.nearlyEqualFloat(advance, x2)) {
					advance = x2;
					kerning = false;
				}
				y2 = KeyCodec.unpackHigh(point);
			} else if (!MathUtil.isZero(spacing)) {
				advance += spacing;
				kerning = false;
			}

			// A change of font closes the current line before this glyph, so each line has one
			// style, and the next line starts at offset 0.
			if (currentStyle == null) {
				currentStyle = glyphStyle;
			} else if (currentStyle.font != glyphStyle.font) {
				// Finalize the previous block.
				TextLine tmp = new TextLine(currentStyle, glyphRuns.toArray(new GlyphRun[glyphRuns.size()]), x);
				textLines.add(tmp);
				glyphRuns.clear();
				currentStyle = glyphStyle;
				x = 0f;
			}

			GlyphRun run = new GlyphRun(new int[] {
					cji }, new GlyphShape[] {
							new PositionedGlyph(gl.glyphId, advance, (short) glyphStyle.quantize(advance)) });
			glyphRuns.add(run);
			// A nonzero offset closes the line after this glyph and becomes the next line's start
			// offset; clearing currentStyle lets the next glyph set the style without closing
			// another line.
			if (!MathUtil.isZero(y2)) {
				TextLine line = new TextLine(currentStyle, glyphRuns.toArray(new GlyphRun[glyphRuns.size()]), x);
				textLines.add(line);
				glyphRuns.clear();
				x = y2;
				kerning = false;
				currentStyle = null;
			}
		}

		if (glyphRuns.size() != 0) {
			TextLine tmp = new TextLine(currentStyle, glyphRuns.toArray(new GlyphRun[glyphRuns.size()]), x);
			textLines.add(tmp);
		}

		TextBlock textBlock = new TextBlock(
				text, style, preserveLtr, isLtr, kerning, textLines);
		layout.layout = textBlock;
		layout.width = measureExtent(textBlock, pointList);
		layout.height = adjustExtent(layout.width, context.source.getStyle());
		return layout;
	}

	/**
	 * Lays out a sequence of glyph indices; glyphs without a code point are
	 * represented by '?' in the resulting text.
	 */
	public static TextLayout2 layoutGlyphs(int[] glyphs, PointList pointList, LayoutContext context) {
		TextLayout2 layout = new TextLayout2();
		
		// Every glyph uses this one style, so unlike layoutText there is no font fallback and no
		// line split on a font change.
		final TextStyle style = context.source.getStyle();
		final GlyphTable glyphTable = style.font.glyphTable;

		ArrayList<TextLine> lines = new ArrayList<>();
		ArrayList<GlyphRun> fragment = new ArrayList<>();
		float x = 0f;

		final StringBuilder sb = new StringBuilder();
		boolean codepointsVerified = true;
		boolean substitutionOverlapCheck = true;
		for (int i = 0; i < glyphs.length; i++) {
			int gi = glyphs[i];
			// so this may not be a codepoint, it may be a glyph index
			final GlyphInfo glyph = glyphTable.getGlyph(gi);

			int cp = glyph.codePoint;

			// A glyph with code point 0 shows as '?' and clears the flag that takes the TextBlock
			// position layoutText fills with isLtr.
			if (cp == 0) {
				cp = '?';
				codepointsVerified = false;
			}
			sb.append(CharUtils.codePointToString(cp));

			float advance = style.scaleAdvance(glyph.advance);
			
			float y2 = 0f;
			if (pointList != null) {
				// Points are read by glyph position, so the list needs at least glyphs.length
				// entries; spacing is never applied here.
				long point = pointList.get(i);
				float x2 = Float.intBitsToFloat((int) point);
				if (!MathUtil.nearlyEqualFloat(advance, x2)) {
					advance = x2;
					substitutionOverlapCheck = false;
				}
				y2 = KeyCodec.unpackHigh(point);
			}

			GlyphRun run = new GlyphRun(new int[] {
					cp }, new GlyphShape[] {
							new PositionedGlyph(glyph.glyphId, advance, (short) style.quantize(advance)) });
			fragment.add(run);

			if (!MathUtil.isZero(y2)) {
				TextLine line = new TextLine(style, fragment.toArray(new GlyphRun[fragment.size()]), x);
				lines.add(line);
				fragment.clear();
				x = y2;
				substitutionOverlapCheck = false;
			}
		}

		if (fragment.size() != 0) {
			TextLine line = new TextLine(style, fragment.toArray(new GlyphRun[fragment.size()]), x);
			lines.add(line);
		}

		String text = sb.toString();
		final TextBlock textBlock = new TextBlock(
				text, style, false, codepointsVerified, substitutionOverlapCheck, lines);
		layout.layout = textBlock;
		layout.width = measureExtent(textBlock, pointList);
		layout.height = adjustExtent(layout.width, context.source.getStyle());
		return layout;
	}
}
