package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The base constructor takes the container and title bar views and passes only the base state
 * upward.
 */
public abstract class ActivityCalTitleFragmentBinding extends ViewDataBinding {

    public ActivityCalTitleFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , com.hjq.bar.TitleBar titleBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
