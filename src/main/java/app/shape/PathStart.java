package app.shape;

/** Starts a new figure at a point (a:moveTo). */
public final class PathStart extends PathCommand {
    public EmuPoint point;

    public PathStart() {
    }

    public PathStart(EmuPoint point) {
        this.point = point;
    }
}
