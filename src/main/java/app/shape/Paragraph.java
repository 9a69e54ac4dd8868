package app.shape;

/**
 * A paragraph: runs and field marks, ended by a paragraph mark.
 */
public class Paragraph extends CompositeNode implements Marker {
    @Override
    public int getNodeType() {
        return 8;
    }

    @Override
    public CompositeNode newEmpty() {
        return new Paragraph();
    }

    @Override
    public String getText() {
        return super.getText() + '\r';
    }

    /**
     * Breaks the paragraph before node: what precedes node moves to a new paragraph with this
     * paragraph's attributes, put before this one. Returns the new paragraph.
     */
    public Paragraph splitBefore(Node node) {
        Paragraph head = (Paragraph) cloneNode(false);
        parent.insertNode(head, this, false);
        while (children.get(0) != node) {
            Node first = children.remove(0);
            head.appendChild(first);
        }
        return head;
    }
}
