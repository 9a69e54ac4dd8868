/*
 * Holds process-wide lookup tables that pair attribute keywords with integer codes, plus a few
 * helpers that translate between the two. The static initializer fills each AndroidMatrix with
 * put(name, code), and the helpers read the tables back by code with get or by name with indexOf.
 * Fill patterns go through two steps. registerPattern files each pattern name under a fill code
 * and, when it has a non-zero bitmap id, under that id. readPatternId later goes from a stored
 * bitmap's hash to a name, then to a fill code, then through a fixed switch to the number it
 * returns. Every table is a static field, so a change made anywhere is seen by all callers.
 */
package app.shape;

import app.core.AndroidMatrix;
import app.core.BlockResult;
import app.core.IntIntMap;
import app.core.NameList;
import app.core.StringUtil;
import app.core.ByteReader;
import app.core.ByteString;

/**
 * Every member is static. registerPattern, called from the static block, relies on defaultPattern,
 * patternIds and patternHashes already existing. That holds because static field initializers run
 * in textual order before the static block that follows them.
 */
public final class FormatTables {
    /**
     * Only code 4 ("JavaScript") is registered, so languageName resolves no other code to a name.
     */
    public static AndroidMatrix scriptLanguages = new AndroidMatrix(5);
    public static AndroidMatrix diagramLayouts = new AndroidMatrix(5);
    public static AndroidMatrix colorModes = new AndroidMatrix(5);
    public static AndroidMatrix clipboardFormats = new AndroidMatrix(5);
    public static AndroidMatrix alignments = new AndroidMatrix(5);
    public static AndroidMatrix justifications = new AndroidMatrix(5);
    public static AndroidMatrix connectTypes = new AndroidMatrix(5);
    public static AndroidMatrix lineStyles = new AndroidMatrix(5);
    public static AndroidMatrix verticalAlignments = new AndroidMatrix(5);
    public static AndroidMatrix rotationAngles = new AndroidMatrix(5);
    /**
     * Built with the boolean constructor, unlike the other tables. Its codes run from 0 to 10 in
     * registration order.
     */
    public static AndroidMatrix dashStyles = new AndroidMatrix(false);
    public static AndroidMatrix lineJoins = new AndroidMatrix(5);
    public static AndroidMatrix compoundLines = new AndroidMatrix(5);
    public static AndroidMatrix lineCaps = new AndroidMatrix(5);
    public static AndroidMatrix arrowWidths = new AndroidMatrix(5);
    public static AndroidMatrix arrowLengths = new AndroidMatrix(5);
    public static AndroidMatrix arrowHeads = new AndroidMatrix(5);
    public static AndroidMatrix fillModes = new AndroidMatrix(5);
    public static AndroidMatrix axes = new AndroidMatrix(5);
    public static AndroidMatrix extrusionTypes = new AndroidMatrix(5);
    public static AndroidMatrix shadowTypes = new AndroidMatrix(5);
    public static AndroidMatrix calloutLines = new AndroidMatrix(5);
    public static AndroidMatrix textDirections = new AndroidMatrix(5);
    public static AndroidMatrix textVerticalAlignments = new AndroidMatrix(5);
    public static AndroidMatrix shapeFlags = new AndroidMatrix(5);
    public static AndroidMatrix wrapTypes = new AndroidMatrix(5);
    public static AndroidMatrix connectorTypes = new AndroidMatrix(5);
    public static AndroidMatrix diagramTypes = new AndroidMatrix(5);
    public static AndroidMatrix axisNames = new AndroidMatrix(5);
    public static AndroidMatrix frameAnchors = new AndroidMatrix(5);
    public static AndroidMatrix pathCommands = new AndroidMatrix(5);
    /**
     * Maps pattern name to fill code and is written only by registerPattern. The default pattern's
     * name is kept out of it, so readPatternId handles that name separately.
     */
    public static AndroidMatrix patternIds = new AndroidMatrix(5);
    /**
     * Maps pattern name to bitmap id, for patterns registered with a non-zero id. readPatternId
     * looks names up here by the hash of a decoded bitmap, so these ids act as hash keys.
     */
    public static AndroidMatrix patternHashes = new AndroidMatrix(5);
    /**
     * Maps one integer code to another. The keys are 118 to 127, 828 and 4140 to 4142, and the
     * values cover 0 to 13 once each.
     */
    public static IntIntMap patternStyleMap = new IntIntMap();
    /**
     * registerPattern keeps this name out of patternIds, and readPatternId maps it straight to
     * index 4. Names are lowercased before being compared with it, so it must itself stay
     * lowercase to match.
     */
    public static String defaultPattern = "large grid";
    /**
     * Built once from the eight-element array at the end of the static block, in the order set
     * there.
     */
    public static final NameList presetNames;

