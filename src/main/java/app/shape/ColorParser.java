/*
 * Converts between color strings and Color values in both directions. parseColor matches the text
 * against COLOR_PATTERN and takes the first branch whose captured group has text: a scheme phrase
 * such as "fill darken(40)", a keyword or named color, six hex digits with or without #, three hex
 * digits, or # with one digit. formatColor maps scheme and operation numbers back to the same
 * words and writes named or hex forms for the rest. Input that fits no branch raises
 * IllegalStateException carrying unknownColorMessage.
 */
package app.shape;

import app.core.*;
import app.util.ByteSink;

public final class ColorParser {
	public static TextPattern COLOR_PATTERN =
		new TextPattern("^((([a-z]+) ([a-z]+)\\((\\d+)\\))|([0-9a"
			+ "-f]{6})|(([a-z]+).*)|(#([0-9a-f]{6}).*)|(#([0-9a-f]{3}).*)|(#[0-9a"
			+ "-f]))$", 66);
	/**
	 * parseColor and formatColor depend on positions in this list: 0 to 3 are the scheme words and
	 * 4 to 6 the operations.
	 */
	public static final TagIndex COLOR_KEYWORDS =
		new TagIndex("fill", "lineOrFill", "line", "shadow",
			"darken","lighten", "add");

	/**
	 * True when both hex digits of a byte are equal; for example 0xAA (170) gives 10 and 10.
	 * formatColor uses this to choose the short form.
	 */
	public static boolean isDoubledHex(final int value) {
		return value / 16 == value % 16;
	}

	public static String toColorString(final Color progress) {
		return formatColor(progress, true, false);
	}

	public static Color parseColor(final String color) {
		final RegexMatch match = COLOR_PATTERN.match(color);
		final String preset = match
			.getGroups().get(2).value;
		final String hexSingle = match
			.getGroups().get(8).value;
		final String hexMulti = match
			.getGroups().get(6).value;
		final String colorRGB = match
			.getGroups().get(10).value;
		final String hexSingle2 = match
			.getGroups().get(12).value;
		final String colorHexIdx2 = match
			.getGroups().get(13).value;
		// Worked case: "fill darken(40)" gives scheme 240, index 1 and transform 40. A first word
		// outside the four scheme words, or a second word that is not an operation, throws.
		if (TextUtil.hasText(preset)) {
			int scheme;
			int index = 2;
			switch (COLOR_KEYWORDS.indexOf
				(match.getGroups().get(3).value)) {
				case 0: {
					scheme = 240;
					break;
				}
				case 1: {
					scheme = 241;
					break;
				}
				case 2: {
					scheme = 242;
					break;
				}
				case 3: {
					scheme = 243;
					break;
				}
				default:
					throw new IllegalStateException(unknownColorMessage(color));
			}

			switch (COLOR_KEYWORDS.indexOf
				(match.getGroups().get(4).value)) {
				case 4: {
					index = 1;
					break;
				}
				case 5: {
					// lighten keeps 2
					break;
				}
				case 6: {
					index = 3;
					break;
				}
				default:
					throw new IllegalStateException(unknownColorMessage(color));
			}

			final String value =
				match.getGroups().get(5).value;
			final int transform = IntParser.parse(value);
			return new Color(239, scheme, index, transform);
		} else if (TextUtil.hasText(hexSingle)) {
			// Unknown words become Color.EMPTY rather than throwing.
			final String key = hexSingle;
			switch (key) {
				case "this":
					return Color.EMPTY;
				case "window":
					return Color.WINDOW;
				case "windowText":
					return Color.WINDOW_TEXT;
				default:
					return NamedColors.table.getByKey(key, Color.EMPTY);
			}
		} else if (TextUtil.hasText(hexMulti)) {
			return HexChars.toColor(hexMulti);
		} else if (TextUtil.hasText(colorRGB)) {
			return HexChars.toColor(colorRGB);
		} else if (TextUtil.hasText(hexSingle2)) {
			// Each of the three digits is doubled, so #abc becomes aabbcc before conversion.
			final StringBuilder sb =
				new StringBuilder(6);
			for (int i = 0; i < hexSingle2.length(); ++i) {
				final char ch = hexSingle2.charAt(i);
				sb.append(ch);
				sb.append(ch);
			}
			return HexChars.toColor(sb.toString());
		} else if (TextUtil.hasText(colorHexIdx2)) {
			// Only the digit after the # is used, doubled and placed behind 0000, so #5 becomes
			// 000055.
			final StringBuilder sb =
				new StringBuilder(6);
			sb.append("0000");
			sb.append(colorHexIdx2.charAt(1));
			sb.append(colorHexIdx2.charAt(1));
			return HexChars.toColor(sb.toString());
		}
		throw new IllegalStateException(unknownColorMessage(color));
	}

	public static String formatColor(final Color progress, final boolean highColor, final boolean writeBattery) {
		if (progress.isEmpty()) {
			// Mirrors parseColor, where "this" maps to Color.EMPTY.
			return "this";
		} else if (progress.getA() == 239) {
			final StringBuilder sb =
				new StringBuilder();
			// These are the numbers parseColor assigns: fill, lineOrFill, line and shadow come
			// from 240 to 243, and darken, lighten and add from G values 1 to 3. Any other value,
			// or an R below 240 other than 17, returns null.
			if (progress.getR() >= 240) {
				String prefix = null;
				switch (progress.getR()) {
					case 242: {
						prefix = "line ";
						break;
					}
					case 241: {
						prefix = "lineOrFill ";
						break;
					}
					case 240: {
						prefix = "fill ";
						break;
					}
					case 243: {
						prefix = "shadow ";
						break;
					}
					default: {
						return null;
					}
				}

				sb.append(prefix);
				String operation = null;
				switch (progress.getG()) {
					case 3: {
						operation = "add";
						break;
					}
					case 2: {
						operation = "lighten";
						break;
					}
					case 1: {
						operation = "darken";
						break;
					}
					default: {
						return null;
					}
				}

				sb.append(operation);
				ByteSink.appendFormat(sb, "({0})",
					progress.getB());
			} else if (progress.getR() == 17) {
				sb.append("window");
			} else {
				return null;
			}
			return sb.toString();
		}

		final String colorText = NamedColors.table.getByValue(progress, "");
		if (!"".equals(colorText)) {
			return colorText;
		} else if (highColor && progress.getA() == 255 &&
			isDoubledHex(progress.getR()) &&
			isDoubledHex(progress.getG()) &&
			isDoubledHex(progress.getB())) {
			return StringUtil.format("#{0}{1}{2}",
				HexConvert.toHexDigit(progress.getR() % 16),
				HexConvert.toHexDigit(progress.getG() % 16),
				HexConvert.toHexDigit(progress.getB() % 16));
		} else {
			final String outputText = StringUtil.format("#{0}{1}{2}",
				HexConvert.toHexByte(progress.getR()),
				HexConvert.toHexByte(progress.getG()),
				HexConvert.toHexByte(progress.getB()));
			// writeBattery upper-cases only this six-digit form; named and short forms are
			// returned unchanged.
			return writeBattery ? outputText.toUpperCase() : outputText;
		}
	}

	public static String unknownColorMessage(final String color) {
		return StringUtil.format("Unknown color type encoun"
			+ "tered during WordML import - {0}.", color);
	}
}
