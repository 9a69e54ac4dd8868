/*
 * Holds five views of the PDF-to-image layout as final public fields: a list, an empty-state
 * layout, a bottom bar and two text views. A concrete subclass passes each view in once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pdf2_img.
 */
public abstract class ActivityPdf2ImgBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llBottom;
    @NonNull
    public final android.widget.LinearLayout llEmpty;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPdf;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityPdf2ImgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llBottom
        , android.widget.LinearLayout llEmpty
        , androidx.recyclerview.widget.RecyclerView rvPdf
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvTitle
        ) {
        // Forwards the component, root and observable-field count; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.llBottom = llBottom;
        this.llEmpty = llEmpty;
        this.rvPdf = rvPdf;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }
}
