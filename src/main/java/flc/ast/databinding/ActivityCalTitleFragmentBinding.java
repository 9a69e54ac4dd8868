/*
 * Keeps a FrameLayout and a TitleBar as public final fields, set once by a subclass.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_cal_title_fragment.
 */
public abstract class ActivityCalTitleFragmentBinding extends ViewDataBinding {

    public final android.widget.FrameLayout flContainer;

    public final com.hjq.bar.TitleBar titleBar;

    public ActivityCalTitleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , com.hjq.bar.TitleBar titleBar
        ) {
        // Both fields are assigned once, after the required super call, and their values come
        // straight from the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.titleBar = titleBar;
    }
}
