package app.shape;

/**
 * The root of a Word document tree, with the document's variables.
 */
public abstract class DocumentBase extends CompositeNode {
    public final VariableCollection variables = new VariableCollection();

    @Override
    public int getNodeType() {
        return 1;
    }
}
