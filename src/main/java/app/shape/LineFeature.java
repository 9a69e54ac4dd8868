package app.shape;

import app.core.FloatRect;
import java.util.HashMap;

/**
 * A drawing shape with its OfficeArt properties (MS-ODRAW ids); unset 3D properties read as
 * their defaults. Lengths are in EMU, angles and fractions in 16.16 fixed point.
 */
public class LineFeature extends Feature {
    public HashMap<Integer, Object> properties = new HashMap<>();
    public int shapeType;
    public boolean visible = true;
    public FloatRect bounds = new FloatRect();

    /** c3DExtrudeForward, c3DExtrudeBackward, x and y rotation, viewpoint x, y, z, origin x, y, skew angle. */
    private static final int[][] DEFAULTS = {{0x284, 0}, {0x285, 457200}, {0x2C0, 0}, {0x2C1, 0},
            {0x2CB, 1250000}, {0x2CC, -1250000}, {0x2CD, 9000000}, {0x2CE, 32768}, {0x2CF, -32768},
            {0x2D0, -135 << 16}};

    /** Bit of fc3DParallel in the 3D style flags (0x2FF), set by default. */
    public static final int PARALLEL = 0x2FF;

    public Object getProperty(int id) {
        Object value = properties.get(id);
        if (value != null) {
            return value;
        }
        for (int[] entry : DEFAULTS) {
            if (entry[0] == id) {
                return entry[1];
            }
        }
        return id == PARALLEL ? Boolean.TRUE : null;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getShapeType() {
        return shapeType;
    }

    /** The backward extrusion depth. */
    public int getBorderWidth() {
        return (Integer) getProperty(0x285);
    }

    /** Rotation about the x axis. */
    public int getScaleX() {
        return (Integer) getProperty(0x2C1);
    }

    /** Rotation about the y axis. */
    public int getScaleY() {
        return (Integer) getProperty(0x2C0);
    }

    /** True for a parallel 3D projection. */
    public boolean isFlipped() {
        return (Boolean) getProperty(PARALLEL);
    }

    /** The x of the 3D origin as a fraction of the width from the centre. */
    public int getSkewX() {
        return (Integer) getProperty(0x2CE);
    }

    public int getSkewY() {
        return (Integer) getProperty(0x2CF);
    }

    public FloatRect getBounds() {
        return bounds;
    }
}
