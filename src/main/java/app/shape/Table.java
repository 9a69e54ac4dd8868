package app.shape;

/**
 * A table of a Word document; its rows hold its cells, and the cells paragraphs.
 */
public class Table extends CompositeNode {
    @Override
    public int getNodeType() {
        return 5;
    }

    @Override
    public CompositeNode newEmpty() {
        return new Table();
    }
}
