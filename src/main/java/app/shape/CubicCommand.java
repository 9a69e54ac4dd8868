package app.shape;

/** A cubic Bezier curve (a:cubicBezTo): two control points and the end point. */
public final class CubicCommand extends PathCommand {
    public final EmuPoint[] points;

    public CubicCommand(EmuPoint[] points) {
        this.points = points;
    }
}
