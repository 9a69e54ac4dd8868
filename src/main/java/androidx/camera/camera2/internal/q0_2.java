/*
 * Defers a ZoomControl call that receives a completer and a ZoomState, so a zoom future can be
 * settled from a posted task; an a of 0 runs ZoomControl.a and any other value runs ZoomControl.d,
 * each with b, c and d in that order.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call run() makes.
public final class q0_2 implements Runnable {
    public final int a;
    public final ZoomControl b;

    public final CallbackToFutureAdapter.Completer c;

    public final ZoomState d;

    public q0_2(ZoomControl zoomControl, CallbackToFutureAdapter.Completer completer, ZoomState zoomState, int i) {
        this.a = i;
        this.b = zoomControl;
        this.c = completer;
        this.d = zoomState;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ZoomControl.a(this.b, this.c, this.d);
                return;
            default:
                ZoomControl.d(this.b, this.c, this.d);
                return;
        }
    }
}
