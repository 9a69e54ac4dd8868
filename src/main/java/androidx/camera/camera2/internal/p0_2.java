/*
 * Supplies the body of a zoom future: when a completer is attached, the stored ZoomControl,
 * ZoomState and completer go to ZoomControl.b if a is 0 and to ZoomControl.c otherwise, and that
 * call's return value becomes the result.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// The field a selects which call attachCompleter() makes.
public final class p0_2 implements CallbackToFutureAdapter.Resolver {
    public final int a;
    public final ZoomControl b;

    public final ZoomState c;

    public p0_2(ZoomControl zoomControl, ZoomState zoomState, int i) {
        this.a = i;
        this.b = zoomControl;
        this.c = zoomState;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return ZoomControl.b(this.b, this.c, completer);
            default:
                return ZoomControl.c(this.b, this.c, completer);
        }
    }
}
