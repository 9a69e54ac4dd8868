package app.shape;

/** A straight line from the current point to a point (a:lnTo). */
public final class MoveToCommand extends PathCommand {
    public EmuPoint point;

    public MoveToCommand() {
    }

    public MoveToCommand(EmuPoint point) {
        this.point = point;
    }
}
