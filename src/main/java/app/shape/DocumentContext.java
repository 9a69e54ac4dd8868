package app.shape;

import java.util.ArrayList;

/**
 * What an SVG import collects beside its result: the warnings, in the order they were given.
 */
public final class DocumentContext {
    public final ArrayList<String> warnings = new ArrayList<>();
    /** The warning kinds given so far, or-ed together (16777216 is a dropped path command). */
    public int warningKinds;

    public void warn(int kind, String message) {
        warningKinds |= kind;
        warnings.add(message);
    }
}
