/*
 * Abstract base holding six views of an inflated layout as public final fields. These are a frame
 * layout, an image view, a linear layout, a list view and two text views. The subclass supplies
 * them to the constructor, which forwards the root and local field count to ViewDataBinding and
 * stores each view once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_transfer_file.
 */
public abstract class ActivityTransferFileBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final android.widget.ImageView ivQr;
    @NonNull
    public final android.widget.LinearLayout llQr;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTab;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvSend;

    /**
     * Parameters are alphabetical by field name; the subclass's casts must follow this exact
     * order, or a view lands in the wrong field or the cast fails.
     */
    public ActivityTransferFileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , android.widget.ImageView ivQr
        , android.widget.LinearLayout llQr
        , androidx.recyclerview.widget.RecyclerView rvTab
        , android.widget.TextView tvBack
        , android.widget.TextView tvSend
        ) {
        // Runs before any field is assigned; the subclass passes 0 for the field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.ivQr = ivQr;
        this.llQr = llQr;
        this.rvTab = rvTab;
        this.tvBack = tvBack;
        this.tvSend = tvSend;
    }
}
