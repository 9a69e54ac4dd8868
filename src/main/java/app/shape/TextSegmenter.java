/*
 * Splits a stream of nodes into segments by walking text runs one character at a time and
 * classifying each character. Subclasses receive onChar for characters that continue a segment,
 * onBoundary for the character that ends one, and emitPending at the start of the following
 * advance call. Nodes between nesting start and end nodes are skipped. Type-5 and type-8 nodes set
 * their own class, so any following character starts a new segment. advance returns true once per
 * ended segment and false once the iterator runs out.
 */
package app.shape;

import app.core.AndroidMatrix;
import app.core.CollectionUtil;

public abstract class TextSegmenter {
    public AndroidMatrix tokens;
    public Node current;
    public int nestLevel;
    public Marker previousMarked;
    public Marker lastMarked;
    public int index;
    public boolean previousWasDigit;
    public int charClass;
    public Table pendingSpace;
    /**
     * Class of the segment in progress: 0 none, 1 letters and digits, 2 separators, 3 other
     * characters, 4 type-8 node, 5 type-5 node.
     */
    public int state = 0;
    public boolean done;

    public TextSegmenter(Iterable<Node> iterable, Marker bookmark) {
        this.tokens = new AndroidMatrix(iterable.iterator());
        this.lastMarked = bookmark;
    }

    public final boolean isSpaceToken() {
        return this.current.getNodeType() == 8;
    }

    public abstract void emitPending();

    public final boolean hasState() {
        return this.state != 0;
    }

    public abstract boolean accepts();

    public boolean advance() {
        if (this.done) {
            return false;
        }
        // The token that ended the previous call updates the markers first. A type-8 node becomes
        // lastMarked, with the old value shifted to previousMarked, and a type-5 node clears
        // lastMarked.
        if (this.current != null) {
            if (isSpaceToken()) {
                this.previousMarked = this.lastMarked;
                this.lastMarked = (Marker) this.current;
            }
            if (this.current.getNodeType() == 5) {
                this.previousMarked = this.lastMarked;
                this.lastMarked = null;
            }
            // The boundary character's class becomes the new state before emitPending, so that
            // character opens the next segment without ever reaching onChar.
            this.state = this.charClass;
            emitPending();
        }
        while (true) {
            if (this.current != null && this.current.getNodeType() == 21 && this.index < ((Run) this.current).text.length()) {
                this.index++;
            } else {
                if (!this.tokens.advance()) {
                    // done makes later calls return false at once; this call still reports true if
                    // a segment was in progress.
                    this.done = true;
                    return hasState();
                }
                this.current = (Node) this.tokens.value;
                this.index = 0;
                int nextKind = this.current.getNodeType();
                // Types 22 and 23 raise and lower the nesting depth. A type-24 field char lowers
                // it only when it is not self-contained.
                if (nextKind == 22) {
                    this.nestLevel++;
                } else if (nextKind == 23) {
                    this.nestLevel--;
                    onEnd();
                } else if (nextKind == 24) {
                    if (((FieldChar) this.current).selfContained) {
                        onEnd();
                    } else {
                        this.nestLevel--;
                        onEnd();
                    }
                }
            }
            boolean accepted;
            if (!(this.nestLevel > 0)) {
                Table table = this.pendingSpace;
                if (table == null || !this.current.matches(table)) {
                    int tokenKind = this.current.getNodeType();
                    // Only at depth 0, and only for nodes not matching the pending type-5 node:
                    // types 5, 8 and 28 are accepted, as are runs whose index is still inside
                    // their text. An empty run is therefore never accepted.
                    accepted = tokenKind == 5 || tokenKind == 8 || (tokenKind != 21 ? tokenKind == 28 : this.index < this.current.getText().length());
                } else {
                    accepted = false;
                }
            } else {
                accepted = false;
            }
            if (!accepted) {
                continue;
            }
            onStart();
            int kind = this.current.getNodeType();
            if (kind == 5) {
                this.charClass = 5;
                this.pendingSpace = (Table) this.current;
                // If no segment is open, advance recurses to find the next one rather than report
                // an empty segment.
                return hasState() || advance();
            }
            if (kind == 8) {
                this.charClass = 4;
                this.previousWasDigit = false;
                return hasState() || advance();
            }
            if (kind != 21) {
                continue;
            }
            char ch = ((Run) this.current).text.charAt(this.index);
            int cls;
            if (ch != '\u001e' && ch != '\'' && ch != '\u00a0') {
                switch (ch) {
                    case ',':
                    case '.':
                        // In "3.5" the '.' follows a digit and stays in class 1, keeping the
                        // number whole. At the start of "a." it gets class 3.
                        cls = this.previousWasDigit ? 1 : 3;
                        break;
                    case '-':
                        cls = 1;
                        break;
                    default:
                        if (Character.isLetterOrDigit(ch)) {
                            cls = 1;
                        } else if (CollectionUtil.isSeparator(ch)) {
                            cls = 2;
                        } else {
                            cls = 3;
                        }
                        break;
                }
            } else {
                cls = 1;
            }
            this.charClass = cls;
            if (cls != 1) {
                this.previousWasDigit = false;
            } else if (Character.isDigit(ch)) {
                this.previousWasDigit = true;
            }
            int prior = this.state;
            // a change of character class ends the current segment
            if (prior == 1 ? this.charClass != 1 : prior == 2 ? this.charClass != 2 : prior == 3 || prior == 4 || prior == 5) {
                onBoundary(ch);
                return true;
            }
            this.state = this.charClass;
            onChar(ch);
        }
    }

    public abstract void onBoundary(char c);

    public void onStart() {
    }

    public abstract void onChar(char c);

    public void onEnd() {
    }

    public final boolean isPendingSpaceState() {
        return this.state == 5;
    }

    public final boolean isSpaceState() {
        return this.state == 4;
    }
}
