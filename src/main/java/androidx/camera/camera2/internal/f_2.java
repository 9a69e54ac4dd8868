/*
 * Binds a target and one argument into a Runnable, so a two-argument camera call can be posted to
 * an executor. The calls cover delivering a capture result or failure to a callback, handing a
 * total capture result to the session callback, reporting a session error, and completing futures
 * for camera, focus or control work. Others release a surface with its texture or register a
 * capture callback. Each of the ten constructors fixes a to a value from 0 to 9 and fills b and c,
 * and run() casts both fields back and calls the matching static method.
 */
package androidx.camera.camera2.internal;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call run() makes.
public final class f_2 implements Runnable {
    public final int a;
    public final Object b;
    /**
     * The second argument; like b, its type depends on the value of a.
     */
    public final Object c;

    public f_2(CameraCaptureCallback cameraCaptureCallback, CameraCaptureResult cameraCaptureResult) {
        this.a = 0;
        this.b = cameraCaptureCallback;
        this.c = cameraCaptureResult;
    }

    public f_2(CameraCaptureCallback cameraCaptureCallback, CameraCaptureFailure cameraCaptureFailure) {
        this.a = 1;
        this.b = cameraCaptureCallback;
        this.c = cameraCaptureFailure;
    }

    public f_2(Camera2CameraControlImpl.CameraControlSessionCallback cameraControlSessionCallback, TotalCaptureResult totalCaptureResult) {
        this.a = 2;
        this.b = cameraControlSessionCallback;
        this.c = totalCaptureResult;
    }

    public f_2(Camera2CameraImpl camera2CameraImpl, String str) {
        this.a = 3;
        this.b = camera2CameraImpl;
        this.c = str;
    }

    /**
     * The listener and config are passed on unchanged to the static Camera2CameraImpl.n rather
     * than to a method on the listener itself.
     */
    public f_2(SessionConfig.ErrorListener errorListener, SessionConfig sessionConfig) {
        this.a = 4;
        this.b = errorListener;
        this.c = sessionConfig;
    }

    public f_2(Camera2CameraImpl camera2CameraImpl, CallbackToFutureAdapter.Completer completer) {
        this.a = 5;
        this.b = camera2CameraImpl;
        this.c = completer;
    }

    public f_2(Surface surface, SurfaceTexture surfaceTexture) {
        this.a = 6;
        this.b = surface;
        this.c = surfaceTexture;
    }

    public f_2(FocusMeteringControl focusMeteringControl, CallbackToFutureAdapter.Completer completer) {
        this.a = 7;
        this.b = focusMeteringControl;
        this.c = completer;
    }

    /**
     * This constructor stores the control in c and the callback in b, the reverse of the others,
     * and case 8 reads them back in that same swapped order, so the two places must change
     * together.
     */
    public f_2(Camera2CameraControlImpl camera2CameraControlImpl, CameraCaptureCallback cameraCaptureCallback) {
        this.a = 8;
        this.c = camera2CameraControlImpl;
        this.b = cameraCaptureCallback;
    }

    /**
     * Overload resolution on the first argument's static type decides between this constructor and
     * the Camera2CameraImpl one, which gives a of 5 instead of 9.
     */
    public f_2(Camera2CameraControlImpl camera2CameraControlImpl, CallbackToFutureAdapter.Completer completer) {
        this.a = 9;
        this.b = camera2CameraControlImpl;
        this.c = completer;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.a((CameraCaptureCallback) this.b, (CameraCaptureResult) this.c);
                return;
            case 1:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.c((CameraCaptureCallback) this.b, (CameraCaptureFailure) this.c);
                return;
            case 2:
                Camera2CameraControlImpl.CameraControlSessionCallback.a((Camera2CameraControlImpl.CameraControlSessionCallback) this.b, (TotalCaptureResult) this.c);
                return;
            case 3:
                Camera2CameraImpl.f((Camera2CameraImpl) this.b, (String) this.c);
                return;
            case 4:
                Camera2CameraImpl.n((SessionConfig.ErrorListener) this.b, (SessionConfig) this.c);
                return;
            case 5:
                Camera2CameraImpl.d((Camera2CameraImpl) this.b, (CallbackToFutureAdapter.Completer) this.c);
                return;
            case 6:
                Camera2CameraImpl.o((Surface) this.b, (SurfaceTexture) this.c);
                return;
            case 7:
                FocusMeteringControl.f((FocusMeteringControl) this.b, (CallbackToFutureAdapter.Completer) this.c);
                return;
            case 8:
                Camera2CameraControlImpl.b((Camera2CameraControlImpl) this.c, (CameraCaptureCallback) this.b);
                return;
            // Reached only for a of 9, the last constructor, whose completer goes to
            // Camera2CameraControlImpl.a.
            default:
                Camera2CameraControlImpl.a((Camera2CameraControlImpl) this.b, (CallbackToFutureAdapter.Completer) this.c);
                return;
        }
    }
}
