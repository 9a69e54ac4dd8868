package app.shape;

import java.util.ArrayList;

/**
 * Puts the nodes of a range before a node. Into a paragraph, a paragraph of the range gives its
 * children, then a paragraph break when the options keep paragraphs.
 */
public final class NodeInserter {
    private NodeInserter() {
    }

    /**
     * move takes the range's nodes themselves instead of copies; the nodes put of node type
     * collectType are added to inserted when it is not null.
     */
    public static void insert(NodeRange range, Node ref, FieldResultOptions options, ArrayList<Node> inserted,
            boolean move, int collectType) {
        for (Node node : range.getNodes()) {
            if (move) {
                node.remove();
            } else {
                node = node.cloneNode(true);
            }
            if (node instanceof Paragraph && ref.getParentNode() instanceof Paragraph) {
                Paragraph paragraph = (Paragraph) node;
                while (!paragraph.children.isEmpty()) {
                    Node child = paragraph.children.get(0);
                    child.remove();
                    put(child, ref, options, inserted, collectType);
                }
                if (options.keepParagraphs) {
                    ((Paragraph) ref.getParentNode()).splitBefore(ref);
                }
            } else {
                put(node, ref, options, inserted, collectType);
            }
        }
    }

    private static void put(Node node, Node ref, FieldResultOptions options, ArrayList<Node> inserted,
            int collectType) {
        if (!options.keepFormatting && node instanceof Run) {
            ((Run) node).attributes.clear();
        }
        ref.getParentNode().insertNode(node, ref, false);
        if (inserted != null && node.getNodeType() == collectType) {
            inserted.add(node);
        }
    }
}
