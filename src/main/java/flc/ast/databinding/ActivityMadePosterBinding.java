/*
 * Holds the four views of the poster-making layout as final public fields, including a PosterView
 * and a style list. A concrete subclass supplies each view once, at construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_made_poster.
 */
public abstract class ActivityMadePosterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final com.stark.poster.lib.PosterView posterView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvStyle;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityMadePosterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivSave
        , com.stark.poster.lib.PosterView posterView
        , androidx.recyclerview.widget.RecyclerView rvStyle
        , android.widget.TextView tvBack
        ) {
        // Forwards the component, root and observable-field count; the subclass passes 0 for the
        // count.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSave = ivSave;
        this.posterView = posterView;
        this.rvStyle = rvStyle;
        this.tvBack = tvBack;
    }
}
