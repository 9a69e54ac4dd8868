package display;

import androidx.lifecycle.Observer;

import flc.ast.activity.calculate.CalculatorActivity;

/** Shows each new calculator expression in the activity's expression line. */
public final class CityListObserver implements Observer<DisplayText> {
    private final CalculatorActivity activity;

    public CityListObserver(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DisplayText text) {
        CalculatorActivity.dispatchExpressionUpdate(activity, text);
    }
}
