/*
 * One object that can serve as a capture result checker, a future resolver or a repeating request
 * starter, depending on what it wraps. Each constructor fixes a from 0 to 4 and stores its
 * argument in b. attachCompleter switches on a, while check and run each cast b to one fixed type.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call attachCompleter() makes.
public final class s_2 implements Camera2CapturePipeline.ResultListener.Checker, CallbackToFutureAdapter.Resolver, WaitForRepeatingRequestStart.SingleRepeatingRequest {
    public final int a;
    public final Object b;

    public s_2(Camera2CapturePipeline.Pipeline pipeline) {
        this.a = 0;
        this.b = pipeline;
    }

    public s_2(Camera2CapturePipeline.TorchTask torchTask) {
        this.a = 1;
        this.b = torchTask;
    }

    public s_2(CaptureSession captureSession) {
        this.a = 2;
        this.b = captureSession;
    }

    public s_2(FocusMeteringControl focusMeteringControl) {
        this.a = 3;
        this.b = focusMeteringControl;
    }

    public s_2(SynchronizedCaptureSessionImpl synchronizedCaptureSessionImpl) {
        this.a = 4;
        this.b = synchronizedCaptureSessionImpl;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 1:
                return Camera2CapturePipeline.TorchTask.b((Camera2CapturePipeline.TorchTask) this.b, completer);
            case 2:
                return CaptureSession.a((CaptureSession) this.b, completer);
            // Cases 0, 3 and 4 all land here and cast b to FocusMeteringControl, so only the
            // FocusMeteringControl instance fits this branch.
            default:
                return FocusMeteringControl.e((FocusMeteringControl) this.b, completer);
        }
    }

    /**
     * Casts b to Camera2CapturePipeline.Pipeline whatever a holds, and returns that method's
     * verdict on the result.
     */
    @Override
    public boolean check(TotalCaptureResult totalCaptureResult) {
        return Camera2CapturePipeline.Pipeline.c((Camera2CapturePipeline.Pipeline) this.b, totalCaptureResult);
    }

    /**
     * Casts b to SynchronizedCaptureSessionImpl and returns the int from
     * SynchronizedCaptureSessionImpl.i, passing any CameraAccessException up to the caller.
     */
    @Override
    public int run(CaptureRequest captureRequest, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        return SynchronizedCaptureSessionImpl.i((SynchronizedCaptureSessionImpl) this.b, captureRequest, captureCallback);
    }
}
