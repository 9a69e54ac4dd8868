/*
 * Represents a bracketed [^name] node. After findMatchingEntry links it to a matching entry,
 * visiting it walks that entry's nodes; without a match it is written back as raw text.
 * isSafeRange checks whether a span of text holds only characters that are neither alphanumeric
 * nor listed in SPECIAL_CHARS.
 */
package app.shape;

import app.core.ArrayUtil;
import app.core.EntryList;
import app.core.StringUtil;
import app.core.TextUtil;

/**
 * Text node that refers to a matching entry
 * and is named in the form [^name].
 */
public final class SafeTextNode extends ParentNode {

    /**
     * These characters, besides letters and digits, make isSafeRange return false.
     */
    public static char[] SPECIAL_CHARS
    = {
        '~', '`', '!', ':', '&', '*', '_',
        '<', '\\', '[', ']', '{', '}'
    };

    /**
     * The entry matched by this text node,
     * or <code>null</code> if no entry matched.
     */
    public MatchEntry matchedEntry;

    @Override
    public final byte getKind() {
        return 10;
    }

    @Override
    public final String getName() {
        // The stored name is wrapped as [^name], so note becomes [^note].
        return StringUtil.format("{0}{1}{2}",
                                 "[^",
                                 super.getName(),
                                 "]");
    }

    @Override
    public final boolean matchesAt(String text,
                                   int index) {
        return false;
    }

    @Override
    public final int getArity() {
        return 1; // unary
    }

    @Override
    public final boolean attach(TreeNode node) {
        TextUtil.addChild(children, node);
        node.parent = this;
        return true;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        // Without a match, the bracketed name is written as plain text and the visitor is never
        // entered.
        if (matchedEntry == null) {   // raw text
            visitor.writer.writeText(getName(), false);
            return;
        }

        visitor.enter(this);
        for (TreeNode argument : matchedEntry) {
            argument.accept(visitor);
        }
        visitor.exit(this);
    }

    public final void findMatchingEntry(EntryList<MatchEntry> entries) {
        for (MatchEntry entry : entries) {
            // The first matching entry wins; if none match, any earlier matchedEntry is kept.
            boolean match = StringUtil.matches(entry.key, super.getName());
            if (match) {
                matchedEntry = entry;
            }
            if (match) {
                break;
            }
        }
    }

    public static boolean isSafeRange(String str, int b, int e) {
        // Bounds are inclusive, and e < b means an empty range, which returns false; for a string
        // of two spaces with b 0 and e 1 the result is true.
        if (e - b + 1 <= 0) {
            return false;
        }

        // true if no alphanumeric or special
        // character is in the given range
        for (int i = b; i <= e; i++) {
            if (TextUtil.isAlphanumeric(str.charAt(i))
            ||  ArrayUtil.contains(SPECIAL_CHARS, str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
