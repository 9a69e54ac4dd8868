/*
 * Checks an attribute value as an NMTOKEN: it trims surrounding whitespace, reports an empty value
 * or any character that fails XmlChars.isNmtokenChar, and, when normalizing, returns the trimmed
 * text. Returns null on error, when normalize is false, or when trimming removed nothing.
 */
package app.core;

public final class NmTokenType extends AttributeDatatype {
    public NmTokenType(ParseContext owner, AttributeDef attribute,
            int kind, boolean strict, boolean undefined) {
        super(owner, attribute, kind, strict, undefined);
    }

    @Override
    public final String parseNmtoken(ParseReader reader, char[] ghostWriters,
                                     int index, int removeToBeforeEndTag, boolean normalize) {
        final int length = removeToBeforeEndTag - index;
        while (index < removeToBeforeEndTag && XmlChars.isWhitespace(ghostWriters[index])) {
            ++index;
        }
        if (index >= removeToBeforeEndTag) {
            fail(reader, "Empty NMTOKEN value");
            return null;
        }
        // The end index becomes inclusive here and moves left past trailing whitespace. For "  ab
        // " over 0..5, the start ends at 2 and the end at 3.
        do {
            --removeToBeforeEndTag;
        } while (removeToBeforeEndTag > index
                && XmlChars.isWhitespace(ghostWriters[removeToBeforeEndTag]));
        int a = index;
        while (a <= removeToBeforeEndTag) {
            char char1 = ghostWriters[a];
            if (!XmlChars.isNmtokenChar(char1, strict, undefined)) {
                fail0(reader, char1, "not valid NMTOKEN character");
                return null;
            }
            a++;
        }
        if (normalize) {
            // In that example a is 3-2+1 = 2, which differs from the original length 5, so "ab" is
            // returned.
            a = removeToBeforeEndTag - index + 1;
            if (a != length) {
                return new String(ghostWriters, index, a);
            }
        }
        return null;
    }

    @Override
    public final AttributeDatatype cloneWithType(int kind) {
        return new NmTokenType(owner, attribute,
                kind, strict, undefined);
    }

    @Override
    public final int getTokenType() {
        return 8;
    }

    @Override
    public final void applyValue(ValueHolder holder) {
        final String surface;
        surface = readValue(holder);
        attribute.surface = surface;
    }
    
}
