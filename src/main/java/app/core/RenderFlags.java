package app.core;

/**
 * A tag on a group naming what kind of content it holds.
 */
public final class RenderFlags {
    public final int type;

    public RenderFlags(int type) {
        this.type = type;
    }
}
