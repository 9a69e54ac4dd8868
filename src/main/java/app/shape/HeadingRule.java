/*
 * Line rule that accepts an ATX heading line (one to six # after optional spaces or > characters)
 * or a non-blank underline made only of = or - characters. Each accepted line advances position.
 * The rule reports block type 1 and priority 3.
 */
package app.shape;

import app.core.ParserLine;
import app.core.TextPattern;

public final class HeadingRule extends LineRule {
    public TextPattern setextPattern = new TextPattern("^[ >]*(=+|-+)\\s*$", 0);
    public TextPattern atxPattern = new TextPattern("^[ >]*\\#{1,6}\\s.*$", 0);

    public HeadingRule() {
        super(1);
    }

    @Override
    public final boolean accept(ParserLine node) {
        if (this.atxPattern.matches((String) node.text)) {
            this.position++;
            return true;
        } else if (node.isBlank() || !this.setextPattern.matches((String) node.text)) {
            return false;
        } else {
            this.position++;
            return true;
        }
    }

    @Override
    public final int getBlockType() {
        return 1;
    }

    @Override
    public final int getPriority() {
        return 3;
    }
}
