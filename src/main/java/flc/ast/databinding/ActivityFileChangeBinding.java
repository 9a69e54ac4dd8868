/*
 * Holds seven final view references for the file change layout, so callers use fields instead of
 * id lookups. The constructor calls ViewDataBinding with the root and field count, then copies
 * each argument into its field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_file_change.
 */
public abstract class ActivityFileChangeBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout eventContainer;
    /**
     * Declared as a TextView despite its prefix, so code that uses it as an ImageView would not
     * compile.
     */
    @NonNull
    public final android.widget.TextView ivImg2Pdf;
    @NonNull
    public final android.widget.TextView ivPdf2Img;
    @NonNull
    public final android.widget.TextView ivVideoFormat;
    @NonNull
    public final android.widget.TextView noRecordView;
    /**
     * A plain RecyclerView; the implementation must pass the view from slot 5 here.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvChange;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityFileChangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout eventContainer
        , android.widget.TextView ivImg2Pdf
        , android.widget.TextView ivPdf2Img
        , android.widget.TextView ivVideoFormat
        , android.widget.TextView noRecordView
        , androidx.recyclerview.widget.RecyclerView rvChange
        , android.widget.TextView tvBack
        ) {
        // ActivityFileChangeBindingImpl passes 0 observed fields, so this binding never watches
        // data changes.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and set exactly once here, in alphabetical parameter order.
        this.eventContainer = eventContainer;
        this.ivImg2Pdf = ivImg2Pdf;
        this.ivPdf2Img = ivPdf2Img;
        this.ivVideoFormat = ivVideoFormat;
        this.noRecordView = noRecordView;
        this.rvChange = rvChange;
        this.tvBack = tvBack;
    }
}
