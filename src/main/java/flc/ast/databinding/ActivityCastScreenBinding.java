/*
 * Declares seven views of one layout as public final fields: a StkRelativeLayout container, an
 * ImageView, three LinearLayout entries and two TextViews. Each field is assigned once through the
 * constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Holds the cast screen's views.
 */
public abstract class ActivityCastScreenBinding extends ViewDataBinding {

    /**
     * event1Container is the only field typed with the stark library's StkRelativeLayout, imported
     * above.
     */
    @NonNull
    public final StkRelativeLayout event1Container;
    @NonNull
    public final android.widget.ImageView ivConnectState;
    @NonNull
    public final android.widget.LinearLayout llAudioCast;
    @NonNull
    public final android.widget.LinearLayout llPicCast;
    @NonNull
    public final android.widget.LinearLayout llVideoCast;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvConnectTips;

    /**
     * Three LinearLayout parameters come in a row, so a swapped argument compiles but binds the
     * wrong entry to a field.
     */
    public ActivityCastScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , StkRelativeLayout event1Container
        , android.widget.ImageView ivConnectState
        , android.widget.LinearLayout llAudioCast
        , android.widget.LinearLayout llPicCast
        , android.widget.LinearLayout llVideoCast
        , android.widget.TextView tvBack
        , android.widget.TextView tvConnectTips
        ) {
        // The super call must run before any field is set. Because the fields are final, a
        // binding's view references never change after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.event1Container = event1Container;
        this.ivConnectState = ivConnectState;
        this.llAudioCast = llAudioCast;
        this.llPicCast = llPicCast;
        this.llVideoCast = llVideoCast;
        this.tvBack = tvBack;
        this.tvConnectTips = tvConnectTips;
    }
}
