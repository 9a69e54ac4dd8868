/*
 * Defers a Camera2CameraImpl call that takes a string and a session config, so the call can run
 * later on an executor. The caller's a chooses the method: 0 for c, 1 for m, and any other value
 * for a. All three receive the same fields in the same order.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.SessionConfig;

// The field a selects which call run() makes.
public final class j_2 implements Runnable {
    public final int a;
    public final Camera2CameraImpl b;

    public final String c;

    public final SessionConfig d;

    public j_2(Camera2CameraImpl camera2CameraImpl, String str, SessionConfig sessionConfig, int i) {
        this.a = i;
        this.b = camera2CameraImpl;
        this.c = str;
        this.d = sessionConfig;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraImpl.c(this.b, this.c, this.d);
                return;
            case 1:
                Camera2CameraImpl.m(this.b, this.c, this.d);
                return;
            default:
                Camera2CameraImpl.a(this.b, this.c, this.d);
                return;
        }
    }
}
