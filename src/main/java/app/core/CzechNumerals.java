/*
 * Supplies Czech number words to NumberWords: cardinal and ordinal tables for one to nineteen and
 * for the tens, genitive prefixes for hundreds, and scale words for thousands, millions and
 * billions. The masculine getters return the ordinal tables and the feminine ones the cardinal
 * tables. The append hooks choose forms by isLargeIsNull, which when false yields ordinal hundreds
 * such as stý, and by chunk position, then write through appendWord. formatNumber picks the scale
 * word and isSeparatorNeeded decides whether a separator follows.
 */
package app.core;

import java.util.ArrayList;

public final class CzechNumerals extends NumberWords {


    /**
     * Nineteen entries for one through nineteen, in order.
     */
    public static String[] CARDINALS = {
            "jedna",
            "dva", "tři", "čtyři", "pět", "šest", "sedm", "osm", "devět", "deset",
            "jedenáct", "dvanáct", "třináct", "čtrnáct", "patnáct", "šestnáct", "sedmnáct", "osmnáct", "devatenáct"
    };


    public static String[] ORDINALS = {"první", "druhý", "třetí", "čtvrtý", "pátý", "šestý", "sedmý", "osmý", "devátý", "desátý",
            "jedenáctý", "dvanáctý", "třináctý", "čtrnáctý", "patnáctý", "šestnáctý", "sedmnáctý", "osmnáctý", "devatenáctý"};

    /**
     * Indexed by hundreds - 1, so 3 gives tří; the empty first slot is not reached, since hundreds
     * of 1 with isLargeIsNull false skips the unit word.
     */
    public static String[] GENITIVES = {"", "dvou", "tří", "čtyř", "pěti", "šesti", "sedmi", "osmi", "devíti"};


    /**
     * Eight entries for twenty through ninety.
     */
    public static String[] TENS =
            new String[]{
                    "dvacet",
                    "třicet",
                    "čtyřicet",
                    "padesát",
                    "šedesát",
                    "sedmdesát",
                    "osmdesát",
                    "devadesát"
            };


    public static String[] TENS_ORDINAL =
            new String[]{
                    "dvacátý"
                    , "třicátý"
                    , "čtyřicátý"
                    , "padesátý"
                    , "šedesátý"
                    , "sedmdesátý"
                    , "osmdesátý"
                    , "devadesátý"
            };

    public CzechNumerals() {
        super(0);
    }

    @Override
    public final String getKey() {
        return
                "a";
    }

    @Override
    public final boolean isGendered() {

        return

                false;
    }

    @Override
    public final String getHyphen() {
        return " ";
    }

    @Override
    public final String getSuffix() {
        return "";
    }

    @Override
    public final String getName(boolean isMasculine) {
        return isMasculine ? "nula" : "nultý";
    }


    @Override
    public final String[] getUnitsNamesMasculine() {
        return ORDINALS;
    }

    @Override
    public final String[] getUnitsNamesFeminine() {
        return CARDINALS;
    }

    @Override
    public final String[] getTensNamesMasculine() {
        return TENS_ORDINAL;
    }

    @Override
    public final String[] getTensNamesFeminine() {
        return TENS;
    }


    @Override
    public final void appendWords(StringBuilder textBuilder, int hundreds, boolean isMasculine, boolean isEnding, boolean isShortScale, boolean isLastChunk, boolean isLargeIsNull, ArrayList<Integer> chunks, int countIndex) {
        // The count word is written unless hundreds is 1, except in the last chunk with
        // isLargeIsNull true, where even one gets its unit word.
        if (hundreds != 1 || isLargeIsNull && isLastChunk) {

            // Example: hundreds 2 in a non-last chunk with isLargeIsNull true gives dvě, and
            // hundreds 3 with it false gives the genitive tří.
            String units = !isLargeIsNull ? GENITIVES[hundreds - 1]
                    : !isLastChunk && hundreds == 2 ? "dvě" : getUnitName(hundreds, true);

            appendWord(textBuilder, units, true, " ");
        }


        // With isLargeIsNull true the flag is true outside the last chunk; otherwise it is true
        // only for a single hundred.
        boolean skipUnderscore = isLargeIsNull ? !isLastChunk : hundreds == 1;

        // "sto", "stě", "sta" or "set" depending on the count of hundreds
        String hundred = "sto";
        // In the last chunk with isLargeIsNull true the word stays sto for every count.
        if (isLargeIsNull) {
            if (!isLastChunk) {
                hundred = hundreds == 1 ? "sto" :
                        hundreds == 2 ? "stě" :
                                (hundreds == 3 || hundreds == 4) ? "sta" : "set";
            }
        } else {
            hundred = "stý";
        }
        appendWord(textBuilder, hundred, skipUnderscore, " ");
    }


