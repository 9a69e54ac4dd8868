package app.shape;

/**
 * A nonterminal of the grammar: each production is the list of symbols it expands to.
 */
public final class GrammarNode {
    public final String name;
    public final String[][] productions;

    public GrammarNode(String name, String[]... productions) {
        this.name = name;
        this.productions = productions;
    }
}
