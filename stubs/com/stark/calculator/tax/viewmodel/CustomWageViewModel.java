// Stand-in for the stark calculator module (not served): editing a city's terms.
package com.stark.calculator.tax.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.stark.calculator.tax.model.CityWage;
import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.model.WageRateItem;

import java.util.List;

/** Holds the wage being edited and the rows the screen edits in place. */
public class CustomWageViewModel extends ViewModel {
    public final CityWage cityWage;
    public List<WageRateItem> wageRateItems;
    private List<WageRateItem> mRateItems;

    public CustomWageViewModel(CityWage wage) {
        cityWage = wage != null ? wage : DataProvider.getCityWages().get(0);
    }

    public List<WageRateItem> getRateItems(Context context) {
        if (mRateItems == null) {
            mRateItems = DataProvider.getRateItems(cityWage);
        }
        return mRateItems;
    }

    /**
     * Writes the edited rows into cityWage. Refused (false, wage unchanged) when a lower limit is
     * negative, missing or above its upper limit, or a rate is missing or outside 0–100.
     */
    public boolean saveWageRates() {
        List<WageRateItem> bases = wageRateItems != null ? wageRateItems : DataProvider.getWageRateItems(cityWage);
        List<WageRateItem> rates = getRateItems(null);
        for (WageRateItem item : bases) {
            if (!(item.first >= 0 && item.first <= item.second)) return false;
        }
        for (WageRateItem item : rates) {
            if (!(item.first >= 0 && item.first <= 100 && item.second >= 0 && item.second <= 100)) return false;
        }
        for (WageRateItem item : bases) {
            if (item.index == DataProvider.HOUSING_FUND) {
                cityWage.gjjBaseMin = item.first;
                cityWage.gjjBaseMax = item.second;
            } else {
                cityWage.sbBaseMin = item.first;
                cityWage.sbBaseMax = item.second;
            }
        }
        for (WageRateItem item : rates) {
            cityWage.personalRates[item.index] = item.first;
            cityWage.companyRates[item.index] = item.second;
        }
        return true;
    }
}