    @Override
    public final void appendSmallNumber(StringBuilder textBuilder, int hundredsAndTens, int countIndex, boolean isMasculine, boolean isShortScale, boolean isEnding, boolean isLargeIsNull, ArrayList<Integer> chunks, int chunkIndex) {
        boolean space = isSpaceNeeded(isLargeIsNull, countIndex, isEnding);
        appendWord(textBuilder, getUnitName(hundredsAndTens, isLargeIsNull), true, space ? " " : "");
    }

    /**
     * Returns false only when isLargeIsNull is true, countIndex is non-zero and isEnding is true.
     */
    public static boolean isSpaceNeeded(boolean isLargeIsNull, int countIndex, boolean isEnding) {
        return !isLargeIsNull
                || countIndex == 0
                || !isEnding;
    }

    @Override
    public final void appendTensAndUnits(StringBuilder textBuilder, int tens, int units, int tensAndUnits, boolean hundredsAndTens, boolean hundredsAndUnits, boolean isEnding, boolean isLargeIsNull, ArrayList<Integer> chunks, int countIndex) {
        boolean skip = isSpaceNeeded(isLargeIsNull, tensAndUnits, isEnding);

        // ordinal seventies and eighties are written together with the unit
        String space = !isLargeIsNull && isEnding ? (tens == 7 || tens == 8) ? "" : " " : " ";
        appendWord(textBuilder, getTensName(tens, isLargeIsNull) + space + getUnitName(units, isLargeIsNull), true, skip ? " " : "");
    }

    @Override
    public final void appendRoundTens(StringBuilder textBuilder, int hundredsAndTens, int countIndex, boolean isMasculine, boolean isShortScale, boolean isEnding, boolean isLargeIsNull, ArrayList<Integer> chunks, int chunkIndex) {
        boolean skip = isSpaceNeeded(isLargeIsNull, countIndex, isEnding);
        String tensName = getTensName(hundredsAndTens, isLargeIsNull);
        appendWord(textBuilder, tensName, skip, " ");
    }

    @Override
    public final String formatNumber(int thousandIteration, boolean ja, int th, ArrayList<Integer> chunks) {
        switch (thousandIteration) {
            case 1:
                if (ja) {

                    // These hundreds end in 0, so the last-digit rule below would yield tisíc;
                    // they are caught first.
                    if (th == 300 || th == 200 || th == 400)

                        return "tisíce";
                    else {
                        int xt = th % 100;
                        int xh = th % 10;
                        // Examples: 23 ends in 3 outside 10 to 20 and gives tisíce; 13 falls in 10
                        // to 20 and gives tisíc; 25 gives tisíc.
                        return ((xh == 2 || xh == 3 || xh == 4) && !(xt >= 10 && xt <= 20)) ? "tisíce" : "tisíc";

                    }


                }
                // Without ja every count of thousands uses this one form.
                return "tisící";
            case 2:
                return "miliónů";
            case 3:
                return "miliarda";
            default:
                // Only iterations 1 to 3 have words; any other value throws.
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: thousandIndex");
        }
    }


    @Override
    public final boolean isSeparatorNeeded(boolean hd, int h, ArrayList<Integer> chunks, int iter) {
        if (!super.isSeparatorNeeded(hd, h, chunks, iter))
            return false;

        int xt = h % 100;


        // Example without hd: h of 170 leaves 70 and needs no separator; with hd, any h ending in
        // 00 needs none.
        return hd ? xt != 0 : xt != 10 && xt != 70 && xt != 80;
    }

}
