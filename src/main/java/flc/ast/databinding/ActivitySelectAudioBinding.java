package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_select_audio.
 * The fields are lettered in the ASCII order of the view ids, as the screen reads them:
 * a=emptyView, b=llConfirm, c=rlEv1Container, d=rvAudio, e=tvConfirm, f=tvTitle.
 */
public abstract class ActivitySelectAudioBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView a;
    @NonNull
    public final android.widget.LinearLayout b;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout c;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView d;
    @NonNull
    public final android.widget.TextView e;
    @NonNull
    public final android.widget.TextView f;

    public ActivitySelectAudioBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView a
        , android.widget.LinearLayout b
        , stark.common.basic.view.container.StkRelativeLayout c
        , androidx.recyclerview.widget.RecyclerView d
        , android.widget.TextView e
        , android.widget.TextView f
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
