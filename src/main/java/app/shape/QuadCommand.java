package app.shape;

/** A quadratic Bezier curve (a:quadBezTo): the control point and the end point. */
public final class QuadCommand extends PathCommand {
    public final EmuPoint[] points;

    public QuadCommand(EmuPoint[] points) {
        this.points = points;
    }
}
