/*
 * Exposes the fourteen views of the ci_cal screen as public final fields. They are three
 * EditTexts, nine TextViews including btnCal, the ivBack ImageView and a StkRelativeLayout
 * container. A subclass passes each view to the constructor, which stores it once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_ci_cal.
 */
public abstract class ActivityCiCalBinding extends ViewDataBinding {

    /**
     * btnCal is a TextView, so the subclass must cast its slot to TextView, not Button.
     */
    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    /**
     * The three EditTexts share a type, so only argument order decides which one becomes etAmount,
     * etDuration or etRate.
     */
    @NonNull
    public final android.widget.EditText etAmount;
    @NonNull
    public final android.widget.EditText etDuration;
    @NonNull
    public final android.widget.EditText etRate;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.TextView tvAmountLabel;
    @NonNull
    public final android.widget.TextView tvCiMethod;
    @NonNull
    public final android.widget.TextView tvCiProject;
    @NonNull
    public final android.widget.TextView tvCiRate;
    @NonNull
    public final android.widget.TextView tvDurationUnit;
    @NonNull
    public final android.widget.TextView tvLookDetail;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvResultLabel;

    /**
     * Parameters follow alphabetical field order, so container comes second and ivBack sixth,
     * unlike their slot positions in the subclass. A swapped pair of TextViews would still
     * compile.
     */
    public ActivityCiCalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.EditText etAmount
        , android.widget.EditText etDuration
        , android.widget.EditText etRate
        , android.widget.ImageView ivBack
        , android.widget.TextView tvAmountLabel
        , android.widget.TextView tvCiMethod
        , android.widget.TextView tvCiProject
        , android.widget.TextView tvCiRate
        , android.widget.TextView tvDurationUnit
        , android.widget.TextView tvLookDetail
        , android.widget.TextView tvResult
        , android.widget.TextView tvResultLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.container = container;
        this.etAmount = etAmount;
        this.etDuration = etDuration;
        this.etRate = etRate;
        this.ivBack = ivBack;
        this.tvAmountLabel = tvAmountLabel;
        this.tvCiMethod = tvCiMethod;
        this.tvCiProject = tvCiProject;
        this.tvCiRate = tvCiRate;
        this.tvDurationUnit = tvDurationUnit;
        this.tvLookDetail = tvLookDetail;
        this.tvResult = tvResult;
        this.tvResultLabel = tvResultLabel;
    }
}
