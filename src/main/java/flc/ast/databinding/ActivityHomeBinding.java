/*
 * Holds eight final view references for the home layout, set once by the constructor. The
 * constructor passes the root and observed-field count to ViewDataBinding, then assigns each view
 * in alphabetical parameter order. Any implementation must supply every view in that order, since
 * the fields cannot be reassigned.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_home.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {

    /**
     * Typed android.widget.FrameLayout, so the matching view in the layout must be a FrameLayout
     * or an implementation's cast to it throws.
     */
    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final android.widget.LinearLayout llCreate;
    /**
     * rvCreate and rvWork share a type, so passing them in swapped order would compile and bind
     * the wrong lists.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCreate;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvWork;
    @NonNull
    public final android.widget.TextView tvNoWork;
    @NonNull
    public final android.widget.TextView tvTabCreate;
    @NonNull
    public final android.widget.TextView tvTabFile;
    @NonNull
    public final android.widget.TextView tvTabTool;

    public ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , android.widget.LinearLayout llCreate
        , androidx.recyclerview.widget.RecyclerView rvCreate
        , androidx.recyclerview.widget.RecyclerView rvWork
        , android.widget.TextView tvNoWork
        , android.widget.TextView tvTabCreate
        , android.widget.TextView tvTabFile
        , android.widget.TextView tvTabTool
        ) {
        // The base class must receive the root before the fields are set, because its constructor
        // is what links this binding to that root.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies its argument as given; the fields are final, so these are the
        // only writes.
        this.flContainer = flContainer;
        this.llCreate = llCreate;
        this.rvCreate = rvCreate;
        this.rvWork = rvWork;
        this.tvNoWork = tvNoWork;
        this.tvTabCreate = tvTabCreate;
        this.tvTabFile = tvTabFile;
        this.tvTabTool = tvTabTool;
    }
}
