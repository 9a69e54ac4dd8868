/*
 * Adds CSS declarations to a style set, chosen by an integer kind fixed at construction: applyFont
 * adds font properties and applyLayout adds display, alignment and related properties. Every
 * declaration is built with a zero byte as its third argument and a keyword from CssKeywords or a
 * length value. Both methods switch on the same kind, so a kind that applyFont ignores still gets
 * layout declarations.
 */
package app.shape;

public final class HeadingStyleRule extends StyleRule {
    public final int kind;

    public HeadingStyleRule(int value) {
        this.kind = value;
    }

    @Override
    public void applyFont(RuleContext ctx, StyleSet style) {
        // Only kinds 0 and 4 add font declarations; any other kind leaves the style set unchanged
        // here.
        switch (this.kind) {
            case 0:
                Declaration fontSize = new Declaration("font-size", CssKeywords.fontSizeKeyword, (byte)0);
                style.add(fontSize);
                break;
            case 4:
                // Kind 4 gets a length of 1.5 built with 7 as its second argument, followed by a
                // font-weight keyword.
                Declaration headingSize = new Declaration("font-size", new CssLength(1.5, 7), (byte)0);
                style.add(headingSize);
                Declaration fontWeight = new Declaration("font-weight", CssKeywords.fontWeightKeyword, (byte)0);
                style.add(fontWeight);
                break;
        }
    }

    @Override
    public final void applyLayout(RuleContext ctx, StyleSet style) {
        Declaration display = null;

        // Each case returns right after adding its declarations; kinds 1, 2 and 5 all add the same
        // single display declaration.
        switch (this.kind) {
            case 0:
                display = new Declaration("vertical-align", CssKeywords.verticalAlignKeyword, (byte)0);
                style.add(display);
                display = new Declaration("line-height", CssKeywords.lineHeightKeyword, (byte)0);
                style.add(display);
                return;
            case 1:
                display = new Declaration("display", CssKeywords.displayKeyword, (byte)0);
                style.add(display);
                return;
            case 2:
                display = new Declaration("display", CssKeywords.displayKeyword, (byte)0);
                style.add(display);
                return;
            case 3:
                display = new Declaration("font-style", CssKeywords.fontStyleKeyword, (byte)0);
                style.add(display);
                return;
            case 4:
                display = new Declaration("display", CssKeywords.displayKeyword, (byte)0);
                style.add(display);
                // Kind 4 also applies the shared defaults with the flag false, after its display
                // declaration is already in the set.
                StyleRule.applyDefaults(ctx, style, false);
                return;
            case 5:
                display = new Declaration("display", CssKeywords.displayKeyword, (byte)0);
                style.add(display);
                return;
            // Any kind outside 0 to 5, negative kinds included, gets both display and text-align.
            default:
                display = new Declaration("display", CssKeywords.displayKeyword, (byte)0);
                style.add(display);
                display = new Declaration("text-align", CssKeywords.textAlignKeyword, (byte)0);
                style.add(display);
                return;
        }
    }
}
