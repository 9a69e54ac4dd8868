/*
 * Keeps final references to three views of the folder detail layout. The constructor initialises
 * ViewDataBinding with the root and field count, then assigns each view.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_folder_detail.
 */
public abstract class ActivityFolderDetailBinding extends ViewDataBinding {

    /**
     * Must be an android.widget.LinearLayout; the implementation casts slot 3 to that type.
     */
    @NonNull
    public final android.widget.LinearLayout llEmpty;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFile;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityFolderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llEmpty
        , androidx.recyclerview.widget.RecyclerView rvFile
        , android.widget.TextView tvTitle
        ) {
        // ActivityFolderDetailBindingImpl passes 0, so the binding watches no fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Arguments arrive in alphabetical field order, the reverse of their slot order.
        this.llEmpty = llEmpty;
        this.rvFile = rvFile;
        this.tvTitle = tvTitle;
    }
}
