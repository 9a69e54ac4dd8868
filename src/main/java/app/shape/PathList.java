package app.shape;

import java.util.ArrayList;

/**
 * One DrawingML path (a:path): its size in path units, fill mode, stroke and extrusion flags and
 * its commands in order.
 */
public final class PathList {
    public final ArrayList<PathCommand> commands = new ArrayList<>();
    /** A FillRule position; 5 (norm) unless set. */
    public int fillRule = 5;
    public double width;
    public boolean hasWidth;
    public double height;
    public boolean hasHeight;
    public boolean stroke = true;
    public boolean extrusionOk = true;

    public void add(PathCommand command) {
        commands.add(command);
    }
}
