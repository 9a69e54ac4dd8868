/*
 * Exposes the seven views of the bank result screen as public final fields filled once by a
 * subclass constructor. They are two images, labels for a bank name and card number, a back label
 * and two linear layouts.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_bank_result.
 */
public abstract class ActivityBankResultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivCopy;
    @NonNull
    public final android.widget.ImageView ivImg;
    @NonNull
    public final android.widget.LinearLayout llCenter;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvBankName;
    @NonNull
    public final android.widget.TextView tvCardNumber;
    /**
     * Declared as a LinearLayout, not a TextView, so the subclass must cast its slot to
     * LinearLayout.
     */
    @NonNull
    public final android.widget.LinearLayout tvRet;

    /**
     * Views come in alphabetical field order, which a subclass must follow.
     */
    public ActivityBankResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCopy
        , android.widget.ImageView ivImg
        , android.widget.LinearLayout llCenter
        , android.widget.TextView tvBack
        , android.widget.TextView tvBankName
        , android.widget.TextView tvCardNumber
        , android.widget.LinearLayout tvRet
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCopy = ivCopy;
        this.ivImg = ivImg;
        this.llCenter = llCenter;
        this.tvBack = tvBack;
        this.tvBankName = tvBankName;
        this.tvCardNumber = tvCardNumber;
        this.tvRet = tvRet;
    }
}
