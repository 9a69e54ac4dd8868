/*
 * Lets a Camera2CameraImpl supply the body of a future: when CallbackToFutureAdapter attaches a
 * completer, an a of 0 routes it to Camera2CameraImpl.h and any other value to
 * Camera2CameraImpl.j, and that call's return value is returned from the resolver.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call attachCompleter() makes.
public final class g_2 implements CallbackToFutureAdapter.Resolver {
    public final int a;
    public final Camera2CameraImpl b;

    public g_2(Camera2CameraImpl camera2CameraImpl, int i) {
        this.a = i;
        this.b = camera2CameraImpl;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return Camera2CameraImpl.h(this.b, completer);
            default:
                return Camera2CameraImpl.j(this.b, completer);
        }
    }
}
