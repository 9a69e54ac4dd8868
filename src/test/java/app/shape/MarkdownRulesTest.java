/*
 * Tests a heading rule and its underline token, a footnote-reference node that writes either its
 * matched entry's nodes or its own name, a subtraction merger, and a chained rule that enforces
 * child counts. Grammar nodes and sign-driven conditions are tested too. Each test builds its
 * objects directly and checks the fields and results they leave.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.EntryList;
import app.core.ParserLine;
import org.junit.Test;

public class MarkdownRulesTest {

    @Test
    public void headingRuleAcceptsAtxAndSetextLines() {
        HeadingRule rule = new HeadingRule();
        // The heading rule accepts an ATX line with a space after the hashes and an underline
        // after a quote marker. It rejects hashes with no space, a blank line and mixed underline
        // characters.
        assertTrue(rule.accept(new ParserLine("## Title")));
        assertTrue(rule.accept(new ParserLine(" > ---  ")));
        assertFalse(rule.accept(new ParserLine("#Title")));
        assertFalse(rule.accept(new ParserLine("   ")));
        assertFalse(rule.accept(new ParserLine("=-=")));
        assertEquals(2, rule.position);
        assertEquals(1, rule.getBlockType());
    }

    @Test
    public void ruleTokenMatchesSetextUnderlines() {
        RuleToken token = new RuleToken();
        // The span "  ===" is 5 characters long: two leading spaces and three equals signs,
        // without the trailing spaces. An equals underline gives level 1, and the width of 2
        // matches the two leading spaces.
        assertTrue(token.tryMatch("  ===  ", 0));
        assertEquals(1, token.level);
        assertEquals(2, token.state);
        assertEquals(5, token.getLength());
        assertEquals(2, token.getWidth());
        // Matching starts at index 1, so the x is skipped; a dash underline gives level 2, and the
        // single space before it is the indent.
        assertTrue(token.tryMatch("x --", 1));
        assertEquals(2, token.level);
        assertEquals(1, token.getIndent());
        assertFalse(token.tryMatch("\t---", 0));   // a tab indents to column 4
        assertFalse(token.tryMatch("=-=", 0));
        // Text before the marker, or after it, makes the line fail as an underline.
        assertFalse(token.tryMatch("Title ==", 0));
        assertFalse(token.tryMatch("-- x", 0));
        assertFalse(token.tryMatch("   ", 0));
    }

    @Test
    public void footnoteReferenceWritesItsEntryOrItsName() {
        SafeTextNode ref = new SafeTextNode();
        ref.name = "note";
        NodeWriter writer = new NodeWriter();
        // The visitor writes parentheses on entering and leaving a parent node, so the output
        // shows whether the reference went through a matched entry.
        NodeVisitor visitor = new NodeVisitor(writer) {
            @Override public void enter(ParentNode node) { writer.writeText("(", false); }
            @Override public void exit(ParentNode node) { writer.writeText(")", false); }
        };
        ref.accept(visitor);
        // With no matched entry, the reference writes its own name in footnote form.
        assertEquals("[^note]", writer.toString());

        EntryList<MatchEntry> entries = new EntryList<>();
        entries.add(new MatchEntry("other"));
        MatchEntry note = new MatchEntry("NOTE");
        note.nodes.add(new TreeNode() {
            @Override public void accept(NodeVisitor v) { v.writer.writeText("see *p. 3*", true); }
        });
        entries.add(note);
        // The entry named NOTE is found for the name note, skipping the other entry, so the match
        // ignores case.
        ref.findMatchingEntry(entries);
        // Empties the writer's buffer so the next assertion sees only the second rendering.
        writer.out.setLength(0);
        ref.accept(visitor);
        // The entry's text node asks for escaping, so its asterisks come out with backslashes,
        // wrapped in the visitor's parentheses.
        assertEquals("(see \\*p. 3\\*)", writer.toString());

        TreeNode child = new SafeTextNode();
        assertTrue(ref.attach(child));
        assertEquals(ref, child.parent);
        // The range over two spaces counts as safe. The same range over a space and an asterisk
        // does not, and neither do bounds given in reverse order.
        assertTrue(SafeTextNode.isSafeRange("a  b", 1, 2));
        assertFalse(SafeTextNode.isSafeRange("a *b", 1, 2));
        assertFalse(SafeTextNode.isSafeRange("a  b", 2, 1));
    }

    @Test
    public void subtractionKeepsTheLaterIndex() {
        CellMerger minus = new CellMerger();
        Operand a = new Operand(7, 3);
        Operand b = new Operand(2, 1);
        // The result is 7 - 2 = 5. It keeps index 3 from the left operand a rather than index 1
        // from b, and it keeps a as its left side.
        Operand r = (Operand) minus.combine(a, b);
        assertEquals(5, r.number);
        assertEquals(3, r.index);
        assertEquals(a, r.left);
        assertEquals(4, minus.getPriority());
    }

    /**
     * A chained rule that accepts one or two children and takes its exclusive and stop-on-match
     * flags from the constructor. Its combine reports how many results it received.
     */
    static final class Pair extends ChainedRule {
        final boolean exclusive;
        final boolean lenient;

        Pair(boolean exclusive, boolean lenient) {
            this.exclusive = exclusive;
            this.lenient = lenient;
        }

        @Override public int minCount() { return 1; }
        @Override public int maxCount() { return 2; }
        @Override public boolean isExclusive() { return exclusive; }
        @Override public boolean stopOnFirstMatch() { return lenient; }
        @Override public RuleResult combine(ResultList results) {
            return RuleResults.fromValue("combined " + results.items.size());
        }
    }

    @Test
    public void chainedRuleEvaluatesChildrenInOrder() {
        Rule value = c -> RuleResults.fromValue("v");
        Rule fail = c -> RuleResults.countMismatch();
        Pair pair = new Pair(false, false);
        // With no children the rule is below its minimum count and fails. A single child's value
        // comes back as is, without combine being called.
        assertTrue(pair.evaluate(null).isFailure());
        pair.children.add(value);
        assertEquals("v", pair.evaluate(null).getValue());
        pair.children.add(fail);
        pair.children.add(value);
        assertTrue(pair.evaluate(null).isFailure());   // three children: out of range

        Pair exclusive = new Pair(true, false);
        exclusive.children.add(value);
        exclusive.children.add(fail);
        // In exclusive mode a failing child makes the whole rule fail. With stopOnFirstMatch also
        // set, the same failure is kept in the list and both results reach combine.
        assertTrue(exclusive.evaluate(null).isFailure());
        Pair lenient = new Pair(true, true);
        lenient.children.add(fail);
        lenient.children.add(value);
        assertEquals("combined 2", lenient.evaluate(null).getValue());
    }

    @Test
    public void grammarNodesAndSignedConditions() {
        GrammarNode expr = new GrammarNode("expr", new String[] {"expr", "+", "term"}, new String[] {"term"});
        // The production's count of 3 matches the three symbols of the first alternative, expr +
        // term, while the zero-count node reports 0.
        assertEquals(3, new ProductionNode(expr, 0).getCount());
        assertEquals(0, new ZeroCountNode(expr, 0).getCount());
        assertEquals(8, new CharNode('x').code);

        SignedCondition plus = new SignedCondition(new Token(3, "+"));
        plus.checker = s -> s > 0;
        assertTrue(plus.evaluate());
        SignedCondition minus = new SignedCondition(new Token(2, "-"));
        minus.checker = s -> s > 0;
        assertFalse(minus.evaluate());
        // unknownTokens is a static counter shared across tests, so the check compares it against
        // the value read just before rather than a fixed number.
        int before = ConditionBase.unknownTokens;
        SignedCondition other = new SignedCondition(new Token(7, "*"));
        assertEquals(0, other.sign);
        assertEquals(before + 1, ConditionBase.unknownTokens);
    }
}
