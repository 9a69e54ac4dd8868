/*
 * A character node over the given start and end that reports node type 14. The visitor's
 * visitSymbol result, passed through Node.shouldContinue, decides whether traversal goes on.
 */
package app.shape;

public class FieldSymbolNode extends CharacterNode {

	public FieldSymbolNode(NodeOwner owner, int start, int end) {
		super(owner, start, end);
	}

	@Override
	public int getNodeType() {
		return 14;
	}

	@Override
	public boolean accept(DocumentVisitor visitor) {
		return Node.shouldContinue(visitor.visitSymbol(this));
	}

}
