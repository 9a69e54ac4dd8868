package app.core;

/**
 * Visits a SegmentPath (see SegmentPath.accept): begin, each segment by its kind, then end. A
 * segment visit that returns false stops the walk and skips end.
 */
public interface PathModifier {
    boolean begin(SegmentPath path);

    boolean visitSegment(PathSegment segment);

    boolean visitQuad(Quad quad);

    boolean end(SegmentPath path);
}
