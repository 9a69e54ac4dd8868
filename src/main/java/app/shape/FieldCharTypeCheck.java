/*
 * A node matcher that accepts whatever the base matcher accepts, plus nodes of type 35 whose info
 * type code is 16, and reports 17 as its matched type.
 */
package app.shape;

public final class FieldCharTypeCheck extends NodeMatcher {

	@Override
	public final boolean matches(Node node) {
		if (super.matches(node))
			return true;
		else
			return node.getNodeType() == 35 && ((TypedNode) node).info.getTypeCode() == 16;
	}

	@Override
	public final int getMatchedType() {
		return 17;
	}
}
