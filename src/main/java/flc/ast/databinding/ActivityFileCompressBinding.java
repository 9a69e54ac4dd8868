/*
 * Holds nine final view references for the file compress layout, set once by the constructor. The
 * constructor first initialises ViewDataBinding with the root and observed-field count, then
 * assigns each view from its parameter, so a binding exists only with all views in place.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_file_compress.
 */
public abstract class ActivityFileCompressBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout eventContainer;
    /**
     * A TextView, even though its prefix suggests an image; the implementation casts slot 8 to
     * TextView to match.
     */
    @NonNull
    public final android.widget.TextView ivConfirm;
    @NonNull
    public final android.widget.ImageView ivFileIcon;
    @NonNull
    public final android.widget.TextView ivGoOn;
    /**
     * Must be passed an android.widget.ProgressBar, which ActivityFileCompressBindingImpl takes
     * from slot 4.
     */
    @NonNull
    public final android.widget.ProgressBar pbCompress;
    /**
     * Typed LinearLayout, so the view behind slot 6 must be a LinearLayout or construction throws.
     */
    @NonNull
    public final android.widget.LinearLayout resultLayout;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvFileName;
    @NonNull
    public final android.widget.TextView tvTips;

    public ActivityFileCompressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout eventContainer
        , android.widget.TextView ivConfirm
        , android.widget.ImageView ivFileIcon
        , android.widget.TextView ivGoOn
        , android.widget.ProgressBar pbCompress
        , android.widget.LinearLayout resultLayout
        , android.widget.TextView tvBack
        , android.widget.TextView tvFileName
        , android.widget.TextView tvTips
        ) {
        // The root and field count go to the base class before any field is assigned.
        // ActivityFileCompressBindingImpl passes 0 fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters are in alphabetical order, which is not the order of the slots in
        // sViewsWithIds.
        this.eventContainer = eventContainer;
        this.ivConfirm = ivConfirm;
        this.ivFileIcon = ivFileIcon;
        this.ivGoOn = ivGoOn;
        this.pbCompress = pbCompress;
        this.resultLayout = resultLayout;
        this.tvBack = tvBack;
        this.tvFileName = tvFileName;
        this.tvTips = tvTips;
    }
}
