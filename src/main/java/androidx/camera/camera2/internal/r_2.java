/*
 * One object that can act as a future resolver, a capture sequence callback or a function,
 * depending on what it wraps. Each constructor fixes a from 0 to 4 and stores its argument in b.
 * Only attachCompleter switches on a, while apply and onCaptureSequenceCompletedOrAborted always
 * cast b to one fixed type.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call attachCompleter() makes.
public final class r_2 implements CallbackToFutureAdapter.Resolver, CameraBurstCaptureCallback.CaptureSequenceCallback, Function {
    public final int a;
    public final Object b;

    public r_2(Camera2CapturePipeline.AePreCaptureTask aePreCaptureTask) {
        this.a = 0;
        this.b = aePreCaptureTask;
    }

    public r_2(Camera2CapturePipeline.ResultListener resultListener) {
        this.a = 1;
        this.b = resultListener;
    }

    public r_2(CaptureSession captureSession) {
        this.a = 2;
        this.b = captureSession;
    }

    public r_2(ProcessingCaptureSession processingCaptureSession) {
        this.a = 3;
        this.b = processingCaptureSession;
    }

    public r_2(Camera2CameraControlImpl camera2CameraControlImpl) {
        this.a = 4;
        this.b = camera2CameraControlImpl;
    }

    /**
     * Casts b to ProcessingCaptureSession whatever a holds, so it fits instances built with that
     * constructor; the input is passed on as a Void.
     */
    @Override
    public Object apply(Object obj) {
        return ProcessingCaptureSession.d((ProcessingCaptureSession) this.b, (Void) obj);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return Camera2CapturePipeline.AePreCaptureTask.a((Camera2CapturePipeline.AePreCaptureTask) this.b, completer);
            case 1:
                return Camera2CapturePipeline.ResultListener.a((Camera2CapturePipeline.ResultListener) this.b, completer);
            // Covers a of 2, 3 and 4 and casts b to Camera2CameraControlImpl, which matches only
            // the last constructor.
            default:
                return Camera2CameraControlImpl.c((Camera2CameraControlImpl) this.b, completer);
        }
    }

    @Override
    public void onCaptureSequenceCompletedOrAborted(CameraCaptureSession cameraCaptureSession, int i, boolean z) {
        CaptureSession.c((CaptureSession) this.b, cameraCaptureSession, i, z);
    }
}
