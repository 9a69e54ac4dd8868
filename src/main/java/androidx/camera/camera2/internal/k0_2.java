/*
 * Defers one of two SynchronizedCaptureSessionBaseImpl calls that take the base session and
 * another SynchronizedCaptureSession; an a of 0 runs c and any other value runs a, both with b and
 * c in that order.
 */
package androidx.camera.camera2.internal;

// The field a selects which call run() makes.
public final class k0_2 implements Runnable {
    public final int a;
    public final SynchronizedCaptureSessionBaseImpl b;

    public final SynchronizedCaptureSession c;

    public k0_2(SynchronizedCaptureSessionBaseImpl synchronizedCaptureSessionBaseImpl, SynchronizedCaptureSession synchronizedCaptureSession, int i) {
        this.a = i;
        this.b = synchronizedCaptureSessionBaseImpl;
        this.c = synchronizedCaptureSession;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                SynchronizedCaptureSessionBaseImpl.c(this.b, this.c);
                return;
            default:
                SynchronizedCaptureSessionBaseImpl.a(this.b, this.c);
                return;
        }
    }
}
