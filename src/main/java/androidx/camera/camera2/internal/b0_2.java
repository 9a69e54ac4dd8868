/*
 * Packs a deferred action into a Runnable so it can be posted to an executor and run later. The
 * action is one of three: completing an exposure request through ExposureControl.b, making two
 * calls on a DRM session manager, or delivering an event to a set of listener holders. Each
 * constructor picks the action by fixing a, and b, c and d hold the arguments that run() casts
 * back.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import u2.a_2;
import u2.m_2;

// The field a selects which call run() makes.
public final class b0_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final int d;

    public b0_2(ExposureControl exposureControl, CallbackToFutureAdapter.Completer completer, int i) {
        this.a = 0;
        this.b = exposureControl;
        this.c = completer;
        this.d = i;
    }

    public b0_2(com.google.android.exoplayer2.drm.e_2.a_2 args, com.google.android.exoplayer2.drm.e_2 drmSessionManager, int i) {
        this.a = 1;
        this.b = args;
        this.c = drmSessionManager;
        this.d = i;
    }

    public b0_2(CopyOnWriteArraySet copyOnWriteArraySet, int i, u2.r_2.a_2 listenerCallback) {
        this.a = 2;
        this.b = copyOnWriteArraySet;
        this.d = i;
        this.c = listenerCallback;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ExposureControl.b((ExposureControl) this.b, (CallbackToFutureAdapter.Completer) this.c, this.d);
                return;
            case 1:
                com.google.android.exoplayer2.drm.e_2.a_2 args = (com.google.android.exoplayer2.drm.e_2.a_2) this.b;
                com.google.android.exoplayer2.drm.e_2 drmSessionManager = (com.google.android.exoplayer2.drm.e_2) this.c;
                int i = this.d;
                // The two calls run back to back in this order; h receives only the pair taken
                // from args, while a also receives the stored int d.
                drmSessionManager.h(args.a, args.b);
                drmSessionManager.a(args.a, args.b, i);
                return;
            default:
                CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) this.b;
                int eventFlag = this.d;
                u2.r_2.a_2 listenerCallback = (u2.r_2.a_2) this.c;
                // A CopyOnWriteArraySet iterator walks a snapshot, so holders added or removed by
                // a callback during this loop are not seen until the next run.
                Iterator it = copyOnWriteArraySet.iterator();
                while (it.hasNext()) {
                    u2.r_2.c_2 listenerHolder = (u2.r_2.c_2) it.next();
                    // Holders whose d flag is set are skipped entirely: no event flag is recorded
                    // for them and no callback is made.
                    if (!listenerHolder.d) {
                        // An event flag of -1 records nothing; any other value is appended as true
                        // to the holder's a collection, after the a_2.d call on the holder's b
                        // flag.
                        if (eventFlag != -1) {
                            m_2.b sparseBooleanHolder = listenerHolder.b;
                            a_2.d(!sparseBooleanHolder.b);
                            sparseBooleanHolder.a.append(eventFlag, true);
                        }
                        // c is set before the callback runs, so it already reads true while the
                        // callback executes.
                        listenerHolder.c = true;
                        listenerCallback.invoke(listenerHolder.a);
                    }
                }
                return;
        }
    }
}
