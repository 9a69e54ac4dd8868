/*
 * Wraps one object in a Runnable, so a single call on it can be posted and run later. The call
 * reopens the camera, acts on a set held by the capture session repository, handles a deferrable
 * surface or a processor capture callback, updates the session config synchronously, or closes an
 * image reader. Each constructor fixes a from 0 to 5, and run() casts b back to the matching type.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.LinkedHashSet;

// The field a selects which call run() makes.
public final class o_2 implements Runnable {
    public final int a;
    public final Object b;

    public o_2(Camera2CameraImpl.StateCallback.ScheduledReopen scheduledReopen) {
        this.a = 0;
        this.b = scheduledReopen;
    }

    public o_2(LinkedHashSet linkedHashSet) {
        this.a = 1;
        this.b = linkedHashSet;
    }

    public o_2(DeferrableSurface deferrableSurface) {
        this.a = 2;
        this.b = deferrableSurface;
    }

    public o_2(ProcessingCaptureSession.SessionProcessorCaptureCallback sessionProcessorCaptureCallback) {
        this.a = 3;
        this.b = sessionProcessorCaptureCallback;
    }

    public o_2(Camera2CameraControlImpl camera2CameraControlImpl) {
        this.a = 4;
        this.b = camera2CameraControlImpl;
    }

    public o_2(SafeCloseImageReaderProxy safeCloseImageReaderProxy) {
        this.a = 5;
        this.b = safeCloseImageReaderProxy;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Camera2CameraImpl.StateCallback.ScheduledReopen.a((Camera2CameraImpl.StateCallback.ScheduledReopen) this.b);
                return;
            case 1:
                CaptureSessionRepository$1.a((LinkedHashSet) this.b);
                return;
            case 2:
                ProcessingCaptureSession.c((DeferrableSurface) this.b);
                return;
            case 3:
                ProcessingCaptureSession.SessionProcessorCaptureCallback.b((ProcessingCaptureSession.SessionProcessorCaptureCallback) this.b);
                return;
            // Calls the instance method directly rather than a static helper, so the update runs
            // on whatever thread executes this Runnable.
            case 4:
                ((Camera2CameraControlImpl) this.b).updateSessionConfigSynchronous();
                return;
            // Only the SafeCloseImageReaderProxy constructor sets a to 5, the one value left for
            // this branch.
            default:
                ((SafeCloseImageReaderProxy) this.b).safeClose();
                return;
        }
    }
}
