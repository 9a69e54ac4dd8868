/*
 * Defers one of two ProcessingCaptureSession$2 calls on a stored CaptureConfig, as a Runnable; the
 * caller-supplied a picks b for 0 and a for any other value, and run() passes the same pair of
 * fields to either.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CaptureConfig;

// The field a selects which call run() makes.
public final class h0_2 implements Runnable {
    public final int a;
    public final ProcessingCaptureSession$2 b;
    public final CaptureConfig c;

    public h0_2(ProcessingCaptureSession$2 processingCaptureSession$2, CaptureConfig captureConfig, int i) {
        this.a = i;
        this.b = processingCaptureSession$2;
        this.c = captureConfig;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ProcessingCaptureSession$2.b(this.b, this.c);
                return;
            default:
                ProcessingCaptureSession$2.a(this.b, this.c);
                return;
        }
    }
}
