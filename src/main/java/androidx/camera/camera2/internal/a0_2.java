/*
 * Captures one object and an int for later use: as a future resolver it passes them, with the
 * completer, to ExposureControl.a and returns that result; as a listener event it reports a media
 * item transition, with the int as reason, to whichever player listener it is invoked with.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.exoplayer2.Player;

// Serves either as the exposure completer resolver or as the media item transition listener event.
public final class a0_2 implements CallbackToFutureAdapter.Resolver, u2.r_2.a_2 {
    /**
     * Either an ExposureControl or a MediaItem, set by the constructor; each interface method
     * casts it to its own type, so only the method matching the constructor used may be called.
     */
    public final Object a;
    public final int b;

    public a0_2(ExposureControl exposureControl, int i) {
        this.a = exposureControl;
        this.b = i;
    }

    public a0_2(com.google.android.exoplayer2.MediaItem mediaItem, int i) {
        this.a = mediaItem;
        this.b = i;
    }

    @Override
    public final void invoke(Object obj) {
        com.google.android.exoplayer2.MediaItem mediaItem = (com.google.android.exoplayer2.MediaItem) this.a;
        int reason = this.b;
        Player.d_2 playerEventListener = (Player.d_2) obj;
        // The value read here is not used.
        int ignored = com.google.android.exoplayer2.l_2.e0;
        playerEventListener.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return ExposureControl.a((ExposureControl) this.a, this.b, completer);
    }
}
