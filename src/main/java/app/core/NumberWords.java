/*
 * Shared logic for writing numbers as words, plus reading and writing a table of name strings.
 * Subclasses supply the word arrays, separators and suffix. appendNumber splits a number into tens
 * and units and picks appendSmallNumber, appendRoundTens or appendTensAndUnits, each of which adds
 * one word group through appendPart. Several steps test for GermanNumberWords, to swap word order
 * or force a word, and for SpecialCaseWords, to change separator rules. readNameRecords and
 * writeStringTable handle a count header followed by entries that subclasses read with addName or
 * write with writeTo.
 */
package app.core;

import java.util.ArrayList;

import app.shape.EncoderContext;
import app.shape.InputItem;
import app.shape.SampleSource;
import app.shape.StreamBytes;

/**
 * Base class for the language-specific number-to-words writers.
 */
public abstract class NumberWords implements WordSource {
    /**
     * The argument is not used.
     */
    public NumberWords(int i) {
    }

    public boolean isKilometer() {
        return (this instanceof KilometerWords);
    }

    public abstract boolean isGendered();
    // get the gendered word
    public abstract String getName(boolean feminine);

    public String getLongPrefix(long num, boolean feminine) {
        return "";
    }

    public String getLongSuffix(long num, boolean feminine) {
        return "";
    }

    public abstract String getSuffix();

    public abstract int getOffset();

    public abstract int getCount();

    // masculine names
    public abstract String[] getUnitsNamesMasculine();

    // feminine names
    public abstract String[] getUnitsNamesFeminine();

    public abstract String[] getTensNamesMasculine();
    public abstract String[] getTensNamesFeminine();

    public abstract String formatNumber(int num, boolean feminine, int decimals, ArrayList<Integer> digits);

    public String getDefaultSeparator() {
        return " ";
    }

    public String getSpaceSeparator() {
        return " ";
    }

    public String getHyphen() {
        return "-";
    }

    public boolean isSpecialCase() {
        return (this instanceof SpecialCaseWords);
    }

    /**
     * Tens arrays start at twenty: index 2 maps to element 0, so tens 4 reads element 2.
     */
    public String getTensName(int index, boolean feminine) {
        if (feminine)
            return getTensNamesFeminine()[index - 2];
        else
            return getTensNamesMasculine()[index - 2];
    }


    /**
     * Non-German subclasses write tens then units, joined by the hyphen when feminine and
     * otherwise by the default separator. German writes units, always in feminine form, before
     * tens, joined by the hyphen. The joined word is then appended after the space separator when
     * varyForWordPosition and feminine both hold, and after the default one otherwise.
     */
    public void appendTensAndUnits(StringBuilder outResult, int tens, int units, int num,
                                   boolean feminine, boolean varyForWordPosition,
                                   boolean alwaysShowHundreds, boolean formattedNumber,
                                   ArrayList<Integer> digits, int idx) {
        boolean needSpaceForFrench = varyForWordPosition && feminine && !(this instanceof GermanNumberWords);
        String sep = feminine || this instanceof GermanNumberWords ? this.getHyphen() : this.getDefaultSeparator();

        String lastWord;

        if (!(this instanceof GermanNumberWords))
            lastWord = getTensName(tens, feminine) + sep + getUnitName(units, feminine);
        else
            lastWord = getUnitName(units, true) + sep + getTensName(tens, feminine);

        String newSep = needSpaceForFrench ? this.getSpaceSeparator() : this.getDefaultSeparator();
        appendPart(outResult, lastWord, true, newSep);
    }

    /**
     * Units arrays start at one: index 1 maps to element 0, so index 0 is out of range.
     */
    public String getUnitName(int index, boolean feminine) {
        if (feminine)
            return getUnitsNamesFeminine()[index - 1];
        else
            return getUnitsNamesMasculine()[index - 1];
    }

    /**
     * Checks only the first n digits; n of 0 gives true.
     */
    public static boolean allZero(ArrayList<Integer> digits, int n) {
        for (int i = 0; i < n; i++)
            if (digits.get(i) != 0)
                return false;
        return true;
    }

