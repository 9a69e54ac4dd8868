/*
 * Binds a target and two arguments into a Runnable for three deferred calls. They finish a
 * Camera2CameraImpl completer with a string, run a focus metering action against its completer, or
 * register a capture callback with an executor on the camera control. The a value follows the
 * constructor rather than the declaration order, so the first constructor gives 2.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

// The field a selects which call run() makes.
public final class l_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * Though declared first, this constructor sets a to 2, which run() handles in its default
     * branch.
     */
    public l_2(Camera2CameraControlImpl camera2CameraControlImpl, Executor executor, CameraCaptureCallback cameraCaptureCallback) {
        this.a = 2;
        this.b = camera2CameraControlImpl;
        this.c = executor;
        this.d = cameraCaptureCallback;
    }

    public l_2(Camera2CameraImpl camera2CameraImpl, CallbackToFutureAdapter.Completer completer, String str) {
        this.a = 0;
        this.b = camera2CameraImpl;
        this.c = completer;
        this.d = str;
    }

    public l_2(FocusMeteringControl focusMeteringControl, CallbackToFutureAdapter.Completer completer, FocusMeteringAction focusMeteringAction) {
        this.a = 1;
        this.b = focusMeteringControl;
        this.c = completer;
        this.d = focusMeteringAction;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraImpl.g((Camera2CameraImpl) this.b, (CallbackToFutureAdapter.Completer) this.c, (String) this.d);
                return;
            case 1:
                FocusMeteringControl.c((FocusMeteringControl) this.b, (CallbackToFutureAdapter.Completer) this.c, (FocusMeteringAction) this.d);
                return;
            // Covers a of 2 only, since the constructors set just 0, 1 and 2.
            default:
                Camera2CameraControlImpl.f((Camera2CameraControlImpl) this.b, (Executor) this.c, (CameraCaptureCallback) this.d);
                return;
        }
    }
}
