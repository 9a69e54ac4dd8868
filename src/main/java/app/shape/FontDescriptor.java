/*
 * Describes a font either by explicit name or by theme font code. A descriptor is a theme font
 * only when the code is non-zero and the name has no text. getName and getThemeId enforce that
 * split by throwing when asked for the other form. Static helpers turn a descriptor into a display
 * name with fallbacks, and test whether it denotes an East Asian font.
 */
package app.shape;

public class FontDescriptor extends AttributeValue implements CopyableValue, Cloneable {
	public String fontName;
	public int themeFont;

	/**
	 * Null input gives null, and explicit names return directly. Theme fonts go through
	 * themeFonts: with no table the result is none, and when the table has no name for the id it
	 * is theme.
	 */
	public static String resolveName(final Object o, final ThemeFonts themeFonts, final String theme, final String none) {
		if (o == null) {
			return null;
		}
		final FontDescriptor descriptor = (FontDescriptor) o;
		if (!descriptor.isThemeFont()) {
			return descriptor.getName();
		}
		if (themeFonts == null) {
			return none;
		}
		final String name = themeFonts.getFontName(descriptor.getThemeId());
		return app.core.TextUtil.hasText(name) ? name : theme;
	}

	public static boolean isEastAsian(final app.core.FontSource source, final FontDescriptor descriptor) {
		boolean eastAsian = false;
		if (descriptor != null) {
			// Only the low 16 bits are tested, so a code such as 65539 (65536 + 3) counts as East
			// Asian too.
			if (descriptor.isThemeFont()) {
				// 3 is the EastAsia theme font region.
				if ((descriptor.getThemeId() & 0xffff) == 3) {
					eastAsian = true;
				}
			} else {
				String name = descriptor.getName();
				String[] names = app.core.FontTables.names;
				// Named fonts are looked up in source, which must be a FontCatalog or the cast
				// throws.
				eastAsian = ((FontCatalog) source).lookup(name, 0).isEastAsian;
			}
		}
		return eastAsian;
	}

	public final boolean isThemeFont() {
		return this.themeFont != 0 && !app.core.TextUtil.hasText(this.fontName);
	}

	public final int getThemeId() {
		if (!this.isThemeFont()) {
			throw new IllegalStateException("Inaccessible because font is defined by font name.");
		}
		return this.themeFont;
	}

	@Override
	public CopyableValue copyDescriptor() {
		try {
			// Object.clone copies both fields into the new descriptor.
			return (FontDescriptor)this.clone();
		}
		catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}


	@Override
	public String toString() {
		String name = null;
		// Theme codes map to fixed names, including the two mask values; any unlisted code throws.
		if (isThemeFont()) {
			switch (themeFont) {
			case 0:
				name = "None";
				break;
			case 1:
				name = "Ascii";
				break;
			case 2:
				name = "Bidi";
				break;
			case 3:
				name = "EastAsia";
				break;
			case 4:
				name = "HAnsi";
				break;
			case 16711680:
				name = "GroupMask";
				break;
			case 65535:
				name = "RegionMask";
				break;
			case 65536:
				name = "Major";
				break;
			case 65537:
				name = "MajorAscii";
				break;
			case 65538:
				name = "MajorBidi";
				break;
			case 65539:
				name = "MajorEastAsia";
				break;
			case 65540:
				name = "MajorHAnsi";
				break;
			case 131072:
				name = "Minor";
				break;
			case 131073:
				name = "MinorAscii";
				break;
			case 131074:
				name = "MinorBidi";
				break;
			case 131075:
				name = "MinorEastAsia";
				break;
			case 131076:
				name = "MinorHAnsi";
				break;
			default:
				throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown ThemeFont value, please update ThemeFontHelper.ToString().");
			}
		} else {
			name = this.fontName;
		}
		return name;
	}

	@Override
	public boolean isCustom() {
		return false;
	}

	public static String formatFontName(final Object o, final ThemeFonts themeFonts) {
		return resolveName(o, themeFonts, DefaultFonts.getDefaultName(), DefaultFonts.getDefaultName());
	}

	public static FontDescriptor createNamed(final String fontName) {
		// Names longer than 31 characters are cut to their first 31; an empty name makes the
		// constructor throw.
		return new FontDescriptor(fontName.length() > 31 ? fontName.substring(0, 31) : fontName);
	}


	@Override
	public boolean equals(final Object o) {
		return o instanceof FontDescriptor && sameFont(this, (FontDescriptor) o);
	}

	/**
	 * Identical references, including two nulls, are the same; otherwise both names must compare
	 * equal through StringUtil.areEqual and both codes must match.
	 */
	public static boolean sameFont(final FontDescriptor fontDescriptor, final FontDescriptor fontDescriptor2) {
		if (fontDescriptor == fontDescriptor2) {
			return true;
		}
		if (null == fontDescriptor) {
			return false;
		}
		if (null == fontDescriptor2) {
			return false;
		}
		if (app.core.StringUtil.areEqual(fontDescriptor.fontName, fontDescriptor2.fontName)) {
			return fontDescriptor.themeFont == fontDescriptor2.themeFont;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Hashes text formatted from the name followed by the code, the same two fields that
		// equals compares.
		return app.core.StringUtil.format("{0}{1}", fontName, themeFont).hashCode();
	}

	public FontDescriptor(final int themeFont) {
		this.themeFont = 0;
		this.themeFont = themeFont;
	}

	/**
	 * A name without text throws IllegalStateException; themeFont stays 0, so a named descriptor
	 * is never a theme font.
	 */
	public FontDescriptor(String fontName) {
		this.themeFont = 0;
		if (!app.core.TextUtil.hasText(fontName))
			throw new IllegalStateException("Empty name.");
		this.fontName = fontName;
	}

	public final String getName() {
		if (this.isThemeFont()) {
			throw new IllegalStateException("Inaccessible because font is defined by theme font.");
		}
		return this.fontName;
	}
}
