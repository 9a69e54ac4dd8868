/*
 * Resolves font names to FontInfo objects for a document and builds TextStyle objects from them.
 * findExactFont looks for a direct match. findFont starts with that and then walks a fixed chain
 * of substitutions, stopping at the first that yields a font and reporting it through
 * reportSubstitution. The document's font settings are shared, so lookups in their store and rule
 * objects run under the settings lock. reportedFonts keeps messages already warned, so each
 * distinct message is logged once per resolver.
 */
package app.shape;

import app.core.*;
import app.core.FontInfo;

public final class FontResolver implements FontProvider, Cloneable {
    public LinkedSet<String> reportedFonts = new LinkedSet<>();
    public Document context;
    public CacheTable fallbackCache = new CacheTable(0);

    public FontResolver(final Document context) {
        super();
        this.context = context;
    }

    @Override
    public final FontInfo loadFontBySubstitution(
        final FontInfo substitutedFont, final int fontType,
        final boolean nonFlash) {

        // Only the read of the fallback table is locked. The search itself runs outside the lock
        // and receives this resolver as its provider.
        final AxisPainter fontResource = context.getFontSettings().fallbackHolder;
        final FontFallbackTable fontTable;
        synchronized (fontResource.lock) {
            fontTable = (FontFallbackTable) fontResource.fallbackTable;
        }

        return fontTable.findFallbackFont(substitutedFont,
            fontType, nonFlash, this);
    }

    @Override
    public final FontInfo findFont(final String name,
        final int fontType) {

        // Order of attempts: exact match, name rule, fontconfig, table, font info table, default
        // rule, and finally the first font in the store or the built-in default. Each later step
        // runs only when every step before it returned null.
        final FontInfo exactFont = findExactFont(name, fontType);
        if (exactFont != null) {
            return exactFont;
        }
        final FontFamily fontSource = findFontSource(name);
        final FontSettings fontSourceEnvironment = context.getFontSettings();
        FontInfo substFont;

        // Font name substitution rule
        synchronized (fontSourceEnvironment.lock) {
            substFont = fontSourceEnvironment.rules.fontNameRule
                .apply(name, fontType, fontSource, fontSourceEnvironment.fontStore);
        }
        if (substFont != null) {
            reportSubstitution(name, substFont.family, "font name substitution");
            return substFont;
        }
        // Fontconfig substitution
        substFont = context.getFontSettings().substituteFontByFc(name,
            fontType, fontSource);
        if (substFont != null) {
            reportSubstitution(name, substFont.family, "fontconfig substitution");
            return substFont;
        }
        // Table substitution
        substFont = context.getFontSettings().substituteFontByTable(name,
            fontType, fontSource);
        if (substFont != null) {
            reportSubstitution(name, substFont.family, "table substitution");
            return substFont;
        }
        // FontInfo substitution
        substFont = context.getFontSettings().substituteFontByFontInfoTable(name,
            fontType, fontSource);
        if (substFont != null) {
            reportSubstitution(name, substFont.family, "font info substitution");
            return substFont;
        }
        // Default substitution
        final FontSettings defaultSettings = context.getFontSettings();
        synchronized (defaultSettings.lock) {
            substFont = defaultSettings.rules.defaultFontRule
                .apply(name, fontType, fontSource, defaultSettings.fontStore);
        }
        if (substFont != null) {
            reportSubstitution(name, substFont.family,
                "default font substitution");
            return substFont;
        }
        // First available font, else the built-in default
        final FontSettings fallbackSettings = context.getFontSettings();
        FontInfo firstAvailableFont;
        // When the store is empty, the built-in default is saved in fallbackFont the first time,
        // and later calls reuse that same object.
        synchronized (fallbackSettings.lock) {
            firstAvailableFont = fallbackSettings.fontStore.getFirstFont();
            if (firstAvailableFont == null) {
                if (fallbackSettings.fallbackFont == null) {
                    fallbackSettings.fallbackFont = BuiltInFonts.getDefault();
                }
                firstAvailableFont = fallbackSettings.fallbackFont;
            }
        }
        if (firstAvailableFont != null) {
            reportSubstitution(name, firstAvailableFont.family,
                "first available font");
            return firstAvailableFont;
        }
        // Reached only if the built-in default itself came back null.
        throw new IllegalStateException(
            "Cannot find any fonts in specified font sources.");
    }

