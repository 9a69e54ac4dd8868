/*
 * Abstract base for the binding of layout_ci_detail. It holds five TextViews, which a generated
 * subclass finds and hands to the constructor. The constructor keeps them as final, non-null
 * fields for callers to fill with text.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout layout_ci_detail.
 */
public abstract class LayoutCiDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvNum;
    @NonNull
    public final android.widget.TextView tvPrincipal;
    @NonNull
    public final android.widget.TextView tvPrincipalAndRate;
    @NonNull
    public final android.widget.TextView tvRate;
    @NonNull
    public final android.widget.TextView tvSumRate;

    /**
     * All five parameters are TextViews. Swapping two arguments would still compile but would wire
     * the wrong view to a field, so callers must keep this exact order.
     */
    public LayoutCiDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvNum
        , android.widget.TextView tvPrincipal
        , android.widget.TextView tvPrincipalAndRate
        , android.widget.TextView tvRate
        , android.widget.TextView tvSumRate
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNum = tvNum;
        this.tvPrincipal = tvPrincipal;
        this.tvPrincipalAndRate = tvPrincipalAndRate;
        this.tvRate = tvRate;
        this.tvSumRate = tvSumRate;
    }
}
