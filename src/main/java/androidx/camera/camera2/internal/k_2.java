/*
 * Defers a Camera2CameraImpl call on a stored list, as a Runnable; an a of 0 runs
 * Camera2CameraImpl.q and any other value runs Camera2CameraImpl.l, each with the same camera and
 * list.
 */
package androidx.camera.camera2.internal;

import java.util.List;

// The field a selects which call run() makes.
public final class k_2 implements Runnable {
    public final int a;
    public final Camera2CameraImpl b;

    public final List c;

    public k_2(Camera2CameraImpl camera2CameraImpl, List list, int i) {
        this.a = i;
        this.b = camera2CameraImpl;
        this.c = list;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraImpl.q(this.b, this.c);
                return;
            default:
                Camera2CameraImpl.l(this.b, this.c);
                return;
        }
    }
}