    /**
     * Only needSep and the special-case check matter; the other arguments are not read.
     */
    public boolean isSeparatorNeeded(boolean needSep, int level, ArrayList<Integer> digits, int num) {
        return needSep || !isSpecialCase();
    }

    /**
     * With an empty builder no separator is written, so "two" then "ten" give "two ten". A null
     * word still lets the separator through.
     */
    public static void appendPart(StringBuilder outResult, String lastWord, boolean shouldAppendPart, String defaultSeparator) {
        // the separator only goes between parts
        if (shouldAppendPart && outResult.length() != 0 && defaultSeparator != null)
            outResult.append(defaultSeparator);
        if ((lastWord != null))
            outResult.append(lastWord);
    }

    /**
     * Prepares the context's LineRenderer first. The single path needs both canWrite and gender;
     * every other case calls reset before writeMultiple.
     */
    public void write(EncoderContext audioEncodingContext, SampleSource oriSample, int oriOffset, boolean gender) {
        app.shape.LineRenderer.of(audioEncodingContext).prepare();
        if (canWrite(audioEncodingContext, oriSample) && gender) {
            this.writeSingle(audioEncodingContext, oriSample, oriOffset);
        } else {
            reset();
            this.writeMultiple(audioEncodingContext, oriSample, oriOffset, gender);
        }
    }

    public abstract boolean canWrite(EncoderContext audioEncodingContext, SampleSource oriSample);

    public abstract void writeSingle(EncoderContext audioEncodingContext, SampleSource oriSample, int oriOffset);

    public abstract void writeMultiple(EncoderContext audioEncodingContext, SampleSource oriSample, int oriOffset, boolean gender);

    /**
     * Appends the words for a number, split into tens and units from twenty on.
     *
     * @param outResult buffer receiving textual output
     * @param num       number being written
     * @param feminine  whether gendered word forms should be used
     * @param digits    digits being processed
     * @param exponent  current exponent index
     */
    public void appendNumber(StringBuilder outResult, int num, final int originalNum, boolean feminine,
                             boolean varyForWordPosition, boolean alwaysShowHundreds,
                             boolean formatNumber,
                             ArrayList<Integer> digits, int exponent) {
        // Values below 20 have their own unit names; zero or negative values append nothing.
        if (num < 20) {
            // append name directly
            if (num <= 0)
                return;

            appendSmallNumber(outResult, num, originalNum, feminine, varyForWordPosition, alwaysShowHundreds,
                    formatNumber,
                    digits, exponent);
        } else {

            // For example, 57 splits into tens 5 and units 7, while 40 gives units 0 and goes to
            // appendRoundTens. The helpers receive originalNum, not num.
            int tens = num / 10;
            int units = num - tens * 10;

            if (units == 0) {
                // append round number
                appendRoundTens(outResult, tens, originalNum, feminine, varyForWordPosition, alwaysShowHundreds,
                        formatNumber,
                        digits, exponent);
            } else {
                appendTensAndUnits(outResult, tens, units, originalNum, feminine, varyForWordPosition,
                        alwaysShowHundreds,
                        formatNumber,
                        digits, exponent);
            }
        }
    }

    public abstract void appendWords(StringBuilder outResult, int num, boolean feminine,
                                     boolean varyForWordPosition, boolean alwaysShowHundreds,
                                     boolean formatNumber, boolean lastGroup,
                                     ArrayList<Integer> digits, int exponent);

    public void appendRoundTens(StringBuilder outResult, int tens, final int originalNum, boolean feminine,
                                boolean varyForWordPosition,
                                boolean alwaysShowHundreds, boolean formatNumber,
                                ArrayList<Integer> digits, int exponent) {

        String lastWord = getTensName(tens, feminine);

        appendPart(outResult, lastWord, true, this.getDefaultSeparator());
    }

