/*
 * Recognizes a font-family value in a CSS token list. A small state machine is keyed on the type
 * of the previous token: type 0 tokens are identifiers and are cast to IdentifierToken, type 1
 * tokens stand alone as one family, and type 7 tokens separate families. extractTokens finds how
 * many tokens from startIndex form the value and builds a declaration from them. parse rebuilds
 * the value, joining consecutive identifiers into one family name.
 */
package app.shape;

import app.core.ListUtils;
import app.core.IntRef;
import app.core.StringUtil;

/**
 * Property class for the font-family property.
 */
public final class FontFamilyProperty extends CssPropertyDefinition
{
    @Override
    public final PropertyDeclaration extractTokens(TokenList src, int startIndex, boolean isHyphenSupported, boolean isNestedProperty, IntRef charsRead)
    {
        // charsRead returns the number of tokens consumed. It is reset up front so a failure path
        // reports 0.
        charsRead.value = 0;
        boolean isFailed = false;
        boolean done = false;

        final int STATE_IN_NAME = 0;
        final int STATE_NEW_FONT = 1;
        final int STATE_BEFORE_NEW_FONT = 7;

        // the state is the type of the previous token
        int state = STATE_BEFORE_NEW_FONT;

        // Example: [Arial(0), sep(7), Times(0), New(0), Roman(0), X(5)]. The tokens are counted 1
        // through 5, and X ends the loop as done. The final state is 5, so the five tokens are
        // accepted.
        for (int idx = startIndex; idx < src.getCount() && !done && !isFailed; idx++)
        {
            final CssToken t = src.get(idx);

            switch (state)
            {
                // At the start or after a separator only an identifier or a type 1 token may
                // follow. Anything else, including a second separator, fails the whole value.
                case STATE_BEFORE_NEW_FONT:
                    switch (t.type)
                    {
                        case 0:
                        case 1:
                            charsRead.value++;
                            break;
                        default:
                            isFailed = true;
                            break;
                    }
                    break;
                // After a type 1 token only a separator may continue the list. Any other token
                // ends the value without being counted.
                case STATE_NEW_FONT:
                    switch (t.type)
                    {
                        case 7:
                            charsRead.value++;
                            break;
                        default:
                            done = true;
                            break;
                    }
                    break;
                // Inside a name another identifier extends it and a separator closes it. Any other
                // token ends the value uncounted.
                case STATE_IN_NAME:
                    switch (t.type)
                    {
                        case 0:
                        case 7:
                            charsRead.value++;
                            break;
                        default:
                            done = true;
                            break;
                    }
                    break;
            }

            // State takes the raw token type even for a token that stopped the loop. The check
            // below relies on this to tell a trailing separator (state 7) from a clean stop.
            state = t.type;
        }

        int count = charsRead.value;
        // The value is rejected when nothing was counted, when a token failed, or when the last
        // examined token was a separator. For example, [Arial, sep] ends in state 7 and returns
        // null.
        if (count != 0 && !isFailed && state != STATE_BEFORE_NEW_FONT)
        {
            if (count == -1)
                count = src.items.size() - startIndex;
            final TokenList tokensFromSrc = new TokenList(count);
            for (int i = 0; i < count; i++)
                tokensFromSrc.add(src.get(startIndex + i));
            return createDeclaration(tokensFromSrc, isHyphenSupported, isNestedProperty);
        }
        // Failure resets the count so the caller consumes no tokens.
        charsRead.value = 0;
        return null;
    }

    @Override
    public final TokenListValue parse(TokenList tokens, boolean exactTokensOnly)
    {
        final TokenList lst = new TokenList();
        String buffer = "";
        final int STATE_IN_NAME = 0;
        final int STATE_NEW_FONT = 1;
        final int STATE_BEFORE_NEW_FONT = 7;
        // the state is the type of the previous token
        int state = STATE_BEFORE_NEW_FONT;
        boolean isValid = true;

        for (int idx = 0; idx < tokens.getCount() && isValid; idx++)
        {
            final CssToken t = tokens.get(idx);

            switch (state)
            {
                // Type 1 tokens go into the result as they are. An identifier starts a new name
                // buffer, which is empty here at the start or right after a flush.
                case STATE_BEFORE_NEW_FONT:
                    switch (t.type)
                    {
                        case 1:
                            ListUtils.add(lst.items, t);
                            lst.items.size();
                            break;
                        case 0:
                            buffer = ((IdentifierToken)t).text;
                            break;
                        default:
                            isValid = false;
                            break;
                    }
                    break;
                case STATE_NEW_FONT:
                    switch (t.type)
                    {
                        case 7:
                            break;
                        default:
                            isValid = false;
                            break;
                    }
                    break;
                case STATE_IN_NAME:
                    switch (t.type)
                    {
                        case 0:
                            // Example: Times, New, Roman builds the buffer "Times New Roman", with
                            // one space inserted before each later part.
                            if (!StringUtil.areEqual(buffer, ""))
                                buffer = StringUtil.concat(buffer, " ");
                            buffer = StringUtil.concat(buffer, ((IdentifierToken)t).text);
                            break;
                        case 7:
                        {
                            StringUtil.areEqual(buffer, "");
                            final CssToken valueTk;
                            // Names containing a space become quoted strings and single words
                            // become identifiers. "Times New Roman" is quoted, while "serif" stays
                            // an identifier.
                            if (buffer.contains(" ")) valueTk = new QuotedStringToken(buffer);
                            else valueTk = new IdentifierToken(buffer);

                            ListUtils.add(lst.items, valueTk);
                            lst.items.size();

                            // The buffer is cleared so the next family starts fresh after the
                            // separator.
                            buffer = "";
                            break;
                        }
                        default:
                            isValid = false;
                            break;
                    }
                    break;
            }

            state = t.type;
        }

        if (isValid)
        {
            // A name still buffered at the end has no separator after it. It is converted with
            // CssToken.fromText rather than the quoted-or-identifier choice above.
            if (!StringUtil.areEqual(buffer, ""))
            {
                final CssToken valueTk = CssToken.fromText(buffer);
                ListUtils.add(lst.items, valueTk);
                lst.items.size();
            }
        }

        // Any token out of place makes the whole parse return null, not a partial list.
        return isValid ? new TokenListValue(lst) : null;
    }

    public FontFamilyProperty()
    {
        super("font-family", true, null);
    }
}
