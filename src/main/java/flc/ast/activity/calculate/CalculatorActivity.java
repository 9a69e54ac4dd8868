/*
 * Runs a calculator screen. Key presses arrive in onClick and are forwarded to CalViewModel, which
 * holds the expression and result state. The two LiveData values from that view model are
 * observed, and each new DisplayText is written into the expression view or the result view.
 * initView makes this activity the click listener for every key, and initData subscribes the
 * observers. The public static dispatch methods let code holding an activity reference push text
 * into its private update path. Keys that would lengthen an expression already over 20 characters
 * are refused with a short toast.
 */
package flc.ast.activity.calculate;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.calculator.general.CalViewModel;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityCalculatorBinding;

import display.CityListObserver;
import display.DisplayText;

import stark.common.basic.base.BaseActivity;
import stark.common.basic.utils.StatusBarUtils;

/**
 * The type arguments bind the base activity to CalViewModel for state and to the generated binding
 * for the calculator layout's views.
 */
public class CalculatorActivity extends BaseActivity<CalViewModel, ActivityCalculatorBinding> {


    /**
     * Skips the update when either argument is null. The size is applied only when positive, so a
     * DisplayText with textSize 0 changes the text but keeps the view's current size, while 32
     * resizes it to 32.
     */
    private void updateViewText(TextView viewText, DisplayText textInfo) {
        if (viewText == null || textInfo == null) return;
        viewText.setText(textInfo.text);
        if (textInfo.textSize > 0) {
            viewText.setTextSize(textInfo.textSize);
        }
    }

    @Override
    public void initData() {
        // The expression is watched by a CityListObserver built with this activity. Because
        // observe is tied to this lifecycle owner, delivery stops once the activity is destroyed.
        mViewModel.expression.observe(this, new CityListObserver(this));
        // app.scan.ResultObserver does this, but it cannot be built: its other branches need ZXingLite internals.
        mViewModel.result.observe(this, textInfo -> dispatchResultUpdate(this, textInfo));

    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        // Every key shares this activity as its listener, and onClick tells them apart by view id.
        // A new key needs both a registration here and a matching branch in onClick, or presses on
        // it do nothing.
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.btnAC.setOnClickListener(this);
        mDataBinding.btnDivide.setOnClickListener(this);
        mDataBinding.btnMulti.setOnClickListener(this);
        mDataBinding.btnDelete.setOnClickListener(this);

        mDataBinding.btn7.setOnClickListener(this);
        mDataBinding.btn8.setOnClickListener(this);
        mDataBinding.btn9.setOnClickListener(this);
        mDataBinding.btnSub.setOnClickListener(this);

        mDataBinding.btn4.setOnClickListener(this);
        mDataBinding.btn5.setOnClickListener(this);
        mDataBinding.btn6.setOnClickListener(this);
        mDataBinding.btnAdd.setOnClickListener(this);

        mDataBinding.btn1.setOnClickListener(this);
        mDataBinding.btn2.setOnClickListener(this);
        mDataBinding.btn3.setOnClickListener(this);
        mDataBinding.btn0.setOnClickListener(this);

        mDataBinding.btnPoint.setOnClickListener(this);
        mDataBinding.btnExcess.setOnClickListener(this);
        mDataBinding.btnEqual.setOnClickListener(this);
    }

    @Override
    public CalViewModel initViewModel() {
        // The provider is scoped to this activity, so the same CalViewModel and its expression
        // survive a configuration change such as rotation.
        return new ViewModelProvider(this).get(CalViewModel.class);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_calculator;
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id against one key. Branches that add input
        // first check the current expression length.
        int i = v.getId();
        if (i == R.id.btn0) {
            // The guard blocks only when the text length exceeds 20. At exactly 20 characters a
            // digit is still accepted, making 21, and the next input key shows the tip instead.
            // When no expression value has been posted yet, the null check lets the press through.
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            // The digit sent is the button's visible label, so the view model receives whatever
            // text the layout shows on the key.
            mViewModel.inputNumber(mDataBinding.btn0.getText().toString());
        } else if (i == R.id.btn1) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn1.getText().toString());
        } else if (i == R.id.btn2) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn2.getText().toString());
        } else if (i == R.id.btn3) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn3.getText().toString());
        } else if (i == R.id.btn4) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn4.getText().toString());
        } else if (i == R.id.btn5) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn5.getText().toString());
        } else if (i == R.id.btn6) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn6.getText().toString());
        } else if (i == R.id.btn7) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn7.getText().toString());
        } else if (i == R.id.btn8) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn8.getText().toString());
        } else if (i == R.id.btn9) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputNumber(mDataBinding.btn9.getText().toString());
        } else if (i == R.id.btnPoint) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            // The decimal point uses inputPoint rather than inputNumber, so the view model handles
            // it apart from digits.
            mViewModel.inputPoint(mDataBinding.btnPoint.getText().toString());
        } else if (i == R.id.btnAdd) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            // Operators are also passed as their button labels, so renaming a label changes the
            // operator string the view model receives.
            mViewModel.inputOperator(mDataBinding.btnAdd.getText().toString());
        } else if (i == R.id.btnSub) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputOperator(mDataBinding.btnSub.getText().toString());
        } else if (i == R.id.btnMulti) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputOperator(mDataBinding.btnMulti.getText().toString());
        } else if (i == R.id.btnDivide) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            mViewModel.inputOperator(mDataBinding.btnDivide.getText().toString());
        } else if (i == R.id.btnAC) {
            // 清空所有内容
            mViewModel.clear();
        } else if (i == R.id.btnDelete) {
            // Delete, like clear and equals, has no length guard, so the user can still shorten or
            // evaluate an expression that has reached the limit.
            mViewModel.delete();
        } else if (i == R.id.btnEqual) {
            // Evaluation is done in the view model. The outcome reaches the screen only through
            // the result observer registered in initData.
            mViewModel.calculate();
        } else if (i == R.id.btnExcess) {
            if (mViewModel.expression.getValue() != null && mViewModel.expression.getValue().text.length() > 20) {
                ToastUtils.showShort(R.string.calculator_tips);
                return;
            }
            // This key takes the operator path with its label text, under the same length guard as
            // the other operators.
            mViewModel.inputOperator(mDataBinding.btnExcess.getText().toString());
        } else if (i == R.id.tvBack) {
            // Closes the screen. The view model scoped to this activity is released when the
            // activity is finished.
            finish();
        }
    }

    /**
     * Being static and taking the activity explicitly, this lets code that holds only a reference
     * reach the private updateExpressionView.
     */
    public static void dispatchExpressionUpdate(CalculatorActivity activity, DisplayText textInfo) {
        activity.updateExpressionView(textInfo);
    }

    /**
     * Mirrors dispatchExpressionUpdate for the result text, and is also what the result observer
     * in initData calls.
     */
    public static void dispatchResultUpdate(CalculatorActivity activity, DisplayText textInfo) {
        activity.updateResultView(textInfo);
    }

    /**
     * The expression is shown in tvFunc, with the null and size rules of updateViewText.
     */
    private void updateExpressionView(DisplayText textInfo) {
        updateViewText(mDataBinding.tvFunc, textInfo);
    }

    /**
     * The result is shown in tvEqual, with the same null and size rules.
     */
    private void updateResultView(DisplayText textInfo) {
        updateViewText(mDataBinding.tvEqual, textInfo);
    }

    @Override
    public void showError(Object errObj) {

    }
}
