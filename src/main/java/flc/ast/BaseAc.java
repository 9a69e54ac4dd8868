package flc.ast;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StatusBarUtils;

/**
 * Base of the app's screens: the stark activity with the status bar, event container and loading
 * dialog helpers they share.
 */
public abstract class BaseAc<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    // true gives dark status bar text over a transparent bar.
    protected void getStatusBarDark(boolean dark) {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(dark, this);
    }

    protected void getStartEvent1(ViewGroup container) {
        EventStatProxy.getInstance().statEvent1(this, container);
    }

    protected void getStartEvent5(ViewGroup container) {
        EventStatProxy.getInstance().statEvent5(this, container);
    }

    /** Spins a player screen's disc on: a paused spin goes on from where it stopped. */
    protected static void resumeOrStart(ObjectAnimator disc) {
        if (disc.isPaused()) {
            disc.resume();
        } else {
            disc.start();
        }
    }

    public void dismissDialog(long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(this::dismissDialog, delayMillis);
    }
}
