/*
 * Exposes the six views of the change result screen as public final fields filled once by a
 * subclass constructor. They include a PDFViewPager from a PDF viewer library, a photo layout and
 * a RecyclerView.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_change_result.
 */
public abstract class ActivityChangeResultBinding extends ViewDataBinding {

    /**
     * ivBack and ivSave are both TextViews, so the subclass must cast both slots to TextView.
     */
    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final es.voghdev.pdfviewpager.library.PDFViewPager pdfViewPager;
    @NonNull
    public final android.widget.RelativeLayout photoLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPhoto;
    @NonNull
    public final android.widget.TextView tvPage;

    /**
     * Views arrive in alphabetical field order, which here matches the slot order 1 to 6 used by
     * the subclass.
     */
    public ActivityChangeResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.TextView ivSave
        , es.voghdev.pdfviewpager.library.PDFViewPager pdfViewPager
        , android.widget.RelativeLayout photoLayout
        , androidx.recyclerview.widget.RecyclerView rvPhoto
        , android.widget.TextView tvPage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivSave = ivSave;
        this.pdfViewPager = pdfViewPager;
        this.photoLayout = photoLayout;
        this.rvPhoto = rvPhoto;
        this.tvPage = tvPage;
    }
}