    static {
        // Codes within a table are not always put in numeric order and are not always contiguous:
        // frameAnchors has no 3 and lineStyles has no 4.
        frameAnchors.put("none", 0);
        frameAnchors.put("square",2);
        frameAnchors.put("tight", 4);
        frameAnchors.put("topAndBottom", 1);
        frameAnchors.put("through", 5);
        axisNames.put("x", 1);
        axisNames.put("y",2);
        axisNames.put("x y", 3);
        diagramTypes.put("canvas", 0);
        diagramTypes.put("orgchart",1);
        diagramTypes.put("radial",2);
        diagramTypes.put("cycle",3);
        diagramTypes.put("stacked",4);
        diagramTypes.put("venn",5);
        diagramTypes.put("bullseye",6);
        connectorTypes.put("none",3);
        connectorTypes.put("straight", 0);
        connectorTypes.put("elbow", 1);
        connectorTypes.put("curved",2);
        wrapTypes.put("", 0);
        wrapTypes.put("left", 1);
        wrapTypes.put("right",2);
        wrapTypes.put("largest",3);
        shapeFlags.put("none", 2);
        shapeFlags.put("square", 0);
        textVerticalAlignments.put("top", 0);
        textVerticalAlignments.put("middle", 1);
        textVerticalAlignments.put("bottom",2);
        textVerticalAlignments.put("top-center",3);
        textVerticalAlignments.put("middle-center", 4);
        textVerticalAlignments.put("bottom-center", 5);
        textVerticalAlignments.put("top-baseline",6);
        textVerticalAlignments.put("bottom-baseline", 7);
        textVerticalAlignments.put("top-center-baseline",8);
        textVerticalAlignments.put("bottom-center-baseline", 9);
        textDirections.put("horizontal", 0);
        textDirections.put("vertical", 3);
        textDirections.put("vertical-ideographic", 1);
        textDirections.put("horizontal-ideographic",4);
        calloutLines.put("oneSegment",2);
        calloutLines.put("twoSegment", 3);
        calloutLines.put("threeSegment", 4);
        calloutLines.put("rightAngle", 1);
        shadowTypes.put("single", 0);
        shadowTypes.put("double",1);
        shadowTypes.put("perspective",2);
        shadowTypes.put("shapeRelative",3);
        shadowTypes.put("drawingRelative",4);
        shadowTypes.put("emboss",5);
        extrusionTypes.put("solid", 0);
        extrusionTypes.put("wireFrame",1);
        extrusionTypes.put("boundingCube",2);
        axes.put("XY", 0);
        axes.put("ZX",1);
        axes.put("YZ", 2);
        fillModes.put("solid", 0);
        fillModes.put("tile",2);
        fillModes.put("pattern",1);
        fillModes.put("frame", 3);
        arrowHeads.put("none",0);
        arrowHeads.put("classic",2);
        arrowHeads.put("block",1);
        arrowHeads.put("diamond", 3);
        arrowHeads.put("oval", 4);
        arrowHeads.put("open", 5);
        arrowLengths.put("short", 0);
        arrowLengths.put("medium", 1);
        arrowLengths.put("long",2);
        arrowWidths.put("narrow",0);
        arrowWidths.put("medium", 1);
        arrowWidths.put("wide",2);
        lineCaps.put("flat",2);
        lineCaps.put("square", 1);
        lineCaps.put("round",0);
        compoundLines.put("single", 0);
        compoundLines.put("thinThin",1);
        compoundLines.put("thinThick", 3);
        compoundLines.put("thickThin",2);
        compoundLines.put("thickBetweenThin",4);
        lineJoins.put("round",2);
        lineJoins.put("bevel", 0);
        lineJoins.put("miter",1);
        dashStyles.put("solid", 0);
        dashStyles.put("shortDash", 1);
        dashStyles.put("1 1",2);
        dashStyles.put("shortDashDot", 3);
        dashStyles.put("shortDashDotDot", 4);
        dashStyles.put("dot", 5);
        dashStyles.put("dash", 6);
        dashStyles.put("longDash", 7);
        dashStyles.put("dashDot",8);
        dashStyles.put("longDashDot", 9);
        dashStyles.put("longDashDotDot", 10);
        rotationAngles.put("auto",0);
        rotationAngles.put("30",1);
        rotationAngles.put("45",2);
        rotationAngles.put("60",3);
        rotationAngles.put("90",4);
        verticalAlignments.put("top", 0);
        verticalAlignments.put("center", 1);
        verticalAlignments.put("bottom",2);
        lineStyles.put("none", 0);
        lineStyles.put("single",1);
        lineStyles.put("thick", 2);
        lineStyles.put("double", 3);
        lineStyles.put("hairline", 5);
        lineStyles.put("dot", 6);
        lineStyles.put("dash", 7);
        lineStyles.put("dotDash",8);
        lineStyles.put("dashDotDot", 9);
        lineStyles.put("triple", 10);
        lineStyles.put("thinThickSmall",11);
        lineStyles.put("thickThinSmall", 12);
        lineStyles.put("thickBetweenThinSmall",13);
        lineStyles.put("thinThick", 14);
        lineStyles.put("thickThin", 15);
        lineStyles.put("thickBetweenThin", 16);
        lineStyles.put("thinThickLarge", 17);
        lineStyles.put("thickThinLarge", 18);
        lineStyles.put("thickBetweenThinLarge",19);
        lineStyles.put("wave", 20);
        lineStyles.put("doubleWave",21);
        lineStyles.put("dashedSmall", 22);
        lineStyles.put("dashDotStroked",23);
        lineStyles.put("threeDEmboss", 24);
        lineStyles.put("threeDEngrave",25);
        lineStyles.put("HTMLOutset",26);
        lineStyles.put("HTMLInset",27);
        connectTypes.put("none",0);
        connectTypes.put("rect",3);
        connectTypes.put("segments", 1);
        connectTypes.put("custom", 2);
        // justifications and alignments both name left and center but use different codes for them
        // (left is 2 here, 0 in alignments).
        justifications.put("left",2);
        justifications.put("right", 3);
        justifications.put("center",1);
        justifications.put("justify", 5);
        justifications.put("letter-justify", 4);
        justifications.put("stretch-justify", 0);
        alignments.put("left", 0);
        alignments.put("center", 1);
        alignments.put("right", 2);
        clipboardFormats.put("Bitmap", 1);
        clipboardFormats.put("Html", 2);
        clipboardFormats.put("Picture",0);
        clipboardFormats.put("Rtf", 3);
        clipboardFormats.put("Text",4);
        clipboardFormats.put("Unicode", 5);
        // The colorModes codes 0 to 10 are each used exactly once.
        colorModes.put("auto", 1);
        colorModes.put("black", 8);
        colorModes.put("blackTextAndLines",6);
        colorModes.put("highContrast",7);
        colorModes.put("color", 0);
        colorModes.put("grayScale",2);
        colorModes.put("grayOutline",5);
        colorModes.put("undrawn",10);
        colorModes.put("inverseGray",4);
        colorModes.put("lightGrayScale", 3);
        colorModes.put("white",9);
        // The diagramLayouts keys are registered alphabetically, with codes 0 to 16 each used
        // once.
        diagramLayouts.put("abs", 3);
        diagramLayouts.put("atan2",8);
        diagramLayouts.put("cos",10);
        diagramLayouts.put("cosatan2", 11);
        diagramLayouts.put("ellipse", 15);
        diagramLayouts.put("if",6);
        diagramLayouts.put("max", 5);
        diagramLayouts.put("mid",2);
        diagramLayouts.put("min",4);
        diagramLayouts.put("mod",7);
        diagramLayouts.put("prod",1);
        diagramLayouts.put("sin",9);
        diagramLayouts.put("sinatan2", 12);
        diagramLayouts.put("sqrt",13);
        diagramLayouts.put("sum",0);
        diagramLayouts.put("sumangle",14);
        diagramLayouts.put("tan",16);
        scriptLanguages.put("JavaScript",4);
        // Single-letter keys take codes 0 to 4 and two-letter keys take 161 to 182. They are put
        // out of numeric order: nf and ns (170 and 171) come before ae (161).
        pathCommands.put("m",2);
        pathCommands.put("l", 0);
        pathCommands.put("c", 1);
        pathCommands.put("x", 3);
        pathCommands.put("e", 4);
        pathCommands.put("nf",170);
        pathCommands.put("ns",171);
        pathCommands.put("ae",161);
        pathCommands.put("al",162);
        pathCommands.put("at",163);
        pathCommands.put("ar",164);
        pathCommands.put("wa",165);
        pathCommands.put("wr",166);
        pathCommands.put("qx",167);
        pathCommands.put("qy",168);
        pathCommands.put("qb",169);
        pathCommands.put("ha",172);
        pathCommands.put("hb",173);
        pathCommands.put("hc",174);
        pathCommands.put("hd",175);
        pathCommands.put("he",176);
        pathCommands.put("hf",177);
        pathCommands.put("hg",178);
        pathCommands.put("hh",179);
        pathCommands.put("hi",180);
        pathCommands.put("hj",181);
        pathCommands.put("hk",182);
        patternStyleMap.put(127, 0);
        patternStyleMap.put(122, 1);
        patternStyleMap.put(119, 2);
        patternStyleMap.put(120, 3);
        patternStyleMap.put(121, 4);
        patternStyleMap.put(124, 6);
        patternStyleMap.put(126, 7);
        patternStyleMap.put(828,9);
        patternStyleMap.put(118,11);
        patternStyleMap.put(123,12);
        patternStyleMap.put(125,13);
        patternStyleMap.put(4140,8);
        patternStyleMap.put(4141,5);
        patternStyleMap.put(4142,10);
        // Six patterns are registered with bitmap id 0: cross, diagonal cross, downward diagonal,
        // horizontal, upward diagonal and vertical. None of them gets a patternHashes entry, so
        // readPatternId can never resolve a bitmap to them.
        registerPattern("cross",4,0);
        registerPattern("dashed downward diagonal",30,708767958);
        registerPattern("dashed horizontal",32,-902166618);
        registerPattern("dashed upward diagonal",31,1943013054);
        registerPattern("dashed vertical",33,907995120);
        registerPattern("diagonal brick",38,1442594541);
        registerPattern("diagonal cross",5,0);
        registerPattern("divot",42,584574198);
        registerPattern("dark downward diagonal",20,703509273);
        registerPattern("dark horizontal",29,-1645040544);
        registerPattern("dark upward diagonal",21,1516936182);
        registerPattern("dark vertical",28,-1484066896);
        registerPattern("downward diagonal",3,0);
        registerPattern("dotted diamond",44,-738923971);
        registerPattern("dotted grid",43,1695561988);
        registerPattern("horizontal",0,0);
        registerPattern("horizontal brick",39,1723978230);
        registerPattern("large checker board",50,577586775);
        registerPattern("large confetti",35,400097116);
        registerPattern("light downward diagonal",18,-233870241);
        registerPattern("light horizontal",25,-2144098250);
        registerPattern("light upward diagonal",19,-516687836);
        registerPattern("light vertical",24,-1060290979);
        registerPattern("narrow horizontal",27,811627745);
        registerPattern("narrow vertical",26,971821860);
        registerPattern("open diamond",51,-1273002823);
        // The percentage patterns take consecutive fill codes 6 to 17 in rising order.
        registerPattern("5%",6,-612221790);
        registerPattern("10%",7,-120615383);
        registerPattern("20%",8,-1500494643);
        registerPattern("25%",9,2062819310);
        registerPattern("30%",10,-1266175546);
        registerPattern("40%",11,1597532706);
        registerPattern("50%",12,146870144);
        registerPattern("60%",13,-1074143645);
        registerPattern("70%",14,1811227497);
        registerPattern("75%",15,-69754362);
        registerPattern("80%",16,732808692);
        registerPattern("90%",17,-679324745);
        registerPattern("plaid",41,-842645683);
        registerPattern("shingle",45,1346777725);
        registerPattern("small checker board",49,-1374783248);
        registerPattern("small confetti",34,1379582820);
        registerPattern("small grid",48,-1324759092);
        registerPattern("solid diamond",52,1673964194);
        registerPattern("sphere",47,-1815305409);
        registerPattern("trellis",46,1984576894);
        registerPattern("upward diagonal",2,0);
        registerPattern("vertical",1,0);
        registerPattern("wave",37,652020124);
        registerPattern("wide downward diagonal",22,136926604);
        registerPattern("wide upward diagonal",23,1944184317);
        registerPattern("weave",40,-1278091726);
        registerPattern("zig zag",36,-1753090367);
        // This is the default pattern. Its lowercased name equals defaultPattern, so only its
        // bitmap id is stored, and readPatternId turns it into index 4 directly. "cross" also uses
        // fill code 4.
        registerPattern("large grid",4,-550909115);
        String[] names = new String[8];
        names[0] = "atLeast";
        names[1] = "atMost";
        names[2] = "solid";
        names[3] = "gradientRadial";
        names[4] = "gradient";
        names[5] = "pattern";
        names[6] = "frame";
        names[7] = "tile";
        presetNames = new NameList(names);
    }

