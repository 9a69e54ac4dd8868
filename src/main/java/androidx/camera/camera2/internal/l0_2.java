/*
 * Adapts one SynchronizedCaptureSessionImpl to two workaround callbacks: opening a capture session
 * for a device and configuration, and reacting once a session is configured. The two overloads of
 * run forward to static methods of SynchronizedCaptureSessionImpl, with the stored session as
 * first argument.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart;

import h3.a_2;

import java.util.List;

public final class l0_2 implements ForceCloseCaptureSession.OnConfigured, WaitForRepeatingRequestStart.OpenCaptureSession {
    public final SynchronizedCaptureSessionImpl a;

    public l0_2(SynchronizedCaptureSessionImpl synchronizedCaptureSessionImpl, int i) {
        this.a = synchronizedCaptureSessionImpl;
    }

    /**
     * Returns the h3.a_2 produced by SynchronizedCaptureSessionImpl.g unchanged, so the caller
     * receives whatever that method yields for this device, configuration and list.
     */
    @Override
    public a_2 run(CameraDevice cameraDevice, SessionConfigurationCompat sessionConfigurationCompat, List list) {
        return SynchronizedCaptureSessionImpl.g(this.a, cameraDevice, sessionConfigurationCompat, list);
    }

    @Override
    public void run(SynchronizedCaptureSession synchronizedCaptureSession) {
        SynchronizedCaptureSessionImpl.h(this.a, synchronizedCaptureSession);
    }
}
