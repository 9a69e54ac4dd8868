/*
 * Adapts one raw LiveData Observer to four targets: the constructor picks the kind number, and
 * onChanged switches on it and casts the value to the type each target expects. For a scan target,
 * a non-null value is handled under a lock on the target, and a null value reports failure through
 * its callback.
 */
package app.scan;

/** LiveData observer that dispatches changed values to their targets. */
public final class ResultObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;

    public ResultObserver(com.king.zxing.b target) { this.kind = 0; this.target = target; }
    public ResultObserver(com.stark.calculator.tax.SelectCityFragment target) { this.kind = 1; this.target = target; }
    public ResultObserver(flc.ast.activity.calculate.CalculatorActivity target) { this.kind = 2; this.target = target; }
    public ResultObserver(flc.ast.activity.calculate.TaxCalRetActivity target) { this.kind = 3; this.target = target; }

    @Override
    public final void onChanged(Object data) {
        switch (kind) {
            case 0: {
                com.king.zxing.b capture = (com.king.zxing.b) target;
                barcode.DecodeResult result = (barcode.DecodeResult) data;
                if (result != null) {
                    // Locking on the target serializes the test and setting of j among these
                    // calls, so two results arriving together cannot both pass.
                    synchronized (capture) {
                        // Handle only the first result while analysis is active.
                        if (!capture.j && capture.i) {
                            // Set before e runs, so any result arriving while j stays true is
                            // ignored.
                            capture.j = true;
                            feedback.ScanFeedback resultFeedback = capture.m;
                            if (resultFeedback != null) {
                                resultFeedback.play();
                            }
                            capture.e(result);
                        }
                    }
                } else {
                    // A null value is the failure signal; with no callback l set, it is silently
                    // dropped.
                    com.king.zxing.a_2.a_3 callback = capture.l;
                    if (callback != null) {
                        callback.onScanResultFailure();
                    }
                }
                break;
            }
            case 1: com.stark.calculator.tax.SelectCityFragment.handleResult((com.stark.calculator.tax.SelectCityFragment) target, (java.util.List) data); break;
            case 2: flc.ast.activity.calculate.CalculatorActivity.dispatchResultUpdate((flc.ast.activity.calculate.CalculatorActivity) target, (display.DisplayText) data); break;
            // Default serves kind 3, the only value above 2 that any constructor sets.
            default: flc.ast.activity.calculate.TaxCalRetActivity.showResult((flc.ast.activity.calculate.TaxCalRetActivity) target, (com.stark.calculator.tax.model.TaxCalRetBean) data); break;
        }
    }
}
