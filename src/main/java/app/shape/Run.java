/*
 * A text node that holds a string and its own attribute map keyed by integer id. Its node type is
 * 21, and its text is the stored string.
 */
package app.shape;

import java.util.HashMap;

/**
 * A run of text with one set of run attributes.
 */
public class Run extends Node {
    public String text;
    public HashMap<Integer, Object> attributes;

    public Run(String text, HashMap<Integer, Object> attributes) {
        this.text = text;
        // A null map gives an empty map. Otherwise the map is copied, so later changes to the
        // caller's map do not reach this run.
        this.attributes = attributes != null ? new HashMap<>(attributes) : new HashMap<>();
    }

    @Override
    public int getNodeType() {
        return 21;
    }

    @Override
    public Node cloneNode(boolean deep) {
        // The deep flag is ignored. Because the constructor copies the map, the clone gets its own
        // attribute map and shares the text string.
        return new Run(text, attributes);
    }

    @Override
    public String getText() {
        return text;
    }
}
