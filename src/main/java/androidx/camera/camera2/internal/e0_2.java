/*
 * Defers one of two FocusMeteringControl calls that take a stored long, as a Runnable; an a of 0
 * selects FocusMeteringControl.a and any other value selects FocusMeteringControl.b.
 */
package androidx.camera.camera2.internal;

// The field a selects which call run() makes.
public final class e0_2 implements Runnable {
    public final int a;
    public final FocusMeteringControl b;
    public final long c;

    public e0_2(FocusMeteringControl focusMeteringControl, long j, int i) {
        this.a = i;
        this.b = focusMeteringControl;
        this.c = j;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                FocusMeteringControl.a(this.b, this.c);
                return;
            default:
                FocusMeteringControl.b(this.b, this.c);
                return;
        }
    }
}
