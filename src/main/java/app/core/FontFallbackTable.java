/*
 * Loads font fallback rules from a settings stream and picks a fallback font for one code point.
 * parse scans FontFallbackSettings for FallbackTable elements and turns each Rule element's
 * Ranges, FallbackFonts and BaseFonts attributes into a FallbackRule. findFallbackFont checks the
 * rules in order and returns the first listed fallback font that the registry finds and that
 * covers the code point. loadDefault parses a bundled resource.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

public final class FontFallbackTable {

    public static final ElementTag FALLBACK_TABLE_TAG = new ElementTag("FallbackTable");


    /**
     * Rules in document order; findFallbackFont returns the first match, so order decides
     * priority.
     */
    public ArrayList<FallbackRule> rules = new ArrayList<FallbackRule>();


    public static FontFallbackTable parse(ByteSource source) {
        final SettingsReader reader = new SettingsReader(source, true, false);
        final FontFallbackTable table = new FontFallbackTable();
        while (reader.seekElement("FontFallbackSettings", 0)) {
            // Elements other than the fallback table tag are skipped.
            if (FALLBACK_TABLE_TAG.compareTo(reader.currentName()) != 0) {
                continue;
            }

            // Each FallbackTable gets a fresh list, assigned below, so when several tables appear
            // the last one replaces the earlier rules.
            final ArrayList<FallbackRule> rules = new ArrayList<FallbackRule>();
            while (reader.seekElement("FallbackTable", 0)) {
                if ("Rule".equals(reader.currentName())) {
                    final FallbackRule rule = new FallbackRule();


                    final String rangesAttrib = reader.attributeOrDefault("Ranges", "");
                    // A blank or whitespace-only Ranges attribute leaves rule.ranges empty, and an
                    // empty list places no code point limit on the rule.
                    if (TextUtil.hasText(TextUtil.stripChars(rangesAttrib, TextUtil.WHITESPACE))) {
                        final String[] rangeSplit = TextUtil.split(rangesAttrib, ',');
                        for (String rangeStr : rangeSplit) {
                            // Empty items between commas, as in "a,,b", are skipped.
                            if (!TextUtil.hasText(TextUtil.trim(rangeStr))) {
                                continue;
                            }

                            // One part gives a range whose start and end are equal. Two parts give
                            // start and end. Three or more parts, such as "1-2-3", throw.
                            final String[] borderSplit = TextUtil.split(rangeStr, '-');

                            switch (borderSplit.length) {
                                case 1:
                                    final int rangePoint = IntParser.parse(borderSplit[0]);
                                    ListUtils.add(rule.ranges, new GuideState(rangePoint, rangePoint));
                                    break;

                                case 2:
                                    final int rangeStart = IntParser.parse(borderSplit[0]);
                                    final int rangeEnd = IntParser.parse(borderSplit[1]);
                                    ListUtils.add(rule.ranges, new GuideState(rangeStart, rangeEnd));
                                    break;

                                default:
                                    throw new IllegalStateException("Invalid fallback ranges format.");
                            }
                        }
                    }


                    final String fallbackAttrib = reader.attributeOrDefault("FallbackFonts", "");
                    // Fallback names keep their listed order, which is the order in which they are
                    // tried at lookup.
                    addNames(fallbackAttrib, rule.fallbackFonts);


                    final String baseAttrib = reader.attributeOrDefault("BaseFonts", "");
                    addNames(baseAttrib, rule.baseFonts);


                    rules.add(rule);
                    rules.size();
                }
            }

            table.rules = rules;
        }

        return table;
    }

    /**
     * Splits on commas, drops blank items and adds each remaining name after stripChars has
     * removed whitespace. A whitespace-only or empty input adds nothing.
     */
    public static void addNames(String names, ArrayList<String> destination) {
        if (!TextUtil.hasText(TextUtil.stripChars(names, TextUtil.WHITESPACE))) {
            return;
        }

        final String[] split = TextUtil.split(names, ',');
        for (String str : split) {
            if (!TextUtil.hasText(TextUtil.trim(str))) {
                continue;
            }

            destination.add(TextUtil.stripChars(str, TextUtil.WHITESPACE));
            destination.size();
        }
    }


    public final FontInfo findFallbackFont(FontInfo primaryFont, int codePoint,
                                           boolean bold, FontLookup registry) {

        // A blank primary family returns null without consulting any rule.
        if (TextUtil.isBlank(primaryFont.family)) {
            return null;
        }

        for (FallbackRule rule : rules) {
            final String family = primaryFont.family;
            boolean ruleMatch = true;
            // A non-empty range list makes the rule start as unmatched until some range contains
            // the code point. The base font check below works the same way and runs only if the
            // range check passed.
            if (ruleMatch && rule.ranges.size() != 0) {
                boolean rangeMatch = false;
                ruleMatch = rangeMatch;
                final Iterator<GuideState> iterator = rule.ranges.iterator();
                while (iterator.hasNext()) {
                    final GuideState guideState = iterator.next();
                    // Bounds are inclusive, and a range whose start exceeds its end matches
                    // nothing.
                    if (codePoint >= guideState.start && codePoint <= guideState.end) {
                        rangeMatch = true;
                        ruleMatch = rangeMatch;
                        break;
                    }
                }
            }

            if (ruleMatch && rule.baseFonts.size() != 0) {
                boolean baseFontMatch = false;
                ruleMatch = baseFontMatch;
                final Iterator<String> iterator2 = rule.baseFonts.iterator();
                while (iterator2.hasNext()) {
                    final String baseFont = iterator2.next();
                    if (StringUtil.matches(baseFont, family)) {
                        baseFontMatch = true;
                        ruleMatch = baseFontMatch;
                        break;
                    }
                }
            }
            if (ruleMatch) {
                // Fallback names are tried in order. The first font that findFont returns and
                // whose coverage includes the code point for the given boldness wins; otherwise
                // the next rule is tried.
                for (String fallbackName : rule.fallbackFonts) {
                    final FontInfo fallbackFont = registry.findFont(fallbackName, 0);
                    if (fallbackFont != null && fallbackFont.coverage.covers(codePoint, bold)) {
                        return fallbackFont;
                    }
                }
            }
        }
        // Null when no matching rule yields a covering font.
        return null;
    }


    /**
     * The resource is closed in finally whether parse succeeds or throws, and any exception is
     * rethrown wrapped in a RuntimeException.
     */
    public static FontFallbackTable loadDefault() {
        try {
            final ByteSource source = ResourceLoader.openResource("Aspose.Resources.MsOfficeFallbackSetting.xml");
            try {
                return parse(source);
            } finally {
                source.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
