/*
 * Holds the tool layout's rvFunc and rvTool RecyclerViews and the vipView TextView in final
 * fields, set once by a concrete subclass through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_tool.
 */
public abstract class FragmentToolBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFunc;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTool;
    @NonNull
    public final android.widget.TextView vipView;

    /**
     * rvFunc and rvTool share a type, so only argument order keeps the two lists apart.
     */
    public FragmentToolBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvFunc
        , androidx.recyclerview.widget.RecyclerView rvTool
        , android.widget.TextView vipView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFunc = rvFunc;
        this.rvTool = rvTool;
        this.vipView = vipView;
    }
}
