package app.shape;

import app.core.ParserLine;

/**
 * A Markdown block rule: accepts the lines of one kind of block. position counts the lines
 * accepted so far.
 */
public abstract class LineRule {
    public final int blockType;
    public int position;

    public LineRule(int blockType) {
        this.blockType = blockType;
    }

    public abstract boolean accept(ParserLine line);

    public int getBlockType() {
        return blockType;
    }

    /** Rules with a higher priority are tried first. */
    public abstract int getPriority();
}
