package app.shape;

/*
 * Source info whose type is always 4.
 */
public final class FixedKindNode extends SourceInfo {

    @Override
    public final int getType() {
        // Constant type 4; no state of the node affects it.
        return 4;
    }
}
