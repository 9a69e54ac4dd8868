/*
 * Defers a no-argument call on a Camera2CameraImpl as a Runnable: an a of 0 runs
 * Camera2CameraImpl.i and any other value runs Camera2CameraImpl.e.
 */
package androidx.camera.camera2.internal;

// The field a selects which call run() makes.
public final class i_2 implements Runnable {
    public final int a;
    public final Camera2CameraImpl b;

    public i_2(Camera2CameraImpl camera2CameraImpl, int i) {
        this.a = i;
        this.b = camera2CameraImpl;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraImpl.i(this.b);
                return;
            default:
                Camera2CameraImpl.e(this.b);
                return;
        }
    }
}
