package app.shape;

/**
 * A parse node for one production of a nonterminal; its count is the number of symbols the
 * production has.
 */
public class ProductionNode {
    public final GrammarNode node;
    public final int production;

    public ProductionNode(GrammarNode node, int production) {
        this.node = node;
        this.production = production;
    }

    public int getCount() {
        return node.productions[production].length;
    }
}
