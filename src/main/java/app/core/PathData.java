package app.core;

import java.util.ArrayList;

/**
 * A figure made of SegmentPaths.
 */
public final class PathData {
    public ArrayList<SegmentPath> paths = new ArrayList<>();
    /** 0 for nonzero winding, any other value for even-odd. */
    public int fillRule;

    public int size() {
        return paths.size();
    }

    /** Each path is copied, with the fill rule. */
    public PathData copy() {
        PathData copy = new PathData();
        copy.fillRule = fillRule;
        for (SegmentPath path : paths) {
            copy.paths.add(path.copy());
        }
        return copy;
    }

    /**
     * Walks every path in turn with the same modifier.
     */
    public void accept(PathModifier modifier) {
        for (SegmentPath path : paths) {
            path.accept(modifier);
        }
    }
}
