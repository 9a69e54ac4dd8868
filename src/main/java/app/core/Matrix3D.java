package app.core;

/**
 * A 4x4 matrix for row vectors (x, y, z, 1); each operation is appended, so it acts after the
 * ones before it.
 */
public final class Matrix3D {
    public final double[] m = new double[16];

    /** The identity. */
    public Matrix3D() {
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /**
     * A perspective projection: w becomes 1 + z * perspective, and depth moves x and y by
     * z * (offsetX, offsetY), so far points meet at (offsetX, offsetY) / perspective.
     */
    public Matrix3D(double offsetX, double offsetY, double perspective) {
        this();
        m[8] = offsetX;
        m[9] = offsetY;
        m[11] = perspective;
    }

    /** A parallel projection that moves each unit of depth one unit along the angle in degrees. */
    public static Matrix3D fromAngle(double degrees) {
        Matrix3D r = new Matrix3D();
        double rad = Math.toRadians(degrees);
        r.m[8] = Math.cos(rad);
        r.m[9] = -Math.sin(rad);
        return r;
    }

    public void multiply(Matrix3D other) {
        double[] a = m.clone();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double s = 0;
                for (int k = 0; k < 4; k++) {
                    s += a[i * 4 + k] * other.m[k * 4 + j];
                }
                m[i * 4 + j] = s;
            }
        }
    }

    public void translate(double dx, double dy, double dz) {
        Matrix3D t = new Matrix3D();
        t.m[12] = dx;
        t.m[13] = dy;
        t.m[14] = dz;
        multiply(t);
    }

    /** Rotates by the angles in degrees about the x, then the y, then the z axis. */
    public void rotate(double ax, double ay, double az) {
        double c = Math.cos(Math.toRadians(ax)), s = Math.sin(Math.toRadians(ax));
        Matrix3D r = new Matrix3D();
        r.m[5] = c; r.m[6] = s; r.m[9] = -s; r.m[10] = c;
        multiply(r);
        c = Math.cos(Math.toRadians(ay));
        s = Math.sin(Math.toRadians(ay));
        r = new Matrix3D();
        r.m[0] = c; r.m[2] = -s; r.m[8] = s; r.m[10] = c;
        multiply(r);
        c = Math.cos(Math.toRadians(az));
        s = Math.sin(Math.toRadians(az));
        r = new Matrix3D();
        r.m[0] = c; r.m[1] = s; r.m[4] = -s; r.m[5] = c;
        multiply(r);
    }

    /** Maps the point and divides by w. */
    public Vector3D transform(Vector3D v) {
        double x = v.x * m[0] + v.y * m[4] + v.z * m[8] + m[12];
        double y = v.x * m[1] + v.y * m[5] + v.z * m[9] + m[13];
        double z = v.x * m[2] + v.y * m[6] + v.z * m[10] + m[14];
        double w = v.x * m[3] + v.y * m[7] + v.z * m[11] + m[15];
        return new Vector3D(x / w, y / w, z / w);
    }
}
