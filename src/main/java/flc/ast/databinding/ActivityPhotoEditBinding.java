/*
 * Holds fourteen views of the photo-edit layout as final public fields. Alongside plain layouts,
 * five TextViews and a RecyclerView, it includes four imgedit views: CropImageView,
 * ImageViewTouch, CustomPaintView and TextStickerView. A concrete subclass finds each one in the
 * inflated tree and passes it in once through the constructor. Screens then reach every view
 * directly through these fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_photo_edit.
 */
public abstract class ActivityPhotoEditBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnApply;
    @NonNull
    public final android.widget.TextView btnBack;
    @NonNull
    public final android.widget.TextView btnClose;
    @NonNull
    public final android.widget.TextView btnSave;
    /**
     * Typed as the imgedit CropImageView, so its own methods need no cast.
     */
    @NonNull
    public final com.stark.imgedit.view.CropImageView cropView;
    @NonNull
    public final android.widget.FrameLayout flFragmentContainer;
    @NonNull
    public final com.stark.imgedit.view.imagezoom.ImageViewTouch imgView;
    @NonNull
    public final android.widget.LinearLayout layoutEdit;
    @NonNull
    public final android.widget.FrameLayout layoutFunc;
    @NonNull
    public final android.widget.RelativeLayout layoutMain;
    /**
     * Typed as the imgedit CustomPaintView.
     */
    @NonNull
    public final com.stark.imgedit.view.CustomPaintView paintView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFunc;
    /**
     * Typed as the imgedit TextStickerView.
     */
    @NonNull
    public final com.stark.imgedit.view.TextStickerView textStickerView;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityPhotoEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnApply
        , android.widget.TextView btnBack
        , android.widget.TextView btnClose
        , android.widget.TextView btnSave
        , com.stark.imgedit.view.CropImageView cropView
        , android.widget.FrameLayout flFragmentContainer
        , com.stark.imgedit.view.imagezoom.ImageViewTouch imgView
        , android.widget.LinearLayout layoutEdit
        , android.widget.FrameLayout layoutFunc
        , android.widget.RelativeLayout layoutMain
        , com.stark.imgedit.view.CustomPaintView paintView
        , androidx.recyclerview.widget.RecyclerView rvFunc
        , com.stark.imgedit.view.TextStickerView textStickerView
        , android.widget.TextView tvTitle
        ) {
        // Forwards the component, root and observable-field count to ViewDataBinding. The subclass
        // in this package passes 0 for the count, so the work here is only storing the fourteen
        // view references.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnApply = btnApply;
        this.btnBack = btnBack;
        this.btnClose = btnClose;
        this.btnSave = btnSave;
        this.cropView = cropView;
        this.flFragmentContainer = flFragmentContainer;
        this.imgView = imgView;
        this.layoutEdit = layoutEdit;
        this.layoutFunc = layoutFunc;
        this.layoutMain = layoutMain;
        this.paintView = paintView;
        this.rvFunc = rvFunc;
        this.textStickerView = textStickerView;
        this.tvTitle = tvTitle;
    }
}