    public void appendSmallNumber(StringBuilder outResult, int num, final int originalNum, boolean feminine,
                                  boolean varyForWordPosition,
                                  boolean alwaysShowHundreds,
                                  boolean formatNumber,
                                  ArrayList<Integer> digits, int exponent) {
        boolean needSpaceForFrench = varyForWordPosition && feminine && !(this instanceof GermanNumberWords);
        // A German feminine 1 without alwaysShowHundreds is written as the literal "eins" instead
        // of a unit name.
        boolean includeEt = num == 1 && this instanceof GermanNumberWords && feminine && !alwaysShowHundreds;
        String append = includeEt ? "eins" : getUnitName(num, feminine);

        // Unlike appendTensAndUnits, the varying-position case here joins with the hyphen.
        String sep = needSpaceForFrench ? this.getHyphen() : this.getDefaultSeparator();
        appendPart(outResult, append, true, sep);
    }

    public void appendSuffix(StringBuilder outResult) {
        String suffix = this.getSuffix();
        if (suffix != null)
            outResult.append(suffix);
    }

    /**
     * Reads a count, which is an unsigned short, or 0xFFFF followed by two shorts forming the low
     * and high halves of a 32-bit count. It then reads one more short; a zero count with that
     * short positive becomes 1. Names are read until the count is reached or the stream passes pos
     * + size. For example, 0xFFFF, 3, 1 gives a count of 3 + 65536 = 65539.
     */
    public void readNameRecords(NameRecordReader input, int pos, int size) {
        if (size == 0)
            return;
        input.stream.seek(pos);
        int count;
        boolean ext = ((count = input.readShort() & 0xffff) == 0xffff);
        if (ext)
            count = (input.readShort() & 0xffff) | ((input.readShort() & 0xffff) << 16);
        short last = input.readShort();

        if (count == 0 && last > 0)
            count = 1;
        pos += size;

        // read entries
        for (int ix = 0; ix < count && input.stream.position() < pos; ix++)
            readName(input, ext);
    }

    /**
     * Adds up the lengths of every glyph in every chunk; an empty array gives 0.
     */
    public int getTotalLength(TextChunk[] chunks) {
        int total = 0;
        for (int i = 0; i < chunks.length; i++)
            for (TextGlyph glyph : chunks[i].glyphs)
                total += glyph.length();
        return total;
    }

    /**
     * The extended form reads the length as a short, and the short form as an unsigned byte. The
     * bytes become a String in the platform's default charset.
     */
    public void readName(NameRecordReader input, boolean ext) {
        // name
        int length;
        if (ext)
            length = (int) input.readShort();
        else
            length = ((int) input.readByte()) & 0xff;

        byte[] rawName = StreamBytes.readBytes(input, ext, length);
        String s = new String(rawName);
        addName(s, input);
    }

    public abstract void addName(String s, NameRecordReader input);

    /**
     * Writes nothing and returns 0 for an empty, non-extended table. Otherwise the header is a −1
     * short, the count (an int when ext, a short otherwise) and the offset short, 6 or 8 bytes in
     * all, followed by the subclass's entries. The return value is the number of bytes written
     * since the start.
     */
    public int writeStringTable(FontData output, boolean ext) {
        int count = this.getCount();

        if (count == 0 && !ext)
            return 0;

        long start2 = output.getStream().position();
        output.writeShort((short) -1);

        if (ext)
            output.writeInt(count);
        else
            output.writeShort((short) count);

        output.writeShort((short) this.getOffset());

        this.writeTo(output);

        return (int) (output.getStream().position() - start2);
    }

    public abstract void writeTo(FontData output);

    public abstract void reset();

    public abstract TextChunk[] applySubstitution(TextChunk[] charList, float contentIndex, GraphicsState graphicState, GraphicNode trm, int mcid);

    public abstract Bounds transform(Bounds boundingBox, float fontSize);

    public abstract void read(EncodingParams encodingParams);

    public abstract boolean accepts(InputItem item);

    public abstract int getAdvance(int tag);

    public abstract String getKey();

    public abstract boolean isEmpty();

    public abstract int getSize();
}
