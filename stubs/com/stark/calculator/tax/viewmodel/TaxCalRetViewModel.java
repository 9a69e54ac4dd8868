// Stand-in for the stark calculator module (not served): the salary tax result.
package com.stark.calculator.tax.viewmodel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.model.TaxCalBean;
import com.stark.calculator.tax.model.TaxCalRetBean;
import com.stark.calculator.tax.model.TaxCalRetItem;
import com.stark.calculator.tax.model.TaxCalculator;

import java.util.ArrayList;
import java.util.List;

public class TaxCalRetViewModel extends ViewModel {
    public final MutableLiveData<TaxCalRetBean> retBeanData = new MutableLiveData<>();

    public void calculate(TaxCalBean bean) {
        retBeanData.setValue(TaxCalculator.calculate(bean));
    }

    /** Personal and company contribution of each insurance and the housing fund. */
    public List<TaxCalRetItem> getRetItems(Context context, TaxCalRetBean ret) {
        List<TaxCalRetItem> list = new ArrayList<>();
        for (int i = 0; i <= DataProvider.HOUSING_FUND; i++) {
            double base = i == DataProvider.HOUSING_FUND ? ret.gjjBase : ret.sbBase;
            list.add(new TaxCalRetItem(DataProvider.getItemName(i), base * ret.cityWage.personalRates[i] / 100,
                    base * ret.cityWage.companyRates[i] / 100));
        }
        return list;
    }
}
