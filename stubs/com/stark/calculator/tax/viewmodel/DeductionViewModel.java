// Stand-in for the stark calculator module (not served): the special deduction list.
package com.stark.calculator.tax.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.model.DeductionBean;

import java.util.List;

public class DeductionViewModel extends ViewModel {
    public final MutableLiveData<List<DeductionBean>> deductionList = new MutableLiveData<>();

    /** Posts the saved list, or the standards when none was saved. */
    public void loadDeductions(Context context) {
        deductionList.setValue(DataProvider.getDeductions());
    }
}