    /**
     * null means the attribute is absent and yields "JavaScript". An Integer is looked up in
     * scriptLanguages, where only 4 is registered. Anything else, including a Long, throws
     * IllegalStateException.
     */
    public static String languageName(Object value) {
        if (value == null) {
            return "JavaScript";
        }
        if (!(value instanceof Integer)) {
            throw new IllegalStateException("Invalid value for script language attribute.");
        }
        int code = (Integer) value;
        return scriptLanguages.get(code, "");
    }

    /**
     * Decodes one block from the bytes, hashes its payload to find a pattern name in
     * patternHashes, turns that name into a fill code, then maps the code through the switch. For
     * example, a payload whose hash is -1484066896 finds "dark vertical", whose fill code is 28,
     * and 28 returns 17. Null bytes skip decoding and leave index 0, which returns 28.
     */
    public static int readPatternId(byte[] bytes) {
        int idx = 0;
        if (bytes != null) {
            ByteReader reader = new ByteReader(bytes);
            BlockResult result;
            // The reader is closed in finally, so it is released even when readBlock throws; that
            // exception still reaches the caller.
            try {
                result = reader.readBlock(true);
            } finally {
                reader.close();
            }
            // The payload is cast to byte[] without a check, so a block carrying any other payload
            // type throws ClassCastException here.
            byte[] buf = (byte[]) result.payload;
            ByteString bs = new ByteString(buf);
            // Lowercasing makes the default-name comparison and the patternIds lookup see the same
            // spelling. Every registered name is already lowercase.
            String id = patternHashes.get(bs.hash, "").toLowerCase();
            // The default pattern is not in patternIds, so it bypasses indexOf and takes index 4,
            // which the switch turns into 32. "cross", registered with fill code 4, ends up at the
            // same 32.
            if (StringUtil.sameText(id, defaultPattern)) {
                idx = 4;
            } else {
                // Other names resolve to their fill code. 0 is passed as the second argument, the
                // same value a null input leaves in idx.
                idx = patternIds.indexOf(id, 0);
            }
        }
        // Indexes 0 to 52 each map to a distinct result, covering 1 to 55 except 13 and 35. Any
        // other index returns -1.
        switch (idx) {
            case 0: return 28;
            case 1: return 50;
            case 2: return 49;
            case 3: return 27;
            case 4: return 32;
            case 5: return 23;
            case 6: return 7;
            case 7: return 1;
            case 8: return 2;
            case 9: return 3;
            case 10: return 4;
            case 11: return 5;
            case 12: return 6;
            case 13: return 8;
            case 14: return 9;
            case 15: return 10;
            case 16: return 11;
            case 17: return 12;
            case 18: return 33;
            case 19: return 36;
            case 20: return 14;
            case 21: return 16;
            case 22: return 53;
            case 23: return 54;
            case 24: return 37;
            case 25: return 34;
            case 26: return 39;
            case 27: return 38;
            case 28: return 17;
            case 29: return 15;
            case 30: return 18;
            case 31: return 20;
            case 32: return 19;
            case 33: return 21;
            case 34: return 44;
            case 35: return 31;
            case 36: return 55;
            case 37: return 51;
            case 38: return 22;
            case 39: return 29;
            case 40: return 52;
            case 41: return 41;
            case 42: return 24;
            case 43: return 26;
            case 44: return 25;
            case 45: return 42;
            case 46: return 48;
            case 47: return 47;
            case 48: return 45;
            case 49: return 43;
            case 50: return 30;
            case 51: return 40;
            case 52: return 46;
            default: return  -1;
        }
    }

    /**
     * Passes 1 as the second argument to indexOf; 1 is also the code registered for "auto".
     */
    public static int colorModeCode(String mode) {
        return colorModes.indexOf(mode, 1);
    }

    /**
     * Codes 0, 1, 3 and 4 are registered in textDirections; 2 is not.
     */
    public static String textDirectionName(int direction) {
        return textDirections.get(direction, "");
    }

    public static String alignmentName(int alignment) {
        return alignments.get(alignment, "");
    }

    /**
     * axisNames registers codes 1, 2 and 3, and code 3 names both axes as "x y".
     */
    public static String axisName(int axis) {
        return axisNames.get(axis, "");
    }

    /**
     * name must not be null, because it is lowercased before the default-name check.
     */
    public static void registerPattern(String name, int fillPattern, int bitmapId) {
        // The default pattern is kept out of patternIds; readPatternId assigns it index 4 directly
        // instead.
        if (!StringUtil.sameText(name.toLowerCase(), defaultPattern)) {
            patternIds.put(name, fillPattern);
        }
        // A zero id stores nothing in patternHashes, so a pattern registered that way cannot be
        // reached from bitmap bytes by readPatternId.
        if (bitmapId != 0) {
            patternHashes.put(name, bitmapId);
        }
    }
}
