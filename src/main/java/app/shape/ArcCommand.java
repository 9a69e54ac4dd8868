package app.shape;

/**
 * An elliptic arc from the current point (a:arcTo): radii wR and hR, start angle stAng and
 * sweep swAng in 60000ths of a degree, each a number or a guide name.
 */
public final class ArcCommand extends PathCommand {
    public DimensionValue widthRadius;
    public DimensionValue heightRadius;
    public TypedValue2 startAngle;
    public TypedValue2 sweepAngle;
}
