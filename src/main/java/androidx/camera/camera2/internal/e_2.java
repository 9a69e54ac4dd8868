/*
 * Wraps a single camera object in a Runnable, so that a one-argument call on it can be posted to
 * an executor and run later. Each constructor stores its argument in b and fixes a to its own
 * value from 0 to 7. run() casts b back to that type, then calls the matching static method or,
 * for the image reader proxy, safeClose.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.CameraCaptureCallback;

// The field a selects which call run() makes.
public final class e_2 implements Runnable {
    public final int a;
    /**
     * The only argument; its runtime type must match a, because run() casts it without checking
     * and a mismatch throws ClassCastException.
     */
    public final Object b;

    public e_2(CameraCaptureCallback cameraCaptureCallback) {
        this.a = 0;
        this.b = cameraCaptureCallback;
    }

    public e_2(Camera2CapturePipeline.Pipeline pipeline) {
        this.a = 1;
        this.b = pipeline;
    }

    public e_2(ProcessingCaptureSession processingCaptureSession) {
        this.a = 2;
        this.b = processingCaptureSession;
    }

    public e_2(ProcessingCaptureSession.SessionProcessorCaptureCallback sessionProcessorCaptureCallback) {
        this.a = 3;
        this.b = sessionProcessorCaptureCallback;
    }

    public e_2(SynchronizedCaptureSessionBaseImpl synchronizedCaptureSessionBaseImpl) {
        this.a = 4;
        this.b = synchronizedCaptureSessionBaseImpl;
    }

    public e_2(SynchronizedCaptureSessionImpl synchronizedCaptureSessionImpl) {
        this.a = 5;
        this.b = synchronizedCaptureSessionImpl;
    }

    public e_2(Camera2CameraControlImpl camera2CameraControlImpl) {
        this.a = 6;
        this.b = camera2CameraControlImpl;
    }

    public e_2(SafeCloseImageReaderProxy safeCloseImageReaderProxy) {
        this.a = 7;
        this.b = safeCloseImageReaderProxy;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so one method runs per call of run().
        switch (this.a) {
            case 0:
                Camera2CameraControlImpl.CameraCaptureCallbackSet.b((CameraCaptureCallback) this.b);
                return;
            case 1:
                Camera2CapturePipeline.Pipeline.a((Camera2CapturePipeline.Pipeline) this.b);
                return;
            case 2:
                ProcessingCaptureSession.b((ProcessingCaptureSession) this.b);
                return;
            case 3:
                ProcessingCaptureSession.SessionProcessorCaptureCallback.a((ProcessingCaptureSession.SessionProcessorCaptureCallback) this.b);
                return;
            case 4:
                SynchronizedCaptureSessionBaseImpl.e((SynchronizedCaptureSessionBaseImpl) this.b);
                return;
            case 5:
                SynchronizedCaptureSessionImpl.f((SynchronizedCaptureSessionImpl) this.b);
                return;
            case 6:
                Camera2CameraControlImpl.e((Camera2CameraControlImpl) this.b);
                return;
            // Reached for any a not matched above, which is 7 only when the
            // SafeCloseImageReaderProxy constructor was used.
            default:
                ((SafeCloseImageReaderProxy) this.b).safeClose();
                return;
        }
    }
}
