/*
 * Reads one list level element from the XML reader into a ListLevel. Attributes are read first,
 * and then each child element is dispatched by its position in LEVEL_KEYWORDS. Paragraph and run
 * properties go to the two readers given at construction. The pStyle name is not applied here; it
 * is stored in parserContext.levelStyles, keyed by the level.
 */
package app.shape;

import app.core.*;

public final class NumberingParser {

    /**
     * The case labels in parseLevel are indexes into this list; for example tplc is 12 and rPr is
     * 25. Inserting or reordering entries therefore changes which branch runs. legacy at 22 serves
     * both as a child element and as an attribute of that child.
     */
    public static final TagIndex LEVEL_KEYWORDS =
        new TagIndex("listPicBullet", "listDef",
            "list","pict", "listDefId", "lsid", "plt", "tmpl",
            "name", "styleLink", "listStyleLink",
            "lvl", "tplc", "tentative", "start", "nfc", "lvlRestart",
            "pStyle", "isLgl", "suff", "lvlText", "lvlPicBulletId",
            "legacy", "lvlJc", "pPr", "rPr", "val", "null",
            "legacySpace", "legacyIndent", "ilst", "lvlOverride",
            "startOverride");


    public RunPropertiesReader nestedHandler;
    public ParagraphPropertiesReader pictureHandler;
    public StyleCollection styleContext;

    public NumberingParser(final RunPropertiesReader nestedHandler,
        final ParagraphPropertiesReader pictureHandler,
        final StyleCollection styleContext) {
        this.nestedHandler = nestedHandler;
        this.pictureHandler = pictureHandler;
        this.styleContext = styleContext;
    }

    public final void parseLevel(final ListLevel level,
        final ImportContext parserContext) {
        final XmlReader inputMessage = parserContext.reader;

        // Stays false when the attribute is absent. Unknown attributes in this first loop are
        // ignored without a warning.
        boolean tentative = false;
        while (inputMessage.nextAttribute()) {
            switch (LEVEL_KEYWORDS.indexOf(inputMessage.getName())) {
                case 12: {            // tplc
                    HexChars.parseHex(inputMessage.getValue());
                    break;
                }
                case 13: { // tentative
                    tentative = inputMessage.getBoolValue();
                    break;
                }
            }
        }
        level.tentative = tentative;
        level.setFlags(0);
        while (inputMessage.nextChild("lvl", 0)) {
            switch (LEVEL_KEYWORDS.indexOf(inputMessage.getName())) {
                case 14: { // start
                    level.setStart((inputMessage.
                        readIntValue()));
                    break;
                }
                case 15: { // nfc
                    level.setNumberStyle(inputMessage.readIntValue());
                    break;
                }
                case 16: { // lvlRestart
                    // Stored one lower than written, so a value of 2 becomes 1.
                    level.setRestartLevel(inputMessage.readIntValue() - 1);
                    break;
                }
                case 17: { // pStyle
                    // Only the style name is kept; null is passed as the default when val is
                    // missing.
                    parserContext.levelStyles.put(level,
                        inputMessage.getAttribute("val", null));
                    break;
                }
                case 18: { // isLgl
                    level.setLegal(inputMessage.readBoolValue());
                    break;
                }
                case 19: { // suff
                    final String suffix = inputMessage.getAttribute("val", null);
                    // null is passed as the string when val is missing, with 0 as the lookup
                    // default; lvlJc below uses the same pattern for alignment.
                    level.setTrailingCharacter(ListValueMaps.suffixes.lookup(suffix, 0));
                    break;
                }
                case 20: { // lvlText
                    while (inputMessage.nextAttribute()) {
                        String text;
                        switch (LEVEL_KEYWORDS.indexOf(inputMessage.getName())) {
                            case 26: {   // val
                                text = inputMessage.getValue();
                                // Placeholders %1..%10 become the characters 0..9
                                for (int i = 0; i < 10; ++i) {
                                    text = text.replace("%" + (i + 1),
                                        Character.toString((char) i));
                                }
                                break;
                            }
                            case 27: {   // null
                                // null=true clears the format to an empty string; null=false
                                // leaves any earlier format as it is.
                                if (inputMessage.getBoolValue()) {
                                    text = "";
                                } else {
                                    continue;
                                }
                                break;
                            }
                            // Unrecognised attributes produce a warning and are skipped without
                            // touching the format.
                            default:
                                inputMessage.warnUnexpected(65536,
                                    13, inputMessage.getName());
                                continue;
                        }
                        // Each accepted attribute calls setNumberFormat, so when both val and null
                        // are present the later one wins.
                        level.setNumberFormat(text);
                    }
                    break;
                }
                case 21: { // lvlPicBulletId
                    level.setPictureBulletId(inputMessage.readIntValue());
                    break;
                }
                case 22: { // legacy
                    // Unlike the first attribute loop, unknown attributes here raise a warning,
                    // but reading continues with the next attribute.
                    while (inputMessage.nextAttribute()) {
                        switch (LEVEL_KEYWORDS.indexOf(inputMessage
                            .getName())) {
                            case 28: { // legacySpace
                                level.setLegacySpace(inputMessage.getIntValue());
                                break;
                            }
                            case 29: { // legacyIndent
                                level.setLegacyIndent(inputMessage.getIntValue());
                                break;
                            }
                            case 22: { // legacy
                                level.setLegacy(inputMessage.getBoolValue());
                                break;
                            }
                            default:
                                inputMessage.warnUnexpected(65536, 13,
                                    inputMessage.getName());
                        }
                    }
                    break;
                }
                case 23: { // lvlJc
                    final String follow = inputMessage.getAttribute("val", null);
                    level.setAlignment(ListValueMaps.alignments.lookup(follow, 0));
                    break;
                }
                case 24: { // pPr
                    // The paragraph reader receives the level's run format as well as its
                    // paragraph format.
                    pictureHandler.read(parserContext,
                        level.getParagraphFormat(), level.getRunFormat());
                    break;
                }
                case 25: { // rPr
                    nestedHandler.read(parserContext, level.getRunFormat());
                    break;
                }
                default:
                    // Unrecognised children are skipped so the loop can move on to the next one.
                    inputMessage.skip();
            }
        }
    }

}
