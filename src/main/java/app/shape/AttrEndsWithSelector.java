/*
 * Implements the "$=" attribute selector: an element matches when the named attribute's value ends
 * with the selector's non-empty value. The comparison uses StringUtil.matches for attributes that
 * HtmlAttributes.isCaseInsensitive accepts, and StringUtil.areEqual for all others.
 */
package app.shape;

public final class AttrEndsWithSelector extends AttributeSelector {

    public AttrEndsWithSelector(SelectorContext context, String name, String value) {
        super(context, name, "$=", value);
    }

    @Override
    public final boolean matches(StyledElement element, int index) {
        // When SelectorSupport reports strict mode without extended support, the selector never
        // matches.
        if (SelectorSupport.isStrict() && !SelectorSupport.isExtended())
            return false;
        if (this.value.length() == 0)
            return false;
        String text = element.getAttribute(this.attributeName);
        if (text != null && text.length() >= this.value.length()) {
            // start and offset hold the same number, so the substring is exactly the last
            // value.length() characters; e.g. "photo.png" with value "png" gives start 6 and tail
            // "png".
            int start = text.length() - this.value.length();
            int offset = text.length() - this.value.length();
            String tail = text.substring(start, this.value.length() + offset);
            if (HtmlAttributes.isCaseInsensitive(this.attributeName))
                return app.core.StringUtil.matches(tail, this.value);
            return app.core.StringUtil.areEqual(tail, this.value);
        }
        return false;
    }
}