    @Override
    public final FontInfo findExactFont(final String name,
        final int fontType) {

        // A name without text returns null before any lookup.
        if (!TextUtil.hasText(name)) {
            return null;
        }
        final FontFamily fontSource = findFontSource(name);

        final FontSettings fontEnvironment = context.getFontSettings();
        // Look the name up in the font store
        FontInfo foundFont;
        synchronized (fontEnvironment.lock) {
            foundFont = fontEnvironment.fontStore.find(name, fontType);
        }
        if (foundFont != null) {
            return foundFont;
        }
        // Try the family's style variants, then any font it holds
        if (fontSource != null) {
            foundFont = fontSource.getFont(fontType);
            if (foundFont == null) {
                foundFont = fontSource.getFont(fontType & ~2);
            }
            if (foundFont == null) {
                foundFont = fontSource.getFont(fontType & ~1);
            }
            if (foundFont == null) {
                foundFont = fontSource.getFont(0);
            }
            if (foundFont == null && fontSource.fonts != null) {
                fontSource.fonts.load();
                for (final FontInfo font : fontSource.fonts.items) {
                    if (font != null) {
                        foundFont = font;
                        break;
                    }
                }
            }
        } else {
            foundFont = null;
        }
        if (foundFont != null) {
            return foundFont;
        }

        // Last resort: the family's alternativeName is looked up in the store. A hit here is
        // reported as a substitution, unlike the earlier matches.
        final String defaultFontName = (fontSource == null) ?
            "" : fontSource.alternativeName;

        final FontSettings alternativeEnvironment = context.getFontSettings();
        synchronized (alternativeEnvironment.lock) {
            foundFont = alternativeEnvironment.fontStore.find(defaultFontName,
                fontType);
        }
        if (foundFont != null) {
            reportSubstitution(name, defaultFontName,
                "alternative name from document");
            return foundFont;
        }

        return null;
    }

    public final void reportSubstitution(final String requestedFont,
        final String actualFont, final String reason) {

        // Without a callback nothing is recorded either, so a message skipped here can still be
        // warned once a callback is set.
        if (context.warningCallback == null) {
            return;
        }
        final String warningMessage = StringUtil.format("Font '{0}' " +
            "has not been found. Using '{1}' font instead. " +
            "Reason: {2}.", requestedFont, actualFont, reason);

        // The full message, reason included, is the key, so the same font can be reported again
        // under a different reason.
        if (!reportedFonts.map.containsKey(warningMessage)) {
            WarningLogger.warn(131072,
                1, warningMessage, context.warningCallback);

            reportedFonts.add(warningMessage);
        }
    }

    public final FontFamily findFontSource(final String fontName) {
        // Returns the first family whose name matches by StringUtil.matches, or null when none
        // does.
        for (final FontFamily source : context.fontFamilies) {
            if (StringUtil.matches(source.name, fontName)) {
                return source;
            }
        }
        return null;
    }

    @Override
    public final TextStyle createFont(final String name, final float size,
        final int fontType) {

        // Uses the same type for the requested type and the lookup type, with tibetan and
        // reverseText off.
        return createFontWithStyle(name, size, fontType, fontType, false, false);
    }

    public final TextStyle createFontWithStyle(final String name, final float size,
        final int requestedFontType, final int systemFontType,
        final boolean tibetan, final boolean reverseText) {
        // linkNext is always true on this path.
        return createFontInstance(name, size, requestedFontType, systemFontType,
            tibetan, true, reverseText);
    }

    public final TextStyle createFontInstance(final String name, final float size,
        final int requestedFontType, final int systemFontType,
        final boolean tibetan, final boolean linkNext,
        final boolean reverseText) {

        // The font is looked up by systemFontType, while the style keeps requestedFontType.
        return new TextStyle(size, requestedFontType, findFont(name,
            systemFontType), tibetan, linkNext, reverseText);
    }
}
