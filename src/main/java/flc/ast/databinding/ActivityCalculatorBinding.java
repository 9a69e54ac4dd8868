/*
 * Exposes the twenty-four views of the calculator screen as public final fields. They are ten
 * RoundTextView keys named btn0 to btn9, nine other keys, the llCalculatorKeyboard layout and four
 * text views. A subclass looks each one up in the inflated layout and passes it to the
 * constructor, which stores it once. Because the fields are final, they never change afterwards,
 * so code can hold them for the binding's lifetime.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_calculator.
 */
public abstract class ActivityCalculatorBinding extends ViewDataBinding {

    /**
     * The ten digit fields btn0 to btn9 share the RoundTextView type, so a misordered argument
     * still compiles and silently swaps two keys.
     */
    @NonNull
    public final stark.common.basic.view.RoundTextView btn0;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn1;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn2;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn3;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn4;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn5;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn6;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn7;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn8;
    @NonNull
    public final stark.common.basic.view.RoundTextView btn9;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnAC;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnAdd;
    /**
     * btnDelete is a CardView rather than a RoundTextView, so a subclass must cast its slot to
     * CardView or a ClassCastException follows at run time.
     */
    @NonNull
    public final androidx.cardview.widget.CardView btnDelete;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnDivide;
    /**
     * btnEqual is also a CardView, while tvEqual below is an AdaptionSizeTextView. Because their
     * types differ, swapping the two arguments is a compile error rather than a silent mix-up.
     */
    @NonNull
    public final androidx.cardview.widget.CardView btnEqual;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnExcess;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnMulti;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnPoint;
    @NonNull
    public final stark.common.basic.view.RoundTextView btnSub;
    @NonNull
    public final android.widget.LinearLayout llCalculatorKeyboard;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final stark.common.basic.view.AdaptionSizeTextView tvEqual;
    @NonNull
    public final android.widget.TextView tvFunc;
    @NonNull
    public final android.widget.TextView tvHistory;

    /**
     * Parameters follow alphabetical field order (btn0 to btn9, then btnAC, btnAdd, btnDelete and
     * so on), not the order of the views on screen. A subclass must pass its views in exactly this
     * sequence.
     */
    public ActivityCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.RoundTextView btn0
        , stark.common.basic.view.RoundTextView btn1
        , stark.common.basic.view.RoundTextView btn2
        , stark.common.basic.view.RoundTextView btn3
        , stark.common.basic.view.RoundTextView btn4
        , stark.common.basic.view.RoundTextView btn5
        , stark.common.basic.view.RoundTextView btn6
        , stark.common.basic.view.RoundTextView btn7
        , stark.common.basic.view.RoundTextView btn8
        , stark.common.basic.view.RoundTextView btn9
        , stark.common.basic.view.RoundTextView btnAC
        , stark.common.basic.view.RoundTextView btnAdd
        , androidx.cardview.widget.CardView btnDelete
        , stark.common.basic.view.RoundTextView btnDivide
        , androidx.cardview.widget.CardView btnEqual
        , stark.common.basic.view.RoundTextView btnExcess
        , stark.common.basic.view.RoundTextView btnMulti
        , stark.common.basic.view.RoundTextView btnPoint
        , stark.common.basic.view.RoundTextView btnSub
        , android.widget.LinearLayout llCalculatorKeyboard
        , android.widget.TextView tvBack
        , stark.common.basic.view.AdaptionSizeTextView tvEqual
        , android.widget.TextView tvFunc
        , android.widget.TextView tvHistory
        ) {
        // Java requires the super call first, so the base class records the root and local field
        // count before any final field is assigned. A field therefore can't be read during the
        // base constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.btn0 = btn0;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btn7 = btn7;
        this.btn8 = btn8;
        this.btn9 = btn9;
        this.btnAC = btnAC;
        this.btnAdd = btnAdd;
        this.btnDelete = btnDelete;
        this.btnDivide = btnDivide;
        this.btnEqual = btnEqual;
        this.btnExcess = btnExcess;
        this.btnMulti = btnMulti;
        this.btnPoint = btnPoint;
        this.btnSub = btnSub;
        this.llCalculatorKeyboard = llCalculatorKeyboard;
        this.tvBack = tvBack;
        this.tvEqual = tvEqual;
        this.tvFunc = tvFunc;
        this.tvHistory = tvHistory;
    }
}
